// Stand-in for Google Analytics for Firebase's diagnostics log and its channels.
package app.dispatch2;

/**
 * Its methods throw UnsupportedOperationException instead of logging.
 */
public class DiagnosticsLogger {
    public final Channel errorLog = new Channel();
    public final Channel notifyLog = new Channel();
    public final Channel warningLogger = new Channel();

    public boolean isLoggable(int level) {
        throw new UnsupportedOperationException("stand-in");
    }

    public static class Channel {
        public void log(String message) {
            throw new UnsupportedOperationException("stand-in");
        }

        public void warn(Object value, String message) {
            throw new UnsupportedOperationException("stand-in");
        }
    }
}
