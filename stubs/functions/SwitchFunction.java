package functions;

/** Stand-in for a merged CameraX AsyncFunction. */
public class SwitchFunction {
  public SwitchFunction(Object runtime, int kind) {
  }
}
