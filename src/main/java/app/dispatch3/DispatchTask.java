/*
 * Runs one of many unrelated jobs chosen by an integer code, casting the shared target to whatever
 * type that job expects. The jobs include force-releasing a wake lock, one step of bottom-sheet
 * settling, ad loading and mediation callbacks, a repeating in-view check, reporting the window
 * size to an MRAID web view, image download, tracking requests, video position polling and
 * idle-connection eviction. Jobs that produce a value post a ResultDelivery, carrying this
 * runnable and the value, to a Handler held by the target. Each task must be built with a target
 * whose type matches its kind, or the cast in run throws ClassCastException.
 */
package app.dispatch3;

import drag.DragHelper;

import ad.banner.AdFetchTask;

import logging.LogUtil;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.WebView;

import com.facebook.appevents.SdkUtils;
import com.google.android.gms.internal.ads.MraidBridge;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.privonia.gnadgooglefullscreeninterstitialmediationadapter.GNAdGoogleFullscreenInterstitialMediationAdapter;
import jp.co.privonia.gnadsdk.video.GNVideoViewActivity;

import app.core.StringFormatter;

import display.DisplayInfo;

import delivery.ResultDelivery;

import sheet.SettlingTracker;

import ad.view.InViewChecker;
import adstate.MraidState;
import app.ad.AdController;
import app.ad.AdMediator;
import app.ad.AdSource;
import app.ads3.MultiAdapter;
import app.command.ZoneCommand;
import app.common.AdException;
import app.common.Logger;
import app.dispatch2.HttpRequest;
import app.inview.InViewListener;
import app.media.TrackingRequest;
import app.nativead.TrackingPoster;
import connection.PooledConnection;
import popupmenu.ImageLoadTask;
import mediation.Mediator;
import pool.IdleConnectionPool;
import sheet.SheetBehavior;
import streams.QuietCloser;

