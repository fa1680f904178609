package jp.co.privonia.gnadsdk.video;

import android.app.Activity;
import android.widget.VideoView;

import app.common.Logger;

/**
 * The SDK's video view screen: its logger (b), player (c), playing flag (d, 1 while playing) and
 * the last playback position read from the player (g).
 */
public class GNVideoViewActivity extends Activity {
    public final Logger b = Logger.getInstance();
    public VideoView c;
    public int d;
    public int g;
}
