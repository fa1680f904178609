// Stand-in for play-services-measurement's session manager context (the members it uses).
package measurement;

import android.os.Bundle;

/**
 * Every method here only throws, where the library checks the worker thread, hands out its prefs,
 * config, storage and logger, and logs events; only the service field holds a value.
 */
public class MeasurementRuntime {
    public Object service;

    public void checkOnWorkerThread() {
        throw new UnsupportedOperationException("stand-in");
    }

    public void ensureInitialized() {
        throw new UnsupportedOperationException("stand-in");
    }

    public MeasurementPrefs prefs() {
        throw new UnsupportedOperationException("stand-in");
    }

    public Object clock() {
        throw new UnsupportedOperationException("stand-in");
    }

    public Config config() {
        throw new UnsupportedOperationException("stand-in");
    }

    public Storage storage() {
        throw new UnsupportedOperationException("stand-in");
    }

    public Log logger() {
        throw new UnsupportedOperationException("stand-in");
    }

    public Events events() {
        throw new UnsupportedOperationException("stand-in");
    }

    public static class Config {
        public boolean isFlagEnabled(String appId, Object flag) {
            throw new UnsupportedOperationException("stand-in");
        }
    }

    public static class Storage {
        public void resetSessionData() {
            throw new UnsupportedOperationException("stand-in");
        }
    }

    public static class Log {
        public final Channel verbose = new Channel();
    }

    public static class Channel {
        public void logMessage(String message) {
            throw new UnsupportedOperationException("stand-in");
        }

        public void logWithValue(Object value, String message) {
            throw new UnsupportedOperationException("stand-in");
        }
    }

    public static class Events {
        public void setUserProperty(String origin, String name, Object value, long timeMillis) {
            throw new UnsupportedOperationException("stand-in");
        }

        public void logEvent(long timeMillis, Bundle params, String origin, String name) {
            throw new UnsupportedOperationException("stand-in");
        }
    }
}
