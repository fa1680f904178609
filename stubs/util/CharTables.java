// Stand-in for a character table read by a static-initialisation trigger.
package util;

public final class CharTables {
    public static final char[] chars = new char[0];
}
