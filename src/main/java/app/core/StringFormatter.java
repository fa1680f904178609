/*
 * All methods are static and keep no state.
 */
package app.core;

/**
 * Helpers for int-coded enum values (values 1..n, ordinal = value - 1) and string building.
 */
public final class StringFormatter {

    public static int ordinal(int value) {
        return value - 1;
    }

    /**
     * typeValues(3) returns [1, 2, 3]; a count of 0 gives an empty array.
     */
    public static int[] typeValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /**
     * Appends to the caller's builder, so sb keeps the text: sb holding "w=", 5 and "px" yields
     * "w=5px".
     */
    public static String concat(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
