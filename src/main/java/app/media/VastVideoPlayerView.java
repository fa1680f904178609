/*
 * Plays a VAST ad inside a FrameLayout and keeps its playback state in public fields shared by the
 * listener, callback and runnable classes it creates. loadXml fetches or parses on a background
 * thread, VastLoadCallback kind 1 gets the result, onVideoSettingsReady chooses the cached file or
 * the stream, and onVideoPrepared posts prepareRunnable, which starts playback only once the view
 * is shown. View changes from other threads go through mainHandler, and show, pause and resume tie
 * playback to the in-view checker.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.VastRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import ad.view.InViewChecker;
import app.ads3.MultiAdapter;
import app.common.AdException;
import app.common.Logger;
import app.dispatch2.DispatchRunnable;
import app.utils.CoreUtilsKt;

/**
 * VAST video player: loads a VAST document, downloads and plays its media file in a VideoView,
 * sends the tracking events and shows the end card. The child views are created here and added
 * by VastLoadCallback the first time the player is in view; playback follows the in-view check.
 */
public class VastVideoPlayerView extends FrameLayout {
    public final Context context;
    public final Logger logger = Logger.getInstance();
    /**
     * Bound to the main looper, so anything posted here may touch the child views even when posted
     * from the playback thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Optional; when set, click-throughs launch from it instead of from context with a new-task
     * flag.
     */
    public Activity activity;

    public VideoView videoView;
    public MediaPlayer mediaPlayer;
    public final ImageView endCardImageView;
    public final WebView endCardWebView;
    public final ProgressBar playProgressBar;
    public final ProgressBar loadingBar;
    public final ImageButton playButton;
    public final ImageButton pauseButton;
    public final ImageButton muteButton;
    public final ImageButton replayButton;
    public final ImageButton closeButton;
    public final TextView timeLabel;

    public VastAd vastAd;
    public VastRequest vastXmlLoader;
    public final VastLoadCallback mediaDownloadCallback = new VastLoadCallback(this, 3);
    /**
     * Kept as one instance so beforeRemove can cancel it with removeCallbacks; a fresh object each
     * time could not be removed.
     */
    public final NetworkTask prepareRunnable = new NetworkTask(this, 4);
    // a MultiAdapter whose target is the owning VideoPlayerView
    public Object listener;
    public InViewChecker inViewChecker;
    // percent of the player that must be visible to count as in view, and to stay in view
    public int inViewRatio = 50;
    public int outViewRatio = 50;

    public int mediaFileWidth;
    public int mediaFileHeight;
    // 0 not started, 1 playing, 2 paused by leaving view
    public int startMode;
    public PlaybackState playState = PlaybackState.BEFOREPLAY;
    public int prepareErrorCount;
    /**
     * Both in milliseconds; durationMs comes from MediaPlayer.getDuration.
     */
    public int currentPositionMs;
    public int durationMs;
    /**
     * Same millisecond value as durationMs, held as a float for getDuration.
     */
    public float duration;
    public boolean completeSent;
    public boolean startSent;
    public boolean firstQuartileSent;
    public boolean midpointSent;
    public boolean thirdQuartileSent;
    public boolean endCardRequested;
    public boolean autoLoop;
    public boolean muted;
    public boolean progressBarVisible = true;
    public boolean timeLabelVisible = true;
    public boolean replayButtonVisible = true;
    public boolean adLoaded;
    public Thread videoThread;
    public ArrayList<TrackingEvent> progressTrackingUrls;
    public ArrayList<TrackingEvent> progressTrackingOffsets;

    public VastVideoPlayerView(Context context) {
        this(context, null);
    }

    public VastVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Not final: the null checks in startVideo, pause and replay allow it to be dropped.
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(new PlayerPreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new PlayerErrorListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        endCardImageView = new ImageView(context);
        endCardImageView.setVisibility(View.GONE);
        endCardWebView = new WebView(context);
        endCardWebView.setVisibility(View.GONE);
        // The horizontal style is the determinate bar that setMax and setProgress drive.
        playProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        playProgressBar.setVisibility(View.INVISIBLE);
        loadingBar = new ProgressBar(context);
        // Each button gives a shared PlayerClickListener its own action number: 0 play, 1 pause, 2
        // mute, 3 replay, 4 close.
        playButton = button(android.R.drawable.ic_media_play, 0);
        pauseButton = button(android.R.drawable.ic_media_pause, 1);
        muteButton = button(android.R.drawable.ic_lock_silent_mode_off, 2);
        replayButton = button(android.R.drawable.ic_menu_rotate, 3);
        closeButton = button(android.R.drawable.ic_menu_close_clear_cancel, 4);
        // Play, pause and replay start hidden; mute and close stay visible from the start.
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        timeLabel = new TextView(context);
        timeLabel.setVisibility(View.INVISIBLE);
    }

