package app.drm;

import android.os.Looper;
import java.util.Set;

/** Stand-in for media3 DefaultDrmSessionManager's PreacquiredSessionReference (merged code). */
public class PreacquiredSession {
  public Manager manager;
  public boolean isReleased;
  public Object session;
  public Object eventDispatcher;

  /** The DRM session manager members the reference reads. */
  public static class Manager {
    public int prepareCount;
    public Looper playbackLooper;
    public Set<PreacquiredSession> preacquiredSessions;

    public Object acquireSession(Looper looper, Object eventDispatcher, androidx.media3.common.b_2 format, boolean shouldReleasePreacquiredSessionsBeforeRetrying) {
      throw new UnsupportedOperationException("stand-in");
    }
  }
}
