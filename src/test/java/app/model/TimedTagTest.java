package app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimedTagTest {
    @Test
    public void takesTheTimestampFirst() {
        TimedTag tag = new TimedTag(1234L, "open");
        assertEquals("open", tag.tag);
        assertEquals(1234L, tag.timestamp);
    }
}
