package app.media;

import android.view.View;

import java.util.ArrayList;

import app.ads3.MultiAdapter;
import com.facebook.appevents.SdkUtils;

/**
 * Runnable with two modes chosen by owner. 0 applies the on-screen state once playback has
 * started; any other value runs the polling loop. What kind must hold depends on the mode (see
 * run()).
 */
public final class PlaybackRunnable implements Runnable {
    public final int owner;
    public final Object kind;

    public PlaybackRunnable(Object kind, int owner) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Polls the player every 250 ms for as long as playState stays PLAYING. kind must be a
     * VastVideoPlayerView here. An interrupt is only logged and the loop keeps going, so only a
     * state change or a null videoView ends it.
     */
    private synchronized void pollPlayback() {
        while (((VastVideoPlayerView)this.kind).playState == PlaybackState.PLAYING)
        {
            ((VastVideoPlayerView)this.kind).logger.verbose(4, "GNSVastVideoPlayerView", "run currentPositionMs=" + ((VastVideoPlayerView)this.kind).currentPositionMs);

            if (((VastVideoPlayerView)this.kind).videoView == null) {
                ((VastVideoPlayerView)this.kind).logger.verbose(5, "GNSVastVideoPlayerView", "videoView is null");
                return;
            }

            if (((VastVideoPlayerView)this.kind).videoView.isPlaying()) {
                ((VastVideoPlayerView)this.kind).logger.verbose(4, "GNSVastVideoPlayerView", "run videoView.isPlaying() true");
                // The first tick that sees a real position after zero marks the first frame. The
                // loading bar is hidden, and a mode-0 runnable wrapping this one is posted so
                // onPlaybackStarted runs through mainHandler. This test must stay before
                // currentPositionMs is updated below, or it could never be true.
                if (((VastVideoPlayerView)this.kind).currentPositionMs == 0
                        && ((VastVideoPlayerView)this.kind).videoView.getCurrentPosition() > 0) {
                    ((VastVideoPlayerView)this.kind).logger.verbose(4, "GNSVastVideoPlayerView", "run loadingbar.setVisibility(View.GONE)");
                    ((VastVideoPlayerView)this.kind).mainHandler.post(() -> ((VastVideoPlayerView)this.kind).loadingBar.setVisibility(View.GONE));
                    ((VastVideoPlayerView)this.kind).mainHandler.post(new PlaybackRunnable(this, 0));	// mainHandlerで実行
                }
                ((VastVideoPlayerView)this.kind).currentPositionMs = ((VastVideoPlayerView)this.kind).videoView.getCurrentPosition();

                ((VastVideoPlayerView)this.kind).logger.verbose(4, "GNSVastVideoPlayerView", "run currentPositionMs=" + ((VastVideoPlayerView)this.kind).currentPositionMs);
                ((VastVideoPlayerView)this.kind).updateProgress();
                ((VastVideoPlayerView)this.kind).logger.verbose(4, "GNSVastVideoPlayerView","run currentPositionMs % 1000=" + ((VastVideoPlayerView)this.kind).currentPositionMs % 1000);
                // With a 250 ms sleep, roughly one tick per second lands in the first 250 ms of a
                // second, which limits tracking to about once a second. For example, 3120 ms gives
                // 120 and tracks, while 3370 ms gives 370 and skips. Ticks drift, so a second can
                // be missed or hit twice; the sent flags keep each event single.
                if (((VastVideoPlayerView)this.kind).currentPositionMs % 1000 < 0x00fa) {
                    trackProgress();
                }

                // End-card loading starts in the last 3 seconds, e.g. after 27000 ms of a 30000 ms
                // video. The stopped flag makes it happen once per play.
                if (((VastVideoPlayerView)this.kind).currentPositionMs > (((VastVideoPlayerView)this.kind).duration - 3000.0) && ((VastVideoPlayerView)this.kind).stopped == false) {

                    String mediaUrl = ((VastVideoPlayerView)this.kind).vastAd.getEndCardResourceUrl();
                    if (mediaUrl == null || mediaUrl.isEmpty()) {
                        VastVideoPlayerView.downloadEndCardImage((VastVideoPlayerView)this.kind);
                    } else {
                        ((VastVideoPlayerView)this.kind).mainHandler.post(new NetworkTask(this, 3));
                    }
                    ((VastVideoPlayerView)this.kind).stopped = true;
                }
            } else {
                ((VastVideoPlayerView)this.kind).logger.verbose(4, "GNSVastVideoPlayerView", "run videoView.isPlaying() false");
            }

            // Checked again because the size log below dereferences videoView.
            if (((VastVideoPlayerView)this.kind).videoView == null) {
                ((VastVideoPlayerView)this.kind).logger.verbose(5, "GNSVastVideoPlayerView", "videoView is null");
                return;
            }

             ((VastVideoPlayerView)this.kind).logger.verbose(4, "GNSVastVideoPlayerView", "run videoView width = "
                    + SdkUtils.pxToDp(((VastVideoPlayerView)this.kind).videoView.getWidth(), ((VastVideoPlayerView)this.kind).context)
                    + "dp , height = " + SdkUtils.pxToDp(((VastVideoPlayerView)this.kind).videoView.getHeight(), ((VastVideoPlayerView)this.kind).context) + "dp");

            try
            {
                Thread.sleep(250L);
                ((VastVideoPlayerView)this.kind).logger.verbose(4, "GNSVastVideoPlayerView", "run thread alive statusPlay=" + ((VastVideoPlayerView)this.kind).playState);
            }
            catch (InterruptedException interruptedexception)
            {
                ((VastVideoPlayerView)this.kind).logger.error("GNSVastVideoPlayerView", "run thread error");
            }
        }
        ((VastVideoPlayerView)this.kind).logger.verbose(4, "GNSVastVideoPlayerView", "run video thread exit");
    }

