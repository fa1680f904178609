package app.enums;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EnumEntriesListTest {
    @Test
    public void listsTheEntriesAndSurvivesSerialization() throws Exception {
        EnumEntriesList<TimeUnit> entries = new EnumEntriesList<>(TimeUnit.values());
        assertEquals(Arrays.asList(TimeUnit.values()), entries);
        assertEquals(2, entries.indexOf(TimeUnit.MILLISECONDS));
        assertEquals(2, entries.lastIndexOf(TimeUnit.MILLISECONDS));
        assertTrue(entries.contains(TimeUnit.DAYS));
        IndexOutOfBoundsException e = assertThrows(IndexOutOfBoundsException.class, () -> entries.get(7));
        assertEquals("index: 7, size: 7", e.getMessage());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(entries);
        }
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertTrue(back instanceof EnumEntriesList);
        assertEquals(entries, back);
    }
}
