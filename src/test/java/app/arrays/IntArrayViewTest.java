package app.arrays;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IntArrayViewTest {
    @Test
    public void viewsASliceAsAListAndWritesThrough() {
        int[] values = {9, 1, 2, 3, 2, 9};
        List<Object> view = new IntArrayView(values, 1, 5);
        assertEquals(Arrays.asList(1, 2, 3, 2), view);
        assertEquals(Arrays.asList(1, 2, 3, 2).hashCode(), view.hashCode());
        assertEquals("[1, 2, 3, 2]", view.toString());
        assertEquals(1, view.indexOf(2));
        assertEquals(3, view.lastIndexOf(2));
        assertFalse(view.contains(9));
        assertEquals(3, view.set(2, 7));
        assertEquals(7, values[3]);
        assertEquals(new IntArrayView(new int[] {2, 7}, 0, 2), view.subList(1, 3));
        assertTrue(view.subList(2, 2).isEmpty());
    }

    @Test
    public void indexesOutsideTheSliceAreRejected() {
        List<Object> view = new IntArrayView(new int[] {1, 2, 3}, 1, 2);
        assertThrows(IndexOutOfBoundsException.class, () -> view.get(1));
        assertThrows(IndexOutOfBoundsException.class, () -> view.set(-1, 5));
        assertThrows(IndexOutOfBoundsException.class, () -> view.subList(0, 2));
        assertThrows(NullPointerException.class, () -> view.set(0, null));
    }
}
