/*
 * Each method here only throws UnsupportedOperationException, where media3-ui's PlayerControlView
 * shows the settings popup, sets playback speed or sets a row's subtext.
 */
package Z1;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/** Stand-in for media3-ui's PlayerControlView: the members the app's dead branches name. */
public class PlayerControlView extends FrameLayout {
  public Object player;
  public SettingsAdapter settingsAdapter;
  public PopupWindow settingsWindow;
  public View settingsButton;
  public Object playbackSpeedAdapter;
  public Object audioTrackSelectionAdapter;

  public PlayerControlView(Context context) {
    super(context);
  }

  public void displaySettingsWindow(Object adapter, View anchor) {
    throw new UnsupportedOperationException("stand-in");
  }

  public static void setPlaybackSpeed(PlayerControlView view, float speed) {
    throw new UnsupportedOperationException("stand-in");
  }

  /** The settings list of the control view. */
  public static class SettingsAdapter {
    public void setSubTextAtPosition(int position, String subText) {
      throw new UnsupportedOperationException("stand-in");
    }
  }
}
