/*
 * Keeps a playing VAST video and its tracking in step with the player view. In polling mode a loop
 * reads the video position every 250 ms, updates progress and, about once per second, calls
 * trackProgress. trackProgress sends the start, offset, percent and quartile tracking requests
 * once each, using flags kept on the view. Near the end the loop starts loading the end card. When
 * the first frame shows, it posts a mode-0 instance to mainHandler that shows the controls and
 * tells the listener playback started. The loop and trackProgress share currentPositionMs and the
 * sent and tracked flags on VastVideoPlayerView with CompletionListener.
 */
package app.media;

import android.view.View;

import java.util.ArrayList;

import app.ads3.MultiAdapter;
import com.facebook.appevents.SdkUtils;

/**
 * Runnable with two modes chosen by mode. 0 applies the on-screen state once playback has
 * started; any other value runs the polling loop. What target must hold depends on the mode (see
 * run()).
 */
public final class PlaybackRunnable implements Runnable {
    public final int mode;
    /**
     * Held as Object because the two modes need different types, which run() resolves by casting.
     */
    public final Object target;

    public PlaybackRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Polls the player every 250 ms for as long as playState stays PLAYING. target must be a
     * VastVideoPlayerView here. An interrupt is only logged and the loop keeps going, so only a
     * state change or a null videoView ends it.
     */
    private synchronized void pollPlayback() {
        // playState is read again on every pass, so a change made elsewhere, such as
        // setPlayStatus(FINISHED) in CompletionListener, ends the loop after the current sleep.
        while (((VastVideoPlayerView)this.target).playState == PlaybackState.PLAYING)
        {
            ((VastVideoPlayerView)this.target).logger.verbose(4, "GNSVastVideoPlayerView", "run currentPositionMs=" + ((VastVideoPlayerView)this.target).currentPositionMs);

            if (((VastVideoPlayerView)this.target).videoView == null) {
                ((VastVideoPlayerView)this.target).logger.verbose(5, "GNSVastVideoPlayerView", "videoView is null");
                return;
            }

            // While the video is not playing, for example while it buffers, the position is not
            // updated and no tracking runs, but the loop keeps sleeping and polling.
            if (((VastVideoPlayerView)this.target).videoView.isPlaying()) {
                ((VastVideoPlayerView)this.target).logger.verbose(4, "GNSVastVideoPlayerView", "run videoView.isPlaying() true");
                // This marks the first frame: the stored position is still 0 while the player
                // already reports more. Because currentPositionMs is set right after, the start-up
                // posts happen only while it stays 0. The mode-0 runnable wraps this instance so
                // onPlaybackStarted can reach the view through target.
                if (((VastVideoPlayerView)this.target).currentPositionMs == 0
                        && ((VastVideoPlayerView)this.target).videoView.getCurrentPosition() > 0) {
                    ((VastVideoPlayerView)this.target).logger.verbose(4, "GNSVastVideoPlayerView", "run loadingbar.setVisibility(View.GONE)");
                    ((VastVideoPlayerView)this.target).mainHandler.post(() -> ((VastVideoPlayerView)this.target).loadingBar.setVisibility(View.GONE));
                    ((VastVideoPlayerView)this.target).mainHandler.post(new PlaybackRunnable(this, 0));	// mainHandlerで実行
                }
                ((VastVideoPlayerView)this.target).currentPositionMs = ((VastVideoPlayerView)this.target).videoView.getCurrentPosition();

                ((VastVideoPlayerView)this.target).logger.verbose(4, "GNSVastVideoPlayerView", "run currentPositionMs=" + ((VastVideoPlayerView)this.target).currentPositionMs);
                ((VastVideoPlayerView)this.target).updateProgress();
                ((VastVideoPlayerView)this.target).logger.verbose(4, "GNSVastVideoPlayerView","run currentPositionMs % 1000=" + ((VastVideoPlayerView)this.target).currentPositionMs % 1000);
                // With a 250 ms sleep, about one tick per second falls in the first 250 ms of a
                // second. For example 5120 ms (remainder 120) tracks and 5370 ms (remainder 370)
                // does not.
                if (((VastVideoPlayerView)this.target).currentPositionMs % 1000 < 250) {
                    trackProgress();
                }

                // End-card loading starts in the last 3 seconds, e.g. after 27000 ms of a 30000 ms
                // video. The endCardRequested flag makes it happen once per play.
                if (((VastVideoPlayerView)this.target).currentPositionMs > (((VastVideoPlayerView)this.target).duration - 3000.0) && ((VastVideoPlayerView)this.target).endCardRequested == false) {

                    // A null or empty end-card URL downloads the end-card image; any other value
                    // posts a NetworkTask in mode 3 to mainHandler. CompletionListener later uses
                    // the same test to choose which end-card view to show.
                    String mediaUrl = ((VastVideoPlayerView)this.target).vastAd.getEndCardResourceUrl();
                    if (mediaUrl == null || mediaUrl.isEmpty()) {
                        VastVideoPlayerView.downloadEndCardImage((VastVideoPlayerView)this.target);
                    } else {
                        ((VastVideoPlayerView)this.target).mainHandler.post(new NetworkTask(this, 3));
                    }
                    ((VastVideoPlayerView)this.target).endCardRequested = true;
                }
            } else {
                ((VastVideoPlayerView)this.target).logger.verbose(4, "GNSVastVideoPlayerView", "run videoView.isPlaying() false");
            }

            // The width and height log below reads videoView, so the null check is repeated first
            // and a null ends the loop.
            if (((VastVideoPlayerView)this.target).videoView == null) {
                ((VastVideoPlayerView)this.target).logger.verbose(5, "GNSVastVideoPlayerView", "videoView is null");
                return;
            }

             ((VastVideoPlayerView)this.target).logger.verbose(4, "GNSVastVideoPlayerView", "run videoView width = "
                    + SdkUtils.pxToDp(((VastVideoPlayerView)this.target).videoView.getWidth(), ((VastVideoPlayerView)this.target).context)
                    + "dp , height = " + SdkUtils.pxToDp(((VastVideoPlayerView)this.target).videoView.getHeight(), ((VastVideoPlayerView)this.target).context) + "dp");

            try
            {
                // This sleep sets the 250 ms polling rhythm that the % 1000 < 250 test above
                // depends on.
                Thread.sleep(250L);
                ((VastVideoPlayerView)this.target).logger.verbose(4, "GNSVastVideoPlayerView", "run thread alive statusPlay=" + ((VastVideoPlayerView)this.target).playState);
            }
            catch (InterruptedException interruptedexception)
            {
                ((VastVideoPlayerView)this.target).logger.error("GNSVastVideoPlayerView", "run thread error");
            }
        }
        ((VastVideoPlayerView)this.target).logger.verbose(4, "GNSVastVideoPlayerView", "run video thread exit");
    }

