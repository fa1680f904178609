package outputs;

/** Stand-in for CameraX's capture session outputs (type only). */
public class SessionOutputs {
}
