/*
 * A full-screen, portrait Activity that plays the rewarded video view handed over in the static
 * RewardVideoAd.currentView. onCreate attaches that view's player to this activity, shows the ad
 * if it has loaded, sends its impression once, and then uses the view as content; it finishes at
 * once if there is no view. onResume and onPause forward to the video player. onDestroy tears the
 * player down and drops it. onBackPressed pauses behind a dialog while the video is playing;
 * otherwise it closes and notifies the view's listener.
 */
package jp.co.privonia.gnadsdk.rewardvideo;

import app.ad.view.RewardVideoAdView;
import app.ad.view.RewardVideoAd;
import app.media.PlaybackState;
import app.media.VastVideoPlayerView;
import app.nativead.TrackingPoster;
import app.nativead.NativeAdParser;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

/**
 * リワード広告再生用Activity
 */
public class GNSRewardVideoActivity extends Activity {

    public RewardVideoAdView player;
    /**
     * Set to the most recently created instance in onCreate.
     */
    public static GNSRewardVideoActivity instance;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is locked to portrait before any content is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        instance = this;
        // The view arrives through a static field, so it must be set before this activity starts;
        // without it, the activity finishes.
        player = RewardVideoAd.currentView;

        if (player != null) {
            if (player.videoView != null) {
                player.videoView.setActivity(this);
                player.videoView.setVisibilityReplayButton(false);
            }
            // 広告が読み込み済みなら表示
            if (player.videoView != null) {
                // Playback starts only when the VAST ad exists and is marked loaded; otherwise the
                // view is still set as content, but show is not called.
                if (player.videoView.vastAd != null && player.videoView.adLoaded) {
                    // videoView is re-read while holding the lock on player, so show runs only if
                    // it is still set.
                    synchronized (player) {
                        if (player.videoView != null) {
                            player.videoView.show();
                        }
                    }
                    // インプレッションを送信
                    NativeAdParser gnNativeAd = player.getGNNativeAd();
                    // impressionSent makes the impression one-shot: the first pass posts tracking
                    // URLs on a background thread with a main-looper Handler, and later passes
                    // only log a warning. The flag is set even when there are no URLs.
                    if (!gnNativeAd.impressionSent) {
                        if (gnNativeAd.trackingUrls.length() > 0) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            new Thread(new TrackingPoster(gnNativeAd, handler, 0)).start();
                        }
                        gnNativeAd.impressionSent = true;
                    } else {
                        gnNativeAd.logger.log(Log.WARN, "GNNativeAd", "onTrackingImpression : impression ignored, reported already");
                    }
                }
            }

            setContentView(player);
        } else {
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Once playback has FINISHED, the video player gets no resume call.
        if (player != null && player.getPlayStatus() != PlaybackState.FINISHED) {
            player.logger.print(Log.INFO, "GNSNativeVideoPlayerView", "resume call");
            if (player.videoView != null) {
                player.videoView.resume();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            player.logger.print(Log.INFO, "GNSNativeVideoPlayerView", "pause call");
            if (player.videoView != null) {
                player.videoView.pause();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.logger.print(Log.INFO, "GNSNativeVideoPlayerView", "remove call");
            // Teardown order: detach the view, mark it SUSPENDED, drop its listener, pause and
            // drop the VideoView, release the MediaPlayer, then remove the view from its parent.
            VastVideoPlayerView videoView = player.videoView;
            if (videoView != null) {
                videoView.beforeRemove();
                videoView.logger.print(Log.INFO, "GNSVastVideoPlayerView", "remove call");
                videoView.setPlayStatus(PlaybackState.SUSPENDED);
                videoView.listener = null;
                VideoView video = videoView.videoView;
                if (video != null) {
                    if (video.isPlaying()) {
                        videoView.videoView.pause();
                    }
                    videoView.videoView = null;
                }
                MediaPlayer mediaPlayer = videoView.mediaPlayer;
                if (mediaPlayer != null) {
                    // The MediaPlayer's resources are freed, and the field is nulled so the
                    // released player is not used again.
                    mediaPlayer.release();
                    videoView.mediaPlayer = null;
                }
                videoView.removeFromParent(videoView);
            }
            // With player cleared, later lifecycle and back-press calls on this instance do
            // nothing.
            player = null;
        }
    }

    @Override
    public final void onBackPressed() {
        if (player != null) {
            if (player.videoView != null) {
                // 再生中は閉じずにダイアログを表示して一時停止
                if (player.videoView.playState == PlaybackState.PLAYING) {
                    // While PLAYING, back brings the reward dialog to the front and pauses; the
                    // early return keeps the activity open.
                    if (player.rewardDialog != null) {
                        player.rewardDialog.setVisibility(View.VISIBLE);
                        player.rootLayout.bringChildToFront(player.rewardDialog);
                    }
                    if (player.videoView != null) {
                        player.videoView.pause();
                    }
                    return;
                }
            } else {
                player.logger.warn("GNSNativeVideoPlayerView", "isPlaying videoView is null");
            }

            // When not playing, or when videoView is null, the activity closes normally and then
            // the listener is told to close. The listener must be a RewardVideoAd or the cast
            // throws. With a null player, back is ignored.
            super.onBackPressed();
            // コールバック
            if (player.listener != null) {
                ((RewardVideoAd)player.listener).close();
            }
        }
    }
}