    /**
     * Runs with target set to the polling PlaybackRunnable, so the player view is reached through
     * its target. Missing views are skipped. Hidden ones use INVISIBLE, so they keep their layout
     * space.
     */
    private synchronized void onPlaybackStarted() {
        ((VastVideoPlayerView)((PlaybackRunnable)this.target).target).updateMuteButton();

        if (((VastVideoPlayerView)((PlaybackRunnable)this.target).target).progressBarVisible && ((VastVideoPlayerView)((PlaybackRunnable)this.target).target).playProgressBar != null) {
            ((VastVideoPlayerView)((PlaybackRunnable)this.target).target).playProgressBar.setVisibility(View.VISIBLE);
        }
        else if (((VastVideoPlayerView)((PlaybackRunnable)this.target).target).playProgressBar != null) {
            ((VastVideoPlayerView)((PlaybackRunnable)this.target).target).playProgressBar.setVisibility(View.INVISIBLE);
        }

        if (((VastVideoPlayerView)((PlaybackRunnable)this.target).target).timeLabelVisible && ((VastVideoPlayerView)((PlaybackRunnable)this.target).target).timeLabel != null) {
            ((VastVideoPlayerView)((PlaybackRunnable)this.target).target).timeLabel.setVisibility(View.VISIBLE);
        }
        else if (((VastVideoPlayerView)((PlaybackRunnable)this.target).target).timeLabel != null) {
            ((VastVideoPlayerView)((PlaybackRunnable)this.target).target).timeLabel.setVisibility(View.INVISIBLE);
        }

        ((VastVideoPlayerView)((PlaybackRunnable)this.target).target).updateReplayButton();

        if (((VastVideoPlayerView)((PlaybackRunnable)this.target).target).listener != null) {
            ((VastVideoPlayerView)((PlaybackRunnable)this.target).target).logger.log(4, "GNSVastVideoPlayerView", "Video playback started.");
            ((MultiAdapter)((VastVideoPlayerView)((PlaybackRunnable)this.target).target).listener).onVideoStarted();
        }
    }

