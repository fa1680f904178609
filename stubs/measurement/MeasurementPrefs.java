// Stand-in for play-services-measurement's persisted session values.
package measurement;

/**
 * Every accessor here only throws, where the library's persisted session values are read and
 * written.
 */
public class MeasurementPrefs {
    public final Flag newSessionPending = new Flag();
    public final LongValue lastActivityTime = new LongValue();
    public final LongValue sessionId = new LongValue();
    public final StringValue featureRollouts = new StringValue();

    public boolean isSessionTimedOut(long timeMillis) {
        throw new UnsupportedOperationException("stand-in");
    }

    public static class Flag {
        public void set(boolean value) {
            throw new UnsupportedOperationException("stand-in");
        }

        public boolean get() {
            throw new UnsupportedOperationException("stand-in");
        }
    }

    public static class LongValue {
        public void set(long value) {
            throw new UnsupportedOperationException("stand-in");
        }
    }

    public static class StringValue {
        public String get() {
            throw new UnsupportedOperationException("stand-in");
        }
    }
}
