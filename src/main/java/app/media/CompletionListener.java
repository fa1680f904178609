/*
 * Runs when the VAST video reaches its end and puts the player view into its finished state. It
 * marks the view FINISHED, moves progress to the full duration and sends the complete tracking
 * event once. It posts the final time text to the main thread and stops the in-view check. It then
 * either replays (autoLoop) or shows an end card over a hidden video, and refreshes the mute and
 * replay buttons. If a listener is set, it walks the listener chain to a RewardVideoAd and hands
 * out the reward. All state it reads and writes lives on the shared VastVideoPlayerView, the same
 * fields the polling PlaybackRunnable uses.
 */
package app.media;

import android.media.MediaPlayer;
import android.view.View;

import java.util.ArrayList;

import app.dispatch2.DispatchRunnable;
import app.nativead.AdClickListener;
import app.nativead.NativeAdParser;
import app.nativead.VideoPlayerView;
import app.ad.view.RewardVideoAd;
import app.ad.view.AdReward;
import app.ads3.MultiAdapter;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final VastVideoPlayerView playerView;

    public CompletionListener(VastVideoPlayerView view) {
        this.playerView = view;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {

        playerView.logger.verbose(4, "GNSVastVideoPlayerView", "onCompletion");
        playerView.loadingBar.setVisibility(View.GONE);
        playerView.setPlayStatus(PlaybackState.FINISHED);

        // The last polling tick can land short of the end, for example 29800 ms of a 30000 ms
        // video, so the position is set to durationMs before updateProgress so the bar ends full.
        playerView.currentPositionMs = playerView.durationMs;
        playerView.updateProgress();

        // completeSent guards the complete event (tracking type 6), so it is sent only on the first
        // completion even when autoLoop replays.
        if (playerView.completeSent == false) {
            playerView.completeSent = true;
            ArrayList<String> trackingUrls = playerView.vastAd.getTrackingUrls(6);
            playerView.logger.verbose(4,"GNSVastVideoPlayerView", "tracking-event " + trackingUrls.size() + " event_complete tracking requests.");
            if (trackingUrls.size() > 0) {
                playerView.executeTrackingUrls("complete", (String[])trackingUrls.toArray(new String[trackingUrls.size()]));
            }
        }

        // Integer division truncates, so 30500 ms becomes 30 seconds before formatTime builds the
        // label text.
        int seconds = playerView.currentPositionMs / 1000;
        String timeText = VastVideoPlayerView.formatTime(seconds);
        // With no mainHandler the final time text is never posted, and the rest of the method
        // still runs.
        if (playerView.mainHandler != null) {
            playerView.mainHandler.post(new DispatchRunnable(17, playerView,timeText));
        }

        // The in-view check stops before the branch, so it is off for both the replay path and the
        // end-card path.
        playerView.stopInViewCheck();
        playerView.logger.verbose(4,"GNSVastVideoPlayerView", "autoLoop=" + playerView.autoLoop);
        if (playerView.autoLoop) {
            VastVideoPlayerView.replay(playerView);
        } else {
            String endCardImageUrl = playerView.vastAd.getEndCardResourceUrl();
            // A null or empty end-card resource URL selects the image view, and any other value
            // selects the web view. This matches PlaybackRunnable, which downloads the end-card
            // image in the first case and posts a NetworkTask in the second.
            if (endCardImageUrl == null || endCardImageUrl.isEmpty()) {
                playerView.logger.verbose(4,"GNSVastVideoPlayerView", "BgImageView Visible.");
                playerView.endCardImageView.setVisibility(View.VISIBLE);
            }
            else {
                playerView.logger.verbose(4,"GNSVastVideoPlayerView", "BgWebView Visible.");
                playerView.endCardWebView.setVisibility(View.VISIBLE);
            }
            // INVISIBLE rather than GONE keeps the video's layout space while the end card covers
            // it.
            playerView.videoView.setVisibility(View.INVISIBLE);
        }

        playerView.updateMuteButton();
        playerView.updateReplayButton();

        if (playerView.listener != null) {
            // The casts expect listener to be a MultiAdapter whose target is a VideoPlayerView.
            // Any other type throws ClassCastException here.
            AdClickListener listener = ((VideoPlayerView)((MultiAdapter)playerView.listener).target).listener;
            if (listener != null) {
                RewardVideoAd rewardVideoAd = (RewardVideoAd)listener;
                rewardVideoAd.logger.log(4, "RewardVideo", "onVideoPlayComplete");
                // The reward needs both a listener on the RewardVideoAd and a type from its
                // parser, and its amount is copied from the parser. Unlike the complete event,
                // nothing here checks completeSent, so this runs on every completion.
                if (rewardVideoAd.listener != null && rewardVideoAd.adParser.hasType()) {
                    NativeAdParser adParser = rewardVideoAd.adParser;
                    AdReward reward = new AdReward(adParser.type);
                    reward.amount = adParser.amount;
                    rewardVideoAd.listener.onRewarded(reward);
                }
            }
            playerView.logger.log(4, "GNSVastVideoPlayerView", "Video playback is completed.");
        }
    }
}