    /**
     * Sends every tracking request due at the current position. Each one is guarded by a flag, so
     * calling this again only sends what has newly come due. Several can go out on one call: if
     * the first tracked tick already stands at 60 percent, the first quartile and midpoint are
     * both sent then.
     */
    public final void trackProgress() {
        // Percent played comes from currentPositionMs and duration and feeds the percent-offset
        // and quartile checks below.
        double percentPlayed = ((VastVideoPlayerView)this.target).currentPositionMs / ((VastVideoPlayerView)this.target).duration * 100.0;
        ((VastVideoPlayerView)this.target).logger.verbose(4, "GNSVastVideoPlayerView","percentPlayed=" + Double.toString(percentPlayed));

        // The start event (tracking type 2) goes out on the first tracked tick with a positive
        // position. It is guarded by startSent.
        if (((VastVideoPlayerView)this.target).currentPositionMs > 0 && ((VastVideoPlayerView)this.target).startSent == false) {
            java.util.ArrayList<String> trackingUrls = ((VastVideoPlayerView)this.target).vastAd.getTrackingUrls(2);
            ((VastVideoPlayerView)this.target).logger.verbose(4, "GNSVastVideoPlayerView", "tracking-event " + trackingUrls.size() + " start tracking requests. currentPositionMs=" + ((VastVideoPlayerView)this.target).currentPositionMs);
            if (trackingUrls.size() > 0) {
                ((VastVideoPlayerView)this.target).executeTrackingUrls("start", (String[])trackingUrls.toArray(new String[trackingUrls.size()]));
            }
            ((VastVideoPlayerView)this.target).startSent = true;
        }

        // Offset events fire on a strict greater-than. An event at 5000 ms goes out on the first
        // tracked tick past it, such as 6100 ms, and a tick at exactly 5000 does not fire it. Null
        // entries are skipped.
        if (((VastVideoPlayerView)this.target).progressTrackingUrls != null && ((VastVideoPlayerView)this.target).progressTrackingUrls.size() > 0) {

            java.util.Iterator<TrackingEvent> iterator = ((VastVideoPlayerView)this.target).progressTrackingUrls.iterator();
            // The do-while with a break on !hasNext() walks the list the same way a plain while
            // (iterator.hasNext()) would.
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                TrackingEvent event = (TrackingEvent) iterator.next();

                if (event != null && event.tracked == false && ((VastVideoPlayerView)this.target).currentPositionMs > event.getOffsetMillis()) {
                    ((VastVideoPlayerView)this.target).logger.verbose(4,"GNSVastVideoPlayerView","tracking-event " + ((VastVideoPlayerView)this.target).progressTrackingUrls.size()
                            + " progress msec tracking requests. offset=" + event.getOffsetMillis() + " currentPositionMs=" + ((VastVideoPlayerView)this.target).currentPositionMs);
                    ((VastVideoPlayerView)this.target).executeTrackingUrls("progress", event.url);
                    // Setting tracked after the request keeps the event from being sent again on
                    // later ticks.
                    event.tracked = true;
                }
            } while(true);
        }
        // Percent events use the same pattern against percentPlayed, and are also strict, unlike
        // the inclusive quartile checks below.
        if (((VastVideoPlayerView)this.target).progressTrackingOffsets != null && ((VastVideoPlayerView)this.target).progressTrackingOffsets.size() > 0) {

            java.util.Iterator<TrackingEvent> iterator = ((VastVideoPlayerView)this.target).progressTrackingOffsets.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                TrackingEvent event = (TrackingEvent) iterator.next();

                if (event != null && event.tracked == false && percentPlayed > event.getPercent()) {
                    ((VastVideoPlayerView)this.target).logger.verbose(4,"GNSVastVideoPlayerView", "tracking-event " + ((VastVideoPlayerView)this.target).progressTrackingOffsets.size()
                            + " progress percent tracking requests. offset=" + event.getPercent() + "% percentPlayed=" +percentPlayed);
                    ((VastVideoPlayerView)this.target).executeTrackingUrls("progress", event.url);
                    event.tracked = true;
                }
            } while(true);
        }
        // Quartile thresholds are inclusive: firstQuartile (type 3), midpoint (type 4) and
        // thirdQuartile (type 5). Each flag is set before its request goes out.
        if (percentPlayed >= 25.0 && ((VastVideoPlayerView)this.target).firstQuartileSent == false) {
            java.util.ArrayList<String> trackingUrls = ((VastVideoPlayerView)this.target).vastAd.getTrackingUrls(3);
            ((VastVideoPlayerView)this.target).firstQuartileSent = true;
            ((VastVideoPlayerView)this.target).logger.verbose(4,"GNSVastVideoPlayerView", "tracking-event " + trackingUrls.size()
                    + " event_firstQuartile tracking requests. percentPlayed=" + percentPlayed);
            if (trackingUrls.size() > 0) {
                ((VastVideoPlayerView)this.target).executeTrackingUrls("firstQuartile", (String[])trackingUrls.toArray(new String[trackingUrls.size()]));
            }
        }
        // Midpoint has its own flag and threshold, so it can fire on the same call as the first
        // quartile.
        if (percentPlayed >= 50.0 && ((VastVideoPlayerView)this.target).midpointSent == false) {
            java.util.ArrayList<String> trackingUrls = ((VastVideoPlayerView)this.target).vastAd.getTrackingUrls(4);
            ((VastVideoPlayerView)this.target).midpointSent = true;
            ((VastVideoPlayerView)this.target).logger.verbose(4,"GNSVastVideoPlayerView", "tracking-event " + trackingUrls.size()
                    + " event_midpoint tracking requests. percentPlayed=" + percentPlayed);
            if (trackingUrls.size() > 0) {
                ((VastVideoPlayerView)this.target).executeTrackingUrls("midpoint", (String[])trackingUrls.toArray(new String[trackingUrls.size()]));
            }
        }
        // Third quartile is the last percent event sent here. Complete is sent by
        // CompletionListener when playback ends.
        if (percentPlayed >= 75.0 && ((VastVideoPlayerView)this.target).thirdQuartileSent == false) {
            java.util.ArrayList<String> trackingUrls = ((VastVideoPlayerView)this.target).vastAd.getTrackingUrls(5);
            ((VastVideoPlayerView)this.target).thirdQuartileSent = true;
            ((VastVideoPlayerView)this.target).logger.verbose(4,"GNSVastVideoPlayerView","tracking-event " + trackingUrls.size()
                    + " event_thirdQuartile tracking requests. percentPlayed=" + percentPlayed);
            if (trackingUrls.size() > 0) {
                ((VastVideoPlayerView)this.target).executeTrackingUrls("thirdQuartile", (String[])trackingUrls.toArray(new String[trackingUrls.size()]));
            }
        }
    }

    @Override
    public final synchronized void run() {
        // Mode 0 expects target to be a PlaybackRunnable. Every other value expects a
        // VastVideoPlayerView. The wrong pairing throws ClassCastException.
        switch (this.mode) {
            case 0:
                // Here target is the polling PlaybackRunnable that posted this instance.
                onPlaybackStarted();
                break;
            default:
                // Here target is the VastVideoPlayerView itself. The call returns only when
                // playState leaves PLAYING or videoView is null.
                pollPlayback();
                break;
        }
    }
}