    private ImageButton button(int image, int action) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(image);
        button.setOnClickListener(new PlayerClickListener(this, action));
        return button;
    }

    /**
     * Loads a VAST document: a URL is fetched first, anything else is parsed as VAST XML. The
     * result reaches VastLoadCallback kind 1 on the main thread.
     */
    public void loadXml(String xml) {
        final VastRequest loader = new VastRequest(context, 7);
        loader.callback = new VastLoadCallback(this, 1);
        // Each call overwrites this field, and the earlier loader's thread keeps running.
        vastXmlLoader = loader;
        // Both http and https URLs match; null or any other text goes to the parser instead.
        if (xml != null && xml.startsWith("http")) {
            loader.url = xml;
            new Thread(new RequestRunnable(loader, 4)).start();
        } else {
            new Thread(() -> loader.parseXml(xml)).start();
        }
    }

    /**
     * Plays the downloaded copy of the media file when the cache has it, else the URL itself.
     */
    public void onVideoSettingsReady() {
        String url = vastAd.getMediaFileUrl();
        // A null path or a missing file means the media is streamed from its URL.
        String path = CoreUtilsKt.getCacheFilePath(url);
        if (path != null && new File(path).exists()) {
            videoView.setVideoPath(path);
        } else {
            videoView.setVideoURI(Uri.parse(url));
        }
        adLoaded = true;
        logger.verbose(4, "GNSVastVideoPlayerView", "onVideoSettingsReady url=" + url);
    }

    // VAST ratios are fractions of the player's area
    public void updateViewRatios() {
        // For example 0.333 gives 33 and 0.5 gives 50; zero or negative ratios keep the current
        // value.
        if (vastAd.getInviewRatio() > 0) {
            inViewRatio = Math.round(vastAd.getInviewRatio() * 100);
        }
        if (vastAd.getOutviewRatio() > 0) {
            outViewRatio = Math.round(vastAd.getOutviewRatio() * 100);
        }
        // Pushes the new ratios into a running checker so they apply without restarting it.
        if (inViewChecker != null) {
            inViewChecker.ratio = inViewRatio;
            inViewChecker.outRatio = outViewRatio;
        }
    }

    public void onVideoError(AdException error) {
        if (listener != null) {
            ((MultiAdapter) listener).onVideoFailed(error);
        }
        if (vastAd != null) {
            // getErrorUrls must return a list, or this throws NullPointerException.
            ArrayList<String> urls = vastAd.getErrorUrls();
            executeTrackingUrls("error", urls.toArray(new String[0]));
        }
    }

    public void startVideo() {
        if (videoView == null) {
            return;
        }
        // State is set after start; a playback thread is started only when none is alive, so one
        // thread serves repeated starts.
        videoView.start();
        startMode = 1;
        setPlayStatus(PlaybackState.PLAYING);
        if (videoThread == null || !videoThread.isAlive()) {
            videoThread = new Thread(new PlaybackRunnable(this, 1));
            videoThread.start();
        }
    }

    public void onVideoClicked() {
        if (vastAd == null) {
            return;
        }
        String url = vastAd.getClickThrough();
        // Without a click-through URL neither tracking nor navigation happens.
        if (url == null || url.isEmpty()) {
            return;
        }
        ArrayList<String> urls = vastAd.getClickTrackingUrls();
        executeTrackingUrls("click", urls.toArray(new String[0]));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void setPlayStatus(PlaybackState state) {
        playState = state;
    }

    public PlaybackState getPlayStatus() {
        return playState;
    }

    // any thread; the views are updated on the main thread
    public void updateProgress() {
        // The values are copied now so the posted update shows them as of this call; 65000 ms
        // displays as 01:05.
        final int max = durationMs;
        final int position = currentPositionMs;
        mainHandler.post(() -> {
            playProgressBar.setMax(max);
            playProgressBar.setProgress(position);
        });
        mainHandler.post(new DispatchRunnable(17, this, formatTime(position / 1000)));
    }

    public void executeTrackingUrls(String event, String... urls) {
        TrackingRequest request = new TrackingRequest(context);
        for (String url : urls) {
            request.urls.add(url);
        }
        request.event = event;
        request.handler = mainHandler;
        request.listener = new VastLoadCallback(this, 2);
        request.run();
    }

    /**
     * Synchronized with stopInViewCheck; a second call while a checker exists does nothing, so
     * only one checker runs.
     */
    public synchronized void startInViewCheck() {
        if (inViewChecker != null) {
            return;
        }
        inViewChecker = new InViewChecker(context, this, logger, inViewRatio);
        inViewChecker.outRatio = outViewRatio;
        inViewChecker.viewListener = new VastLoadCallback(this, 2);
        inViewChecker.start();
    }

    public synchronized void stopInViewCheck() {
        if (inViewChecker != null) {
            inViewChecker.stop();
            // Cleared so the next startInViewCheck builds a new checker.
            inViewChecker = null;
        }
    }

    // any thread; the button is updated on the main thread
    public void updateMuteButton() {
        mainHandler.post(() -> {
            muteButton.setImageResource(muted ? android.R.drawable.ic_lock_silent_mode
                    : android.R.drawable.ic_lock_silent_mode_off);
            // The mute button hides once playback has finished.
            muteButton.setVisibility(playState == PlaybackState.FINISHED ? View.GONE : View.VISIBLE);
        });
    }

    public void updateReplayButton() {
        // Visible only when replay is allowed and playback has finished.
        mainHandler.post(() -> replayButton.setVisibility(
                replayButtonVisible && playState == PlaybackState.FINISHED ? View.VISIBLE : View.GONE));
    }

    public void applyVolume() {
        if (mediaPlayer != null) {
            // Only full mute or full volume, applied to both channels.
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public float getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return currentPositionMs;
    }

    public boolean getMuted() {
        return muted;
    }

    public boolean getVisibilityMuteButton() {
        // Reads the real visibility, which can trail updateMuteButton because that change is
        // posted.
        return muteButton.getVisibility() == View.VISIBLE;
    }

    public boolean getVisibilityReplayButton() {
        return replayButton.getVisibility() == View.VISIBLE;
    }

    public boolean getVisibilityProgressbar() {
        return progressBarVisible;
    }

    public int getMediaFileWidth() {
        return mediaFileWidth;
    }

    public int getMediaFileHeight() {
        return mediaFileHeight;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setVisibilityReplayButton(boolean visible) {
        replayButtonVisible = visible;
        updateReplayButton();
    }

    // playback starts once the player is in view and prepared
    public void show() {
        startInViewCheck();
        // If the player is not prepared yet, onVideoPrepared starts playback later through
        // prepareRunnable.
        if (mediaPlayer != null && playState == PlaybackState.BEFOREPLAY) {
            startVideo();
        }
    }

    public void resume() {
        // Only a SUSPENDED player, one that pause() stopped while it was playing, resumes here.
        if (playState == PlaybackState.SUSPENDED) {
            startInViewCheck();
            startVideo();
        }
    }

    // pauses and stops the in-view check, which would otherwise resume playback
    public void pause() {
        stopInViewCheck();
        if (videoView != null && playState == PlaybackState.PLAYING) {
            videoView.pause();
            setPlayStatus(PlaybackState.SUSPENDED);
        }
    }

    public void beforeRemove() {
        stopInViewCheck();
        // Cancels a prepared-playback start still waiting in the queue so it cannot run after
        // removal.
        mainHandler.removeCallbacks(prepareRunnable);
    }

    public void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void onVideoPrepared(VastVideoPlayerView view) {
        // mediaPlayer and vastAd must already be set, or this throws NullPointerException.
        view.durationMs = view.mediaPlayer.getDuration();
        view.duration = view.durationMs;
        view.progressTrackingUrls = view.vastAd.getTimeProgressEvents();
        view.progressTrackingOffsets = view.vastAd.getPercentProgressEvents();
        // The mute state is applied here because there is no MediaPlayer to set the volume on
        // before this point.
        view.applyVolume();
        view.mainHandler.post(view.prepareRunnable);
    }

    // NetworkTask retries while this throws
    public static void runPreparedVideoPlayer(VastVideoPlayerView view) {
        // isShown is false while the view or any ancestor is hidden or not attached to a window.
        if (!view.isShown()) {
            throw new IllegalStateException("video player is not shown");
        }
        // Only BEFOREPLAY starts playback, so a paused or finished player is not restarted here.
        if (view.playState == PlaybackState.BEFOREPLAY) {
            view.startVideo();
        }
    }

    public static String formatTime(int seconds) {
        // Minutes are not capped at 59: 125 gives 02:05 and 3700 gives 61:40.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Plays again from the start. Tracking events already sent are not sent again; the end card
     * loads again near the end.
     */
    public static void replay(VastVideoPlayerView view) {
        view.currentPositionMs = 0;
        view.endCardRequested = false;
        view.endCardImageView.setVisibility(View.GONE);
        view.endCardWebView.setVisibility(View.GONE);
        if (view.videoView != null) {
            view.videoView.setVisibility(View.VISIBLE);
            // Rewinds the stream; startVideo then plays from there and reuses a live playback
            // thread.
            view.videoView.seekTo(0);
        }
        view.startVideo();
        view.updateMuteButton();
        view.updateReplayButton();
    }

    public static void downloadEndCardImage(VastVideoPlayerView view) {
        MediaRequest request = new MediaRequest(view.context, 0);
        request.url = view.vastAd.getEndCardUrl();
        // The target ImageView travels in request.context, where DispatchRunnable kind 15 sets the
        // downloaded bitmap.
        request.context = view.endCardImageView;
        request.mediaHandler = view.mainHandler;
        request.listener = new VastLoadCallback(view, 0);
        request.run();
    }
}