    /**
     * Runs with kind set to the polling PlaybackRunnable, so the player view is reached through
     * its kind. Missing views are skipped. Hidden ones use INVISIBLE, so they keep their layout
     * space.
     */
    private synchronized void onPlaybackStarted() {
        ((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).updateMuteButton();

        if (((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).progressBarVisible && ((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).playProgressBar != null) {
            ((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).playProgressBar.setVisibility(View.VISIBLE);
        }
        else if (((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).playProgressBar != null) {
            ((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).playProgressBar.setVisibility(View.INVISIBLE);
        }

        if (((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).timeLabelVisible && ((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).timeLabelLayout != null) {
            ((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).timeLabelLayout.setVisibility(View.VISIBLE);
        }
        else if (((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).timeLabelLayout != null) {
            ((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).timeLabelLayout.setVisibility(View.INVISIBLE);
        }

        ((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).updateReplayButton();

        // The listener is cast to MultiAdapter, so any other listener type throws
        // ClassCastException here.
        if (((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).listener != null) {
            ((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).logger.log(4, "GNSVastVideoPlayerView", "Video playback started.");
            ((MultiAdapter)((VastVideoPlayerView)((PlaybackRunnable)this.kind).kind).listener).onVideoStarted();
        }
    }

    /**
     * Sends each tracking event at most once. Every flag or tracked mark is set whether or not
     * there were URLs to send, so an event with an empty URL list is never retried.
     */
    public final void trackProgress() {
        double percentPlayed = ((VastVideoPlayerView)this.kind).currentPositionMs / ((VastVideoPlayerView)this.kind).duration * 100.0;
        ((VastVideoPlayerView)this.kind).logger.verbose(4, "GNSVastVideoPlayerView","percentPlayed=" + Double.toString(percentPlayed));

        // The start event (tracking type 2) goes out on the first tracked tick with a positive
        // position. It is guarded by firstQuartileSent.
        if (((VastVideoPlayerView)this.kind).currentPositionMs > 0 && ((VastVideoPlayerView)this.kind).firstQuartileSent == false) {
            java.util.ArrayList<String> trackArray = ((VastVideoPlayerView)this.kind).vastAd.getTrackingUrls(2);
            ((VastVideoPlayerView)this.kind).logger.verbose(4, "GNSVastVideoPlayerView", "tracking-event " + trackArray.size() + " start tracking requests. currentPositionMs=" + ((VastVideoPlayerView)this.kind).currentPositionMs);
            if (trackArray.size() > 0) {
                ((VastVideoPlayerView)this.kind).executeTrackingUrls("start", (String[])trackArray.toArray(new String[trackArray.size()]));
            }
            ((VastVideoPlayerView)this.kind).firstQuartileSent = true;
        }

        if (((VastVideoPlayerView)this.kind).progressTrackingUrls != null && ((VastVideoPlayerView)this.kind).progressTrackingUrls.size() > 0) {

            java.util.Iterator<TrackingEvent> iterator1 = ((VastVideoPlayerView)this.kind).progressTrackingUrls.iterator();
            do {
                if (!iterator1.hasNext()) {
                    break;
                }
                TrackingEvent event = (TrackingEvent) iterator1.next();

                // Millisecond offsets fire once the position is strictly past the offset. Null
                // entries are skipped, and tracked keeps each one single.
                if (event != null && event.tracked == false && ((VastVideoPlayerView)this.kind).currentPositionMs > event.getOffsetMillis()) {
                    ((VastVideoPlayerView)this.kind).logger.verbose(4,"GNSVastVideoPlayerView","tracking-event " + ((VastVideoPlayerView)this.kind).progressTrackingUrls.size()
                            + " progress msec tracking requests. offset=" + event.getOffsetMillis() + " currentPositionMs=" + ((VastVideoPlayerView)this.kind).currentPositionMs);
                    ((VastVideoPlayerView)this.kind).executeTrackingUrls("progress", event.url);
                    event.tracked = true;
                }
            } while(true);
        }
        if (((VastVideoPlayerView)this.kind).progressTrackingOffsets != null && ((VastVideoPlayerView)this.kind).progressTrackingOffsets.size() > 0) {

            java.util.Iterator<TrackingEvent> iterator2 = ((VastVideoPlayerView)this.kind).progressTrackingOffsets.iterator();
            do {
                if (!iterator2.hasNext()) {
                    break;
                }
                TrackingEvent event1 = (TrackingEvent) iterator2.next();

                // Percent offsets follow the same once-only rule, compared strictly against
                // percentPlayed.
                if (event1 != null && event1.tracked == false && percentPlayed > event1.getPercent()) {
                    ((VastVideoPlayerView)this.kind).logger.verbose(4,"GNSVastVideoPlayerView", "tracking-event " + ((VastVideoPlayerView)this.kind).progressTrackingOffsets.size()
                            + " progress percent tracking requests. offset=" + event1.getPercent() + "% percentPlayed=" +percentPlayed);
                    ((VastVideoPlayerView)this.kind).executeTrackingUrls("progress", event1.url);
                    event1.tracked = true;
                }
            } while(true);
        }
        // Quartile thresholds are inclusive. Each flag guards the event sent in its own block:
        // midpointSent guards firstQuartile (type 3), thirdQuartileSent guards midpoint (type 4),
        // and completeSent guards thirdQuartile (type 5). Each flag is set before its request goes
        // out.
        if (percentPlayed >= 25.0 && ((VastVideoPlayerView)this.kind).midpointSent == false) {
            java.util.ArrayList<String> trackArray2 = ((VastVideoPlayerView)this.kind).vastAd.getTrackingUrls(3);
            ((VastVideoPlayerView)this.kind).midpointSent = true;
            ((VastVideoPlayerView)this.kind).logger.verbose(4,"GNSVastVideoPlayerView", "tracking-event " + trackArray2.size()
                    + " event_firstQuartile tracking requests. percentPlayed=" + percentPlayed);
            if (trackArray2.size() > 0) {
                ((VastVideoPlayerView)this.kind).executeTrackingUrls("firstQuartile", (String[])trackArray2.toArray(new String[trackArray2.size()]));
            }
        }
        if (percentPlayed >= 50.0 && ((VastVideoPlayerView)this.kind).thirdQuartileSent == false) {
            java.util.ArrayList<String> trackArray3 = ((VastVideoPlayerView)this.kind).vastAd.getTrackingUrls(4);
            ((VastVideoPlayerView)this.kind).thirdQuartileSent = true;
            ((VastVideoPlayerView)this.kind).logger.verbose(4,"GNSVastVideoPlayerView", "tracking-event " + trackArray3.size()
                    + " event_midpoint tracking requests. percentPlayed=" + percentPlayed);
            if (trackArray3.size() > 0) {
                ((VastVideoPlayerView)this.kind).executeTrackingUrls("midpoint", (String[])trackArray3.toArray(new String[trackArray3.size()]));
            }
        }
        if (percentPlayed >= 75.0 && ((VastVideoPlayerView)this.kind).completeSent == false) {
            java.util.ArrayList<String> trackArray4 = ((VastVideoPlayerView)this.kind).vastAd.getTrackingUrls(5);
            ((VastVideoPlayerView)this.kind).completeSent = true;
            ((VastVideoPlayerView)this.kind).logger.verbose(4,"GNSVastVideoPlayerView","tracking-event " + trackArray4.size()
                    + " event_thirdQuartile tracking requests. percentPlayed=" + percentPlayed);
            if (trackArray4.size() > 0) {
                ((VastVideoPlayerView)this.kind).executeTrackingUrls("thirdQuartile", (String[])trackArray4.toArray(new String[trackArray4.size()]));
            }
        }
    }

    @Override
    public final synchronized void run() {
        // Mode 0 expects kind to be a PlaybackRunnable. Every other value expects a
        // VastVideoPlayerView. The wrong pairing throws ClassCastException.
        switch (this.owner) {
            case 0:
                onPlaybackStarted();
                break;
            default:
                pollPlayback();
                break;
        }
    }
}
