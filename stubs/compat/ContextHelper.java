// Stand-in for AndroidX ContextCompat's private lock, read by a static-initialisation trigger.
package compat;

public final class ContextHelper {
    public static final Object lock = new Object();
}
