package app.player;

import android.view.Surface;

/** Stand-in for media3 ExoPlayerImpl's component listener (merged code): the player it serves. */
public class PlayerComponentListener {
  public Player player;

  /** The player's members that the dead media3 branches of app.dispatch.DispatchTask name. */
  public static class Player {
    public Object analyticsCollector;
    public androidx.media3.common.VideoSize videoSize;
    public Listeners listeners;

    public void setVideoOutput(Surface surface) {
      throw new UnsupportedOperationException("stand-in");
    }
  }

  /** The player's listener set. */
  public static class Listeners {
    public void sendEvent(int eventFlag, app.event.ListenerEvent event) {
      throw new UnsupportedOperationException("stand-in");
    }
  }
}
