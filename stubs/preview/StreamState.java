package preview;

/** Stand-in for CameraX PreviewView's StreamState. */
public enum StreamState {
  IDLE, STREAMING
}
