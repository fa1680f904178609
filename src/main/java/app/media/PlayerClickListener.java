/*
 * One click handler for several player buttons, chosen by action: 0 and 1 start and stop the
 * in-view check, 2 toggles mute, 3 replays, and any other value closes the player. It works
 * directly on the fields and methods of the view it was built with.
 */
package app.media;

import android.view.View;

import app.nativead.AdClickListener;
import app.nativead.VideoPlayerView;
import app.ad.view.RewardVideoAd;
import app.ads3.MultiAdapter;

import app.common.Logger;

public final class PlayerClickListener implements View.OnClickListener {
    public final int action;
    public final VastVideoPlayerView view;

    public PlayerClickListener(VastVideoPlayerView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        boolean wasMuted;
        int action = this.action;
        VastVideoPlayerView vastVideoPlayerView = this.view;
        switch (action) {
            case 0:
                vastVideoPlayerView.startInViewCheck();
                break;
            case 1:
                vastVideoPlayerView.stopInViewCheck();
                break;
            // muted is flipped before applyVolume and updateMuteButton are called, so both run
            // after the new value is set.
            case 2:
                wasMuted = vastVideoPlayerView.muted;
                vastVideoPlayerView.muted = !wasMuted;
                vastVideoPlayerView.applyVolume();
                vastVideoPlayerView.updateMuteButton();
                break;
            case 3:
                Logger logger = vastVideoPlayerView.logger;
                StringBuilder message = new StringBuilder("replay statusPlay=");
                PlaybackState finishedState = PlaybackState.FINISHED;
                PlaybackState currentState = vastVideoPlayerView.playState;
                message.append(currentState);
                logger.log(4, "GNSVastVideoPlayerView", message.toString());
                // Replay happens only from the FINISHED state; a click in any other state just
                // logs the current state.
                if (currentState == finishedState) {
                    VastVideoPlayerView.replay(vastVideoPlayerView);
                }
                break;
            default:
                // Close path: pause and mark SUSPENDED first, then wait at most 100 ms for
                // videoThread to end; an interrupt is only logged and closing goes on.
                vastVideoPlayerView.videoView.pause();
                vastVideoPlayerView.setPlayStatus(PlaybackState.SUSPENDED);
                Thread thread = vastVideoPlayerView.videoThread;
                if (thread != null && thread.isAlive()) {
                    try {
                        vastVideoPlayerView.videoThread.join(100L);
                    } catch (InterruptedException e) {
                        vastVideoPlayerView.logger.error("GNSVastVideoPlayerView", "onClick CloseButton InterruptedException Error");
                    }
                }
                vastVideoPlayerView.stopInViewCheck();
                // The player's listener must be a MultiAdapter whose target is a VideoPlayerView,
                // and a non-null click listener there must be a RewardVideoAd, or the casts throw;
                // a null click listener skips close.
                AdClickListener adClickListener = ((VideoPlayerView) ((MultiAdapter) vastVideoPlayerView.listener).target).listener;
                if (adClickListener != null) {
                    ((RewardVideoAd) adClickListener).close();
                }
                break;
        }
    }
}
