package cameraimpl;

/** Stand-in for CameraX's CaptureConfig holder: its builder. */
public class CaptureConfigHolder {
  public Builder builder;
  public static class Builder { public Object tagBundle; public void addCallback(Object callback) { throw new UnsupportedOperationException("stand-in"); } }
}
