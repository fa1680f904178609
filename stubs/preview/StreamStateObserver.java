package preview;

/** Stand-in for CameraX PreviewView's stream state observer. */
public class StreamStateObserver {
  public java.util.concurrent.Future<?> flowFuture;
  public void updateState(StreamState state) {
    throw new UnsupportedOperationException("stand-in");
  }
}
