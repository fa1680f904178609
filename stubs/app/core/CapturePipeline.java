package app.core;

/** Stand-in for CameraX's Camera2CapturePipeline (type only). */
public class CapturePipeline {
}
