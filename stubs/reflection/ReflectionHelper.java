// Stand-in for Gson's internal ReflectionHelper as the constructor helper uses it.
package reflection;

import java.lang.reflect.Constructor;

import reflectfilter.ReflectionFilter;

public final class ReflectionHelper {
    public static ReflectionFilter filter;

    public static String describe(Constructor constructor) {
        throw new UnsupportedOperationException("stand-in");
    }
}
