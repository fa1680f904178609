package mediautil;

/** Stand-in for a media3 listener-set event (merged code). */
public interface ConfigRefreshTask {
  void invoke(Object listener);
}
