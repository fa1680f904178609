// Stand-in for Google Analytics for Firebase's measurement service (the members its callers use).
package app.dispatch2;

/**
 * Every method, nested ones included, throws UnsupportedOperationException instead of doing the
 * service's work.
 */
public class MeasurementService {
    public String identifier;
    public DiagnosticsLogger logger;
    public DiagnosticsLogger diagnostics;
    public Config config;
    public TaskQueue taskQueue;

    public boolean isEnabled() {
        throw new UnsupportedOperationException("stand-in");
    }

    public static void attach(DiagnosticsLogger logger) {
        throw new UnsupportedOperationException("stand-in");
    }

    public static void ensureInitialized(Object component) {
        throw new UnsupportedOperationException("stand-in");
    }

    public static class Config {
        public boolean isEnabled(String appId, Object flag) {
            throw new UnsupportedOperationException("stand-in");
        }
    }

    public static class TaskQueue {
        public void post(Runnable task) {
            throw new UnsupportedOperationException("stand-in");
        }
    }
}
