package app.task;

import static org.junit.Assert.*;

import app.loader.AdLoaderContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CommandTaskTest {
    @Test
    public void runHandsTheArgumentToTheTarget() {
        List<AdLoaderContext> seen = new ArrayList<>();
        AdLoaderContext argument = new AdLoaderContext();
        new Thread(new CommandTask(seen::add, argument, 1)).run();
        assertEquals(List.of(argument), seen);
    }
}
