// Stand-in for a library writer session: its closed flag and flush.
package ads.bridge;

public class Session {
    public boolean closed;

    public void flush() {
        throw new UnsupportedOperationException("stand-in");
    }
}
