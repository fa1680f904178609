/*
 * Logs touch actions on the video and treats each finger lift as a click, calling onVideoClicked.
 * Every event returns true, so the view consumes the whole gesture and no other handler for it
 * sees the touch.
 */
package app.media;

import android.view.MotionEvent;
import android.view.View;

public final class VideoTouchListener implements View.OnTouchListener {
    public final VastVideoPlayerView playerView;

    public VideoTouchListener(VastVideoPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // getAction() equals ACTION_UP only when its pointer-index bits are zero, so a
        // single-finger lift is logged here and again by the switch below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            playerView.logger.verbose(4, "GNSVastVideoPlayerView", "onTouch: ACTION_UP");
        }

        boolean ret = true;
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                playerView.logger.verbose(4, "GNSVastVideoPlayerView", "onTouch: ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                playerView.logger.verbose(4, "GNSVastVideoPlayerView", "onTouch: ACTION_UP");
                playerView.logger.verbose(4, "GNSVastVideoPlayerView", "onTouch: Link URL");
                // Each ACTION_UP calls onVideoClicked, with no check of how far the finger moved,
                // so a drag that ends on the view counts as a click.
                playerView.onVideoClicked();
                break;
            case MotionEvent.ACTION_MOVE:
                playerView.logger.verbose(4, "GNSVastVideoPlayerView", "onTouch: ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                // Actions not listed, such as secondary-pointer up and down, match no case and are
                // consumed without logging.
                playerView.logger.verbose(4, "GNSVastVideoPlayerView", "onTouch: ACTION_CANCEL");
        }

        return ret;
    }
}
