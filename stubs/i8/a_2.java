// Stand-in for Kotlin's internal ReflectThrowable: Throwable.addSuppressed, when it exists.
package i8;

import java.lang.reflect.Method;

public final class a_2 {
    public static final Method a = addSuppressed();

    private static Method addSuppressed() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
