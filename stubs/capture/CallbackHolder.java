package capture;

/** Stand-in for CameraX's capture session state callback holder. */
public class CallbackHolder {
  public Object callback;
}