/**
 * Runnable that performs one of several jobs on its target, selected by {@code kind}.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run. Codes that have no case of their own, such as 3, 4 and 13, fall
     * through to the default connection-eviction loop.
     */
    public final int kind;
    /**
     * Stored as Object and cast in each branch. Jobs that post results hand back this whole
     * runnable, so receivers can reach the target through it.
     */
    public final Object target;

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TimedWakeLock wakeLock = (TimedWakeLock) this.target;
                // Synchronizing on wakeLock.lock makes the held check, clearing and release one
                // step with respect to any other code that locks the same object.
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", wakeLock.tag + " ** IS FORCE-RELEASED ON TIMEOUT **");
                        wakeLock.clearHolds();
                        if (wakeLock.isHeld()) {
                            // This is reached only when clearHolds left the lock still held. The
                            // count is forced to one before a last release call.
                            wakeLock.holdCount = 1;
                            wakeLock.release();
                        }
                    }
                }
                break;
            }
            case 1: {
                SettlingTracker tracker = (SettlingTracker) this.target;
                // The flag is cleared first, so the tracker no longer counts this runnable as
                // pending, even when settleTo below schedules another step.
                tracker.posted = false;
                DragHelper dragHelper = tracker.behavior.M;
                // Settling goes on only while a helper exists and reports that it is still moving.
                // Otherwise the state is finalized below.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.settleTo(tracker.targetState);
                } else {
                    SheetBehavior behavior = tracker.behavior;
                    // The target state is applied only if the behavior is still settling. This
                    // leaves alone any state that was set while the step was queued.
                    if (behavior.L == BottomSheetBehavior.STATE_SETTLING) {
                        behavior.C(tracker.targetState);
                    }
                }
                break;
            }
            case 2: {
                // The end icon is looked up by its material resource id. performClick runs its
                // click handling, and jumpDrawablesToCurrentState skips the pressed-state
                // animation.
                View iconView = ((TextInputLayout) this.target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                iconView.performClick();
                iconView.jumpDrawablesToCurrentState();
                break;
            }
            case 5: {
                Object result = null;
                AdFetchTask task = (AdFetchTask) this.target;
                try {
                    task.params.logger.log(4, "GNAdLoader", "appId=" + task.appId);
                    // On AdException, result stays null, and that null is still delivered below.
                    result = AdFetchTask.fetchAds(task, task.appId);
                } catch (AdException e) {
                    Logger logger = task.params.logger;
                    logger.log(5, "", "Failed load Ad tag" + Log.getStackTraceString(e));
                }
                // Posting to mainHandler moves delivery off this thread. Kind 12 and this runnable
                // let the receiver find the AdFetchTask and its result.
                task.params.mainHandler.post(new ResultDelivery(12, this, result));
                break;
            }
            case 6: {
                Mediator mediator = (Mediator) this.target;
                mediator.logger.log(4, "Mediator", "Fullscreen interstitial load success Successful application side notification");
                MultiAdapter bridge = mediator.adListener;
                // The mediator's listener wraps the adapter in its target field, so the same cast
                // is done twice to reach the adapter's logger and its listener.
                GNAdGoogleFullscreenInterstitialMediationAdapter adapter = (GNAdGoogleFullscreenInterstitialMediationAdapter) bridge.target;
                adapter.logger.log(4, adapter.TAG, "fullscreenInterstitialAdDidReceiveAd load success");
                ((GNAdGoogleFullscreenInterstitialMediationAdapter) bridge.target).listener.onAdLoaded();
                break;
            }
            case 7: {
                InViewChecker check = (InViewChecker) this.target;
                // Boolean.FALSE serves both as the not-in-view result and as the value that clears
                // forceNotify after a delivered change.
                Boolean notInView = Boolean.FALSE;
                View view = check.view;
                Boolean inView;
                // A view with no parent, no root view, or one that fails the attached-visible test
                // counts as not in view without calling update.
                if (view.getParent() != null && view.getRootView() != null && InViewChecker.isAttachedVisible(view)) {
                    check.update();
                    inView = check.inView;
                } else {
                    inView = notInView;
                }
                // A notification goes out on a change or when forceNotify is set. If the listener
                // returns false, lastInView and forceNotify stay as they were, so the next tick
                // tries again.
                if (check.lastInView != inView || check.forceNotify) {
                    InViewListener listener = check.viewListener;
                    if (listener != null) {
                        if (listener.onChangeInView(inView)) {
                            check.forceNotify = notInView;
                            check.lastInView = inView;
                        }
                    } else {
                        check.logger.log(5, "GNSInViewCheck", "GNSInViewCheckListener is null");
                    }
                }
                // Re-check once per second while a handler is set
                Handler handler = check.handler;
                if (handler != null) {
                    // The same runnable is reposted, so checking goes on until the handler field
                    // is set to null.
                    handler.postDelayed(this, 1000);
                    break;
                }
                break;
            }
            case 8: {
                AdMediator mediator = (AdMediator) this.target;
                // Once the mediator is stopped, this retry ends without asking for zone info
                // again.
                if (mediator.isStopped()) {
                    mediator.logger.log(4, "Mediator", "Quit ZoneInfoRetryTask");
                    break;
                } else {
                    ZoneCommand fetcher = mediator.fetcher;
                    if (fetcher != null) {
                        // Nothing happens when fetcher is null, and nothing reschedules this task
                        // here.
                        fetcher.requestZoneInfo(true);
                        break;
                    }
                }
                break;
            }
            case 9: {
                AdController generator = (AdController) this.target;
                generator.logger.log(3, "Imt", "TmpAD generation processing start");
                // Stopping is checked before the high-priority test, so a background move ends the
                // task even when a high-priority ad is held.
                if (generator.needTaskStop()) {
                    generator.logger.log(3, "Imt", "it moved to the background so once it ended TmpAD generation task");
                } else if (generator.canAcquireHighPriorityAd()) {
                    generator.logger.log(3, "Imt", "Since we already acquired a high priority AD, it ends. Since it is foreground, the load request flag is turned off");
                    generator.mediator.loadInProgress = false;
                } else {
                    generator.logger.log(3, "Imt", "Number of unprocessed AD remaining " + generator.rawAdList.size());
                    // Each run handles at most the first pending unit. An empty list ends
                    // generation with notifyLoadFinished(false).
                    if (generator.rawAdList.size() > 0) {
                        AdSource unit = (AdSource) generator.rawAdList.get(0);
                        LogUtil.appendAndLog(new StringBuilder("Start TmpAD generation processing "), unit.adId, generator.logger, 3, "Imt");
                        // prepareNext and resetTimer run before onTmpAdFailed, so the timer
                        // restarts for this unit before its failure is reported.
                        generator.prepareNext();
                        generator.resetTimer();
                        LogUtil.appendAndLog(new StringBuilder("Create TmpAD "), unit.adId, generator.logger, 3, "Imt");
                        generator.onTmpAdFailed(unit);
                        LogUtil.appendAndLog(new StringBuilder("Deletion from unprocessed AD because creation failed "), unit.adId, generator.logger, 3, "Imt");
                        // The unit leaves the pending list whatever onTmpAdFailed did. The failure
                        // code then depends only on isAdapterAvailable.
                        generator.rawAdList.remove(unit);
                        // An unavailable adapter gives code 80001 and an available one gives
                        // 81011. In both cases the unit's adId and adnwName go into the exception.
                        if (!generator.isAdapterAvailable(unit)) {
                            String zoneId = unit.adId;
                            String adName = unit.adnwName;
                            generator.onLoadFailed(new AdException(zoneId, 80001, adName, 0));
                        } else {
                            String zoneId = unit.adId;
                            String adName = unit.adnwName;
                            generator.onLoadFailed(new AdException(zoneId, 81011, adName, 0));
                        }
                    } else {
                        generator.logger.log(3, "Imt", "TmpAD geneation processing end");
                        generator.notifyLoadFinished(false);
                    }
                }
                break;
            }
            case 10: {
                AdController generator = (AdController) this.target;
                generator.logger.log(3, "Wifi", "TmpAD generation start");
                // Network state and ads are refreshed both before the stop check and after the
                // loop, so a run that goes on to completion refreshes them twice.
                generator.refreshNetworkState();
                generator.refreshAds();
                if (generator.needTaskStop()) {
                    generator.logger.log(3, "Wifi", "it moved to the background so once it ended TmpAD generation task");
                } else {
                    // Walks zoneInfo.adSources, while removals are made from rawAdList.
                    for (AdSource unit : (ArrayList<AdSource>) generator.zoneInfo.adSources) {
                        // Unlike the single-unit path above, every source is handled in one run,
                        // each with the same prepare, reset, fail and remove sequence.
                        generator.prepareNext();
                        generator.resetTimer();
                        LogUtil.appendAndLog(new StringBuilder("TmpAD Create "), unit.adId, generator.logger, 3, "Wifi");
                        generator.onTmpAdFailed(unit);
                        LogUtil.appendAndLog(new StringBuilder("Deletion from unprocessed AD because creation failed "), unit.adId, generator.logger, 3, "Wifi");
                        generator.rawAdList.remove(unit);
                        // The same choice applies here: 80001 when the adapter is unavailable,
                        // 81011 when it is available.
                        if (!generator.isAdapterAvailable(unit)) {
                            String zoneId = unit.adId;
                            String adName = unit.adnwName;
                            generator.onLoadFailed(new AdException(zoneId, 80001, adName, 0));
                        } else {
                            String zoneId = unit.adId;
                            String adName = unit.adnwName;
                            generator.onLoadFailed(new AdException(zoneId, 81011, adName, 0));
                        }
                    }
                    generator.logger.log(3, "Wifi", "TmpAD generation end");
                    generator.refreshNetworkState();
                    generator.refreshAds();
                }
                break;
            }
            case 11: {
                MraidBridge outer = (MraidBridge) this.target;
                // Each field access below is cast, because the bridge, display info, sizes and
                // state are read through loosely typed fields.
                MraidBridge mraid = (MraidBridge) outer.bridge;
                DisplayInfo displayInfo = (DisplayInfo) mraid.displayInfo;
                // Usable window size in dp, excluding navigation bars and display cutouts
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowMetrics currentWindowMetrics = ((WindowManager) displayInfo.windowManager).getCurrentWindowMetrics();
                    // Insets ignoring visibility are subtracted, so hidden bars still reduce the
                    // size. For example, 1080x2400 bounds with an 80 px top cutout and a 126 px
                    // bottom bar give 1080x2194 before conversion by SdkUtils.pxToDp.
                    Insets insetsIgnoringVisibility = currentWindowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
                    int right = insetsIgnoringVisibility.right;
                    int horizontalInsets = insetsIgnoringVisibility.left + right;
                    int top = insetsIgnoringVisibility.top;
                    int verticalInsets = insetsIgnoringVisibility.bottom + top;
                    Rect bounds = currentWindowMetrics.getBounds();
                    int width = bounds.width() - horizontalInsets;
                    int height = bounds.height() - verticalInsets;
                    Size size = new Size(width, height);
                    ((Point) displayInfo.maxSize).x = SdkUtils.pxToDp(size.getWidth(), (Context) displayInfo.context);
                    ((Point) displayInfo.maxSize).y = SdkUtils.pxToDp(size.getHeight(), (Context) displayInfo.context);
                } else {
                    // Before API 30, the window manager is fetched and stored on displayInfo, and
                    // the default display's size fills screenSize before conversion to dp. No
                    // insets are subtracted on this path.
                    WindowManager systemService = (WindowManager) ((Context) displayInfo.context).getSystemService(Context.WINDOW_SERVICE);
                    displayInfo.windowManager = systemService;
                    systemService.getDefaultDisplay().getSize((Point) displayInfo.screenSize);
                    ((Point) displayInfo.maxSize).x = SdkUtils.pxToDp(((Point) displayInfo.screenSize).x, (Context) displayInfo.context);
                    ((Point) displayInfo.maxSize).y = SdkUtils.pxToDp(((Point) displayInfo.screenSize).y, (Context) displayInfo.context);
                }
                Point maxSize = (Point) ((DisplayInfo) mraid.displayInfo).maxSize;
                // Two dp values are joined with a comma, so 360 by 640 dp is sent as "360,640".
                if (maxSize != null) {
                    mraid.callBridge("setMaxSize", maxSize.x + "," + maxSize.y);
                }
                MraidBridge current = (MraidBridge) outer.bridge;
                // The ready event is sent only when the state is not NONE. Setting DEFAULT and
                // reporting the position below happen either way, after the event.
                if ((MraidState) current.state != MraidState.NONE) {
                    ((Logger) current.logger).log(4, StringFormatter.appendAndBuild(new StringBuilder(), (String) current.tag, ">GNSMraid"), "javascript:window.mraidbridge.notifyReadyEvent();");
                    ((WebView) current.webView).loadUrl("javascript:window.mraidbridge.notifyReadyEvent();");
                }
                ((MraidBridge) outer.bridge).setState(MraidState.DEFAULT);
                ((MraidBridge) outer.bridge).reportPosition();
                break;
            }
            case 12: {
                ImageLoadTask task = (ImageLoadTask) this.target;
                Object bitmap = null;
                try {
                    String url = (String) task.url;
                    // try-with-resources closes the stream after decoding. decodeStream yields
                    // null for data it cannot decode.
                    try (InputStream in = (InputStream) new URL(url).getContent()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (IOException e) {
                    // On IOException the bitmap stays null, and null is posted as the result.
                    String message = e.getMessage();
                    Objects.requireNonNull(message);
                    Log.e("AsyncTaskLoadImage", message);
                }
                Handler handler = (Handler) task.handler;
                // With no handler, the decoded bitmap is dropped, since nothing else keeps it.
                if (handler != null) {
                    handler.post(new ResultDelivery(18, this, bitmap));
                    break;
                }
                break;
            }
            case 14: {
                TrackingRequest task = (TrackingRequest) this.target;
                try {
                    // The user agent is fetched once and reused for every URL. A null value leaves
                    // each request's default in place.
                    String userAgent = SdkUtils.getUserAgent(null);
                    for (String url : (List<String>) task.urls) {
                        ((Logger) task.logger).log(4, "GNTrackingRequest", "run url=" + url);
                        HttpRequest request = new HttpRequest();
                        request.setUrl(url);
                        if (userAgent != null) {
                            request.setUserAgent(userAgent);
                        }
                        request.execute();
                        // Any status other than 200 throws, which ends the loop, so later URLs in
                        // the list are not requested. Both catch blocks only print the trace.
                        if (request.statusCode != 200) {
                            throw new AdException(1011);
                        }
                        request.disconnect();
                    }
                } catch (AdException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 15: {
                GNVideoViewActivity activity = (GNVideoViewActivity) this.target;
                // Polls every 250 ms while playing is 1. An interrupt is logged, and polling goes on.
                while (activity.playing == 1) {
                    // The position is sampled only while the view reports it is playing, so a
                    // pause leaves the last value stored.
                    if (activity.videoView.isPlaying()) {
                        activity.position = activity.videoView.getCurrentPosition();
                    }
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        activity.logger.log(4, "GNVideoViewActivity", "thread error");
                    }
                }
                activity.logger.log(4, "GNVideoViewActivity", "video thread exit");
                break;
            }
            case 16: {
                TrackingPoster task = (TrackingPoster) this.target;
                Context applicationContext = task.target.context.getApplicationContext();
                // A new WebView is created for each run, using the application context rather than
                // the target's own context.
                WebView webView = new WebView(applicationContext);
                webView.getSettings().setJavaScriptEnabled(true);
                // The tracking URLs are put raw into an HTML body. With JavaScript enabled, markup
                // and scripts in them run when the page loads.
                String html = StringFormatter.appendAndBuild(new StringBuilder("<html><head></head><body>"), task.target.trackingUrls, "</body></html>");
                // Loading with a base URL gives relative references in the tag a resolving origin.
                // The data is sent as UTF-8 text/html.
                webView.loadDataWithBaseURL("https://a-mobile.genieesspv.jp", html, "text/html", "UTF-8", null);
                task.target.logger.log(4, "GNNativeAd", "onTrackingImpression tag: " + html);
                break;
            }
            case 17: {
                TrackingPoster task = (TrackingPoster) this.target;
                Context applicationContext = task.target.context.getApplicationContext();
                WebView webView = new WebView(applicationContext);
                webView.getSettings().setJavaScriptEnabled(true);
                // Only a tag that contains [TIMESTAMP] goes through TrackerMacros.replaceTimestamp. The ad
                // keeps the placeholder, so each click gets its own time.
                String clickTrackerUrls = task.target.clickTrackerUrls;
                // The check uses the field rather than the local copy. For a tag without the
                // placeholder, the local copy stays the unchanged field value.
                if (task.target.clickTrackerUrls.indexOf("[TIMESTAMP]") != -1) {
                    clickTrackerUrls = com.facebook.appevents.TrackerMacros.replaceTimestamp(task.target.clickTrackerUrls);
                }
                // The wrapping matches the impression branch. Only the source of the tag and the
                // log label differ.
                String html = StringFormatter.appendAndBuild(new StringBuilder("<html><head></head><body>"), clickTrackerUrls, "</body></html>");
                webView.loadDataWithBaseURL("https://a-mobile.genieesspv.jp", html, "text/html", "UTF-8", null);
                task.target.logger.log(4, "GNNativeAd", "onTrackingClick tag: " + html);
                break;
            }
            default: {
                // Evict the longest-idle connection when over the limits, otherwise sleep until the next may expire
                while (true) {
                    // Each loop pass rereads the target, then counts in-use and idle connections
                    // and finds the longest-idle one under the pool's monitor.
                    IdleConnectionPool pool = (IdleConnectionPool) this.target;
                    long nanoTime = System.nanoTime();
                    long waitNanos;
                    evict: {
                        PooledConnection longestIdle;
                        synchronized (pool) {
                            // MIN_VALUE makes the first idle connection always become the longest.
                            // With no idle connections, the check below sees a value below any
                            // keep-alive.
                            long longestIdleNanos = Long.MIN_VALUE;
                            int idleCount = 0;
                            int inUseCount = 0;
                            longestIdle = null;
                            for (PooledConnection connection : (ArrayDeque<PooledConnection>) pool.connections) {
                                // A connection with a nonzero in-use count is only counted. It is
                                // never evicted here.
                                if (pool.countInUse(connection, nanoTime) > 0) {
                                    inUseCount++;
                                    continue;
                                }
                                idleCount++;
                                long idleNanos = nanoTime - connection.idleSinceNanos;
                                if (idleNanos > longestIdleNanos) {
                                    longestIdle = connection;
                                    longestIdleNanos = idleNanos;
                                }
                            }
                            waitNanos = pool.keepAliveNanos;
                            // Eviction happens when the longest idle time reaches keepAliveNanos
                            // or the idle count exceeds maxIdle. For example, a keep-alive of 300
                            // s, a longest idle of 120 s and 2 idle against a maxIdle of 5 give a
                            // wait of 180 s.
                            if (longestIdleNanos < waitNanos && idleCount <= pool.maxIdle) {
                                if (idleCount > 0) {
                                    waitNanos -= longestIdleNanos;
                                    break evict;
                                }
                                // With only in-use connections, the wait is the full keep-alive,
                                // since none of them could expire sooner.
                                if (inUseCount > 0) {
                                    break evict;
                                }
                                // An empty pool ends the loop. cleanupRunning is cleared under the
                                // lock, so later pool code can see that no cleaner is running.
                                pool.cleanupRunning = false;
                                waitNanos = -1L;
                                break evict;
                            }
                            // The connection leaves the deque under the lock, but its socket is
                            // closed after the lock is released, so closing never blocks other
                            // pool users.
                            pool.connections.remove(longestIdle);
                        }
                        QuietCloser.closeSilently(longestIdle.socket);
                        // A zero wait makes the loop scan again at once, so several excess
                        // connections are evicted one per pass.
                        waitNanos = 0L;
                    }
                    if (waitNanos == -1L) {
                        return;
                    }
                    if (waitNanos > 0L) {
                        // wait takes milliseconds plus extra nanoseconds. For example,
                        // 180000000123 ns splits into 180000 ms and 123 ns.
                        long waitMillis = waitNanos / 1000000L;
                        long remainderNanos = waitNanos - 1000000L * waitMillis;
                        synchronized (pool) {
                            try {
                                // Waiting on the pool releases its monitor, so other threads can
                                // use the pool while this one sleeps. An interrupt or notify only
                                // starts the next scan early.
                                pool.wait(waitMillis, (int) remainderNanos);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }
}
