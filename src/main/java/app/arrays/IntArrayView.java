/*
 * Exposes part of an int array as a fixed-size List of Integer without copying. Each method turns
 * a view index i into the array index start + i, and size is end - start. Index checks go through
 * Guava Preconditions against size, not values.length. equals and hashCode follow the List
 * contract.
 */
package app.arrays;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * List view over the slice [start, end) of an int array; writes go through to the array.
 */
public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {
    private static final long serialVersionUID = 0L;
    public final int[] values;
    public final int start;
    public final int end;

    public IntArrayView(int[] values, int start, int end) {
        this.values = values;
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean contains(Object o) {
        // Non-Integer arguments, including null, are never found. The loop leaves i at the
        // matching array index, or sets it to -1 once it passes end.
        if (o instanceof Integer) {
            int target = (Integer) o;
            int i = this.start;
            while (true) {
                if (!(i >= end)) {
                    if (values[i] == target) {
                        break;
                    } else {
                        i++;
                    }
                } else {
                    i = -1;
                    break;
                }
            }
            if (i != -1) return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof IntArrayView) {
            IntArrayView that = (IntArrayView) o;
            int thatSize = that.size();
            int size = size();
            if (thatSize != size) {
                return false;
            } else {
                for (int i = 0; i < size; ++i) {
                    if (values[start + i] != that.values[that.start + i]) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            return super.equals(o);
        }
    }

    public Object get(int i) {
        Preconditions.checkElementIndex(i, this.size());
        return values[this.start + i];
    }

    @Override
    public int hashCode() {
        // Same formula as List.hashCode, because an Integer's hash is its value: elements 2 and 5
        // give (1*31+2)*31+5 = 1028.
        int result = 1;
        for (int i = this.start; i < end; ++i) {
            result = result * 31 + values[i];
        }
        return result;
    }

    @Override
    public int indexOf(Object o) {
        if (o instanceof Integer) {
            int target = (Integer) o;
            for (int i = this.start; i < end; ++i) {
                if (values[i] == target) {
                    // The index is relative to the view: with start 3, a match at values[5]
                    // returns 2.
                    return i - start;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public boolean isEmpty() {
        return start == end;
    }

    @Override
    public int lastIndexOf(Object o) {
        if (o instanceof Integer) {
            int target = (Integer) o;

            for (int i = end - 1; i >= this.start; --i) {
                if (values[i] == target) {
                    return i - start;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    public Object set(int i, Object o) {
        Integer element = (Integer) o;
        Preconditions.checkElementIndex(i, this.size());
        
        int oldValue = values[i += start];
        // Throws NullPointerException for a null element before the array is changed.
        element.getClass();
        
        values[i] = element;
        return oldValue;
    }

    @Override
    public int size() {
        return end - start;
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        // An empty range yields Collections.emptyList(), which is not backed by the array.
        if (fromIndex == toIndex) {
            return Collections.emptyList();
        } else {
            // Bounds shift by this view's start: on a view with start 2, subList(1, 3) covers
            // values[3] and values[4].
            return new IntArrayView(values, fromIndex + start, start + toIndex);
        }
    }

    @Override
    public String toString() {
        if (isEmpty()) return "[]";
        StringBuilder output = new StringBuilder(size() * 5);
        output.append('[').append(values[start]);

        for (int i = start + 1; i < end; ++i) {
            output.append(", ").append(values[i]);
        }

        return output.append(']').toString();
    }
}
