/*
 * Passes MediaPlayer's prepared callback on to a VastVideoPlayerView: it logs the event, stores
 * the prepared player on the view, then calls the view's static onVideoPrepared hook.
 */
package app.media;

import android.media.MediaPlayer;

import app.common.Logger;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VastVideoPlayerView playerView;

    public PlayerPreparedListener(VastVideoPlayerView view) {
        this.playerView = view;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        VastVideoPlayerView view = this.playerView;
        Logger logger = view.logger;
        logger.log(4, "GNSVastVideoPlayerView", "onPrepared");
        // The player is assigned first, so the view already holds it when onVideoPrepared(view)
        // runs.
        view.mediaPlayer = mediaPlayer;
        VastVideoPlayerView.onVideoPrepared(view);
    }
}
