package app.videorender;

/** Stand-in for media3's VideoRendererEventListener.EventDispatcher (merged code): its listener. */
public class VideoEventDispatcher {
  public Object listener;
}
