// Stand-in for Kotlin's internal ReflectSdkVersion: Android's SDK_INT, or null off Android.
package j8;

public final class a_2 {
    public static final Integer a = sdkVersion();

    private static Integer sdkVersion() {
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            return value instanceof Integer ? (Integer) value : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
