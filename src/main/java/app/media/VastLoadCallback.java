/*
 * Callback object whose role is chosen by kind, all acting on one shared VastVideoPlayerView. As
 * an in-view listener, it attaches any missing child views when the player comes into view, then
 * resumes playback; when the player leaves view, it pauses. As a load callback, kind 1 handles the
 * VAST XML result. On success it reads sizes, checks the media URL against a block list kept in
 * shared preferences, and then uses the cached file or starts a MediaRequest download thread. As a
 * download callback, kind 3 handles the media file: on success it posts a LoadCompleteRunnable to
 * mainHandler, which calls onVideoSettingsReady. Failures of either kind go to owner.onVideoError.
 */
package app.media;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.Set;

import app.ads3.MultiAdapter;
import app.cache.MediaFileCache;
import app.common.AdException;
import app.inview.InViewListener;
import app.format.SdkCodeNames;
import com.facebook.appevents.SdkUtils;

public final class VastLoadCallback implements InViewListener {
    public final int kind;
    public final VastVideoPlayerView owner;

    public VastLoadCallback(VastVideoPlayerView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Boolean onChangeInView(Boolean isInView) {
        this.owner.logger.verbose(4, "GNSVastVideoPlayerView", "onChangeInView isInView=" + isInView);

        if (isInView) {
            // The video is the first child added, so in the view's drawing order it sits below
            // everything added after it: end cards, bars, buttons and time label.
            if (this.owner.videoView != null && this.owner.videoView.getParent() == null) {
                try {
                    FrameLayout.LayoutParams videoParam = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                    videoParam.gravity = Gravity.CENTER;
                    this.owner.addView(this.owner.videoView, videoParam);
                } catch (IllegalStateException e) {
                    this.owner.logger.error("GNSVastVideoPlayerView", "IllegalStateException addUiVideoView " + e.getMessage());
                }
            }

            // Unlike videoView, this view and the ones after it are used without a null check, so
            // they must already exist. A parent check before each add keeps repeated in-view
            // changes from adding a view twice.
            ViewParent parent = this.owner.endCardImageView.getParent();
            if (parent == null) {
                try {
                    // Each RelativeLayout wrapper fills the player so the alignment rules on its
                    // child are measured against the whole player.
                    RelativeLayout endCardImageLayout = new RelativeLayout(this.owner.context);
                    endCardImageLayout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    RelativeLayout.LayoutParams endCardImageParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                    // The full-size wrapper lets these rules center the end card inside the
                    // player.
                    endCardImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    endCardImageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    endCardImageLayout.addView(this.owner.endCardImageView, endCardImageParams);
                    this.owner.addView(endCardImageLayout);
                } catch (IllegalStateException e) {
                    this.owner.logger.error("GNSVastVideoPlayerView", "IllegalStateException addUiBgImage " + e.getMessage());
                }
            }

            // The web end card is added after the image end card, so it draws above it. Which one
            // shows is decided by visibility in CompletionListener.
            parent = this.owner.endCardWebView.getParent();
            if (parent == null) {
                try {
                    RelativeLayout endCardWebLayout = new RelativeLayout(this.owner.context);
                    endCardWebLayout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    RelativeLayout.LayoutParams endCardWebParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                    endCardWebParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    endCardWebParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    endCardWebLayout.addView(this.owner.endCardWebView, endCardWebParams);
                    this.owner.addView(endCardWebLayout);
                } catch (IllegalStateException e) {
                    this.owner.logger.error("GNSVastVideoPlayerView", "IllegalStateException addUiBgWeb " + e.getMessage());
                }
            }

            parent = this.owner.playProgressBar.getParent();
            if (parent == null) {
                try {
                    // Full width and 5 px tall, pinned to the bottom edge.
                    FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(MATCH_PARENT, 5);
                    progressBarParams.gravity = Gravity.BOTTOM;
                    this.owner.addView(this.owner.playProgressBar, progressBarParams);
                } catch (IllegalStateException e) {
                    this.owner.logger.error("GNSVastVideoPlayerView", "IllegalStateException addUiProgressbar " + e.getMessage());
                }
            }

            // Added after the progress bar and end cards, so the spinner draws above them.
            parent = this.owner.loadingBar.getParent();
            if (parent == null) {
                try {
                    this.owner.logger.verbose(4, "GNSVastVideoPlayerView", "addUiLoadingBar");
                    // The loading bar keeps its own size, centered over the video.
                    FrameLayout.LayoutParams loadingBarParam = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    loadingBarParam.gravity = Gravity.CENTER;
                    this.owner.addView(this.owner.loadingBar, loadingBarParam);
                } catch (IllegalStateException e) {
                    this.owner.logger.error("GNSVastVideoPlayerView", "IllegalStateException addUiLoadingBar " + e.getMessage());
                }
            }

            parent = this.owner.playButton.getParent();
            if (parent == null) {
                try {
                    RelativeLayout playButtonLayout = new RelativeLayout(this.owner.context);
                    playButtonLayout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    // Play, pause, mute and replay all share this bottom-right spot, so their
                    // visibility decides which one shows.
                    playButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    playButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    playButtonLayout.addView(this.owner.playButton, playButtonParams);
                    this.owner.addView(playButtonLayout);
                } catch (IllegalStateException e) {
                    this.owner.logger.error("GNSVastVideoPlayerView", "IllegalStateException addUiPlayButton " + e.getMessage());
                }
            }

            parent = this.owner.pauseButton.getParent();
            if (parent == null) {
                try {
                    RelativeLayout pauseButtonLayout = new RelativeLayout(this.owner.context);
                    pauseButtonLayout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    RelativeLayout.LayoutParams pauseButtonParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    pauseButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    pauseButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    pauseButtonLayout.addView(this.owner.pauseButton, pauseButtonParams);
                    this.owner.addView(pauseButtonLayout);
                } catch (IllegalStateException e) {
                    this.owner.logger.error("GNSVastVideoPlayerView", "IllegalStateException addUiPauseButton " + e.getMessage());
                }
            }

            parent = this.owner.muteButton.getParent();
            if (parent == null) {
                try {
                    RelativeLayout muteButtonLayout = new RelativeLayout(this.owner.context);
                    muteButtonLayout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    // The mute button is a fixed 50 dp square, converted to pixels with the view's
                    // context. The other buttons wrap their content.
                    RelativeLayout.LayoutParams muteButtonParams =
                            new RelativeLayout.LayoutParams(SdkUtils.dpToPx(50, this.owner.getContext()), SdkUtils.dpToPx(50, this.owner.getContext()));
                    muteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    muteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    muteButtonLayout.addView(this.owner.muteButton, muteButtonParams);
                    this.owner.addView(muteButtonLayout);
                } catch (IllegalStateException e) {
                    this.owner.logger.error("GNSVastVideoPlayerView", "IllegalStateException addUiMuteButton " + e.getMessage());
                }
            }

            parent = this.owner.replayButton.getParent();
            if (parent == null) {
                try {
                    RelativeLayout replayButtonLayout = new RelativeLayout(this.owner.context);
                    replayButtonLayout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    RelativeLayout.LayoutParams replayButtonParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    replayButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    replayButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    replayButtonLayout.addView(this.owner.replayButton, replayButtonParams);
                    this.owner.addView(replayButtonLayout);
                } catch (IllegalStateException e) {
                    this.owner.logger.error("GNSVastVideoPlayerView", "IllegalStateException addUiReplayButton " + e.getMessage());
                }
            }

            // The close button alone is pinned top-right, apart from the bottom-right controls.
            parent = this.owner.closeButton.getParent();
            if (parent == null) {
                try {
                    RelativeLayout closeButtonLayout = new RelativeLayout(this.owner.context);
                    closeButtonLayout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    closeButtonLayout.addView(this.owner.closeButton, closeButtonParams);
                    this.owner.addView(closeButtonLayout);
                } catch (IllegalStateException e) {
                    this.owner.logger.error("GNSVastVideoPlayerView", "IllegalStateException addUiCloseButton " + e.getMessage());
                }
            }

            // The time label is attached last, so it draws above every other child.
            parent = this.owner.timeLabel.getParent();
            if (parent == null) {
                try {
                    RelativeLayout timeLabelLayout = new RelativeLayout(this.owner.context);
                    timeLabelLayout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                    RelativeLayout.LayoutParams timeLabelParam = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    // Bottom-left with a 5 px bottom margin.
                    timeLabelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    timeLabelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    timeLabelParam.setMargins(0, 0, 0, 5);
                    timeLabelLayout.addView(this.owner.timeLabel, timeLabelParam);
                    this.owner.addView(timeLabelLayout);
                } catch (IllegalStateException e) {
                    this.owner.logger.error("GNSVastVideoPlayerView", "IllegalStateException addUiPlaytimeLabel " + e.getMessage());
                }
            }

            if (this.owner.videoView == null) {
                this.owner.logger.verbose(5, "GNSVastVideoPlayerView", "onChangeInView videoView null isInView=true");
            } else {
                this.owner.logger.verbose(4, "GNSVastVideoPlayerView", "statusPlayInView=".concat(SdkCodeNames.startModeName(this.owner.startMode)));
                // Mode 2 is what the out-of-view branch below sets when it pauses. Coming back
                // into view switches it to 1.
                if (this.owner.startMode == 2) {
                    this.owner.startMode = 1;
                }
                // Playback resumes only if it has already started and not finished. A video still
                // in BEFOREPLAY, or one that reached its end, is left alone.
                if (this.owner.playState != PlaybackState.BEFOREPLAY && this.owner.playState != PlaybackState.FINISHED) {
                    this.owner.startVideo();
                }
            }
        } else {
            if (this.owner.videoView == null) {
                this.owner.logger.verbose(5, "GNSVastVideoPlayerView", "onChangeInView videoView null isInView=false");
            } else {
                // Pausing here and recording mode 2 is what lets the in-view branch above resume
                // the video later.
                this.owner.videoView.pause();
                this.owner.startMode = 2;
            }
        }

        // The return value is true on both paths.
        return true;
    }

    /**
     * Both kinds report through onVideoError. Kind 3 is logged as a media download and every other
     * kind as an image download.
     */
    public final void onMediaDownloadFailed(AdException adException) {
        switch (this.kind) {
            case 3:
                this.owner.logger.error("GNSVastVideoPlayerView", "media downloadFailed exception occurred. Err:" + adException.code + " " + adException.message);
                this.owner.onVideoError(adException);
                break;
            default:
                this.owner.logger.error("GNSVastVideoPlayerView", "image downloadFailed exception occurred. Err:" + adException.code + " " + adException.message);
                this.owner.onVideoError(adException);
                break;
        }
    }

    /**
     * Only kind 3 continues the load, by posting LoadCompleteRunnable kind 0 so
     * onVideoSettingsReady runs on mainHandler. Other kinds only log.
     */
    public final void onMediaDownloadSuccess() {
        switch (this.kind) {
            case 3:
                this.owner.logger.verbose(4, "GNSVastVideoPlayerView", "media downloadSuccess");
                this.owner.mainHandler.post(new LoadCompleteRunnable(this, 0));
                break;
            default:
                this.owner.logger.verbose(4, "GNSVastVideoPlayerView", "image downloadSuccess");
                break;
        }
    }

    /**
     * Kind 1 copies the loader's vastAd onto the owner before reporting the error; unlike
     * onLoadSuccess, it does not check the loader for null first. Other kinds are logged as
     * tracking failures.
     */
    public final void onLoadFailed(AdException adException) {
        switch (this.kind) {
            case 1:
                this.owner.vastAd = (VastAd)this.owner.vastXmlLoader.vastAd;
                String message = "loadFailed exception occurred. Err:" + adException.code + " " + adException.message;
                this.owner.logger.error("GNSVastVideoPlayerView", message);
                this.owner.onVideoError(adException);
                break;
            default:
                this.owner.logger.error("GNSVastVideoPlayerView", "tracking loadFailed exception occurred. Err:" + adException.code + " " + adException.message);
                this.owner.onVideoError(adException);
                break;
        }
    }

    public final void onLoadSuccess() {
        switch (this.kind) {
            case 1:
                int mediaFileWidth;
                this.owner.logger.verbose(4, "GNSVastVideoPlayerView", "loadSucess");
                // A missing loader or a missing parsed ad only logs an error. No error callback
                // fires and no download starts.
                if (this.owner.vastXmlLoader == null) {
                    this.owner.logger.error("GNSVastVideoPlayerView", "loadSuccess mVastRequest == null");
                } else {
                    this.owner.vastAd = (VastAd)this.owner.vastXmlLoader.vastAd;
                    if (this.owner.vastAd == null) {
                        this.owner.logger.error("GNSVastVideoPlayerView", "loadSuccess vastXml == null");
                    } else {
                        // A width of 0 falls back to the next ad's width when there is one. For
                        // example 0 with a nextAd of 1280 gives 1280, while 0 with no nextAd stays
                        // 0.
                        if (this.owner.vastAd.mediaFileWidth == 0 && this.owner.vastAd.nextAd != null) {
                            mediaFileWidth = this.owner.vastAd.nextAd.mediaFileWidth;
                        } else {
                            this.owner.vastAd.logger.verbose(4, "GNSVastXmlParser", "getMediaFileWidth: " + this.owner.vastAd.mediaFileWidth);
                            mediaFileWidth = this.owner.vastAd.mediaFileWidth;
                        }

                        this.owner.mediaFileWidth = mediaFileWidth;
                        this.owner.mediaFileHeight = this.owner.vastAd.getMediaFileHeight();
                        this.owner.logger.verbose(4, "GNSVastVideoPlayerView", "vast width=" + this.owner.mediaFileWidth);
                        this.owner.logger.verbose(4, "GNSVastVideoPlayerView", "vast height=" + this.owner.mediaFileHeight);

                        String mediaFileUrl = this.owner.vastAd.getMediaFileUrl();
                        Set<String> mediaUrlBlackList = null;
                        Context context = this.owner.getContext();
                        if (context != null) {
                            // The block list is a string set in private shared preferences. With
                            // no context, or no stored set, the check is skipped.
                            mediaUrlBlackList = context.getSharedPreferences("privonia_pref.dat", Context.MODE_PRIVATE)
                                    .getStringSet("media_url_black_list", null);
                        }

                        boolean blackListed = false;
                        // Matching is an exact equals on the whole URL, and a null or empty media
                        // URL is never treated as blocked.
                        if (mediaUrlBlackList != null && !TextUtils.isEmpty(mediaFileUrl)) {
                            for (Iterator<String> ite = mediaUrlBlackList.iterator(); ite.hasNext(); ) {
                                if (mediaFileUrl.equals(ite.next())) {
                                    blackListed = true;
                                    break;
                                }
                            }
                        }

                        // A blocked URL stops the load. With a listener it reports code 21012
                        // through onVideoFailed; without one, nothing is reported and nothing is
                        // downloaded.
                        if (blackListed) {
                            if (this.owner.listener != null) {
                                AdException adError = new AdException("Media URL error", 21012);
                                ((MultiAdapter)this.owner.listener).onVideoFailed(adError);
                                this.owner.logger.error("GNSVastVideoPlayerView", "Media URL error: 21012");
                            }
                        } else {
                            String downloadUrl = this.owner.vastAd.getMediaFileUrl();
                            this.owner.logger.verbose(4, "GNSVastVideoPlayerView", com.mbridge.msdk.foundation.entity.StringHelpers.concat("downloadMediaFile url=", downloadUrl));
                            // The request object is built before the cache check, though only the
                            // download branch uses it.
                            MediaRequest mediaTask = new MediaRequest(this.owner.context, 1);
                            mediaTask.url = downloadUrl;

                            // A cached file goes straight to onVideoSettingsReady on the current
                            // thread. Otherwise the download runs on a new thread and reports
                            // through mainHandler and mediaDownloadCallback. mediaTask goes unused on
                            // the cache path.
                            if (MediaFileCache.exists(downloadUrl)) {
                                this.owner.logger.verbose(4, "GNSVastVideoPlayerView", "MediaFile exists. no download required.");
                                this.owner.onVideoSettingsReady();
                            } else {
                                Handler handler = this.owner.mainHandler;
                                // The download thread reports back through the owner's mainHandler
                                // and mediaDownloadCallback.
                                mediaTask.handler = handler;
                                mediaTask.listener = this.owner.mediaDownloadCallback;
                                this.owner.logger.verbose(4, "GNSVastVideoPlayerView", "MediaFile download execute.");
                                (new Thread(mediaTask)).start();
                            }

                            // This runs after either branch. On the cache path,
                            // onVideoSettingsReady has already run before the view ratios are
                            // updated.
                            this.owner.updateViewRatios();
                        }
                    }
                }
                break;
            default:
                // Other kinds report tracking loads and only log the success.
                this.owner.logger.verbose(4, "GNSVastVideoPlayerView", "tracking loadSucess");
                break;
        }
    }
}
