package jp.co.privonia.gnadsdk.video;

import android.app.Activity;
import android.widget.VideoView;

import app.common.Logger;

/**
 * The SDK's video view screen: its logger, player, playing flag (1 while playing) and the last
 * playback position read from the player.
 */
public class GNVideoViewActivity extends Activity {
    public final Logger logger = Logger.getInstance();
    public VideoView videoView;
    public int playing;
    public int position;
}
