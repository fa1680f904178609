package cameraimpl;

/** Stand-in for CameraX's MutableTagBundle. */
public class MutableTags {
  public final java.util.Map<String, Object> tags = new java.util.HashMap<>();
}
