package mediautil;

/** Stand-in for media3's ListenerSet event binding (merged code). */
public interface PlayerListener {
  void bindListener(Object listener, media.EventFlags flags);
}
