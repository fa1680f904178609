/*
 * Exercises the bundled ad SDK through its Google Mobile Ads mediation adapters for banner,
 * interstitial and rewarded ads, with host recording each callback the SDK makes as a string.
 * LocalAdServer supplies the zone, banner and reward answers and records each request path, so
 * tests check both what the SDK asked for and what it reported. Loading runs off the main thread,
 * so tests wait on until for the expected events or state before asserting. Where Robolectric's
 * WebView and VideoView do nothing, the tests call the SDK's listeners and clients themselves. The
 * reward tests share loadRewardAd and show, which load an ad and then open its screen.
 */
package jp.co.privonia;

import static jp.co.privonia.HostCallbacks.logged;
import static jp.co.privonia.HostCallbacks.preparedPlayer;
import static jp.co.privonia.HostCallbacks.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import ad.banner.BannerPager;
import ad.banner.RotationTask;
import app.ad.EnvConfig;
import app.ad.AdSource;
import app.ad.view.DialogView;
import app.dispatch3.DispatchTask;
import app.media.PlaybackState;
import app.media.VastAd;
import app.media.VastVideoPlayerView;
import app.nativead.NativeAdParser;
import jp.co.privonia.gnadgooglebannermediationadapter.GNAdGoogleBannerMediationAdapter;
import jp.co.privonia.gnadgooglefullscreeninterstitialmediationadapter.GNAdGoogleFullscreenInterstitialMediationAdapter;
import jp.co.privonia.gnadgooglerewardmediationadapter.GNAdGoogleRewardMediationAdapter;
import jp.co.privonia.gnadgooglerewardmediationadapter.GNRTBAdGoogleRewardMediation;
import jp.co.privonia.gnadsdk.banner.GNAdWebActivity;
import jp.co.privonia.gnadsdk.rewardvideo.GNSRewardVideoActivity;
import jp.co.privonia.gnadsdk.video.GNVideoViewActivity;

/** The bundled ad SDK's adapters, called as Google Mobile Ads calls them, against LocalAdServer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdSdkTest {
    /**
     * Recreated before each test and closed after, so answers and recorded requests never carry
     * over between tests.
     */
    private LocalAdServer server;
    /**
     * Collects the callbacks made to the host as strings such as onAdLoaded(BannerAdView), in call
     * order.
     */
    private final HostCallbacks host = new HostCallbacks("host");
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Set before the activity is built and cleared after each test, since system properties
        // are JVM-wide and would otherwise reach later test classes.
        System.setProperty("robolectric.createActivityContexts", "true");
        server = new LocalAdServer();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        server.close();
    }

    @Test
    public void bannerShowsTheServersTagAndRefreshes() throws Exception {
        server.answer("/banner", server.bannerAd("<b>AD-1</b>", 10));
        GNAdGoogleBannerMediationAdapter adapter = new GNAdGoogleBannerMediationAdapter();
        adapter.requestBannerAd(activity, host, "123", AdSize.BANNER, null, null);
        BannerPager pager = adapter.adView.bannerPager;
        // The tag is fetched off the main thread; slot 0 is set once it has been loaded into its
        // WebView.
        until(10, () -> pager.slots[0] != null);
        // The first request carries ad_blank=1 along with the version, zone, app id and yield
        // parameters.
        assertTrue(server.requests.get(0).startsWith("/banner?ver=8.5.1&zoneid=123&app_id=123&yield=1&ad_blank=1"));
        WebView web = pager.slots[0].webView;
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<b>AD-1</b>"));
        // Robolectric's WebView renders nothing: the page's end is handed to the SDK's client
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://a-mobile.genieesspv.jp");
        // Only after the page finishes does the adapter report onAdLoaded, naming the view's
        // class.
        assertEquals(Collections.singletonList("onAdLoaded(BannerAdView)"), host.events);
        // The rotation interval taken from the answer is 15000 ms.
        assertEquals(15000, pager.rotationIntervalMs);
        // the rotation timer's step (15 s) asks for the next tag into the other slot
        server.answer("/banner", server.bannerAd("<b>AD-2</b>", 10));
        // Running the timer's task by hand skips the 15 s wait; the next tag fills slot 1, the
        // pager's other slot.
        new RotationTask(pager, 0).run();
        until(10, () -> pager.slots[1] != null);
        // Requests after the first leave out ad_blank.
        assertFalse(server.requests.get(1).contains("ad_blank"));
        assertTrue(shadowOf(pager.slots[1].webView).getLastLoadDataWithBaseURL().data.contains("<b>AD-2</b>"));
    }

    @Test
    public void bannerClickOpensTheInternalBrowserAndTellsTheHost() throws Exception {
        // browser_type 2 in place of 1 makes a click open the SDK's own browser activity.
        server.answer("/banner", server.bannerAd("<b>AD-1</b>", 10).replace("\"browser_type\":1", "\"browser_type\":2"));
        GNAdGoogleBannerMediationAdapter adapter = new GNAdGoogleBannerMediationAdapter();
        adapter.requestBannerAd(activity, host, "123", AdSize.BANNER, null, null);
        until(10, () -> adapter.adView.bannerPager.slots[0] != null);
        WebView web = adapter.adView.bannerPager.slots[0].webView;
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://a-mobile.genieesspv.jp");
        // The view is attached and laid out so it can take the touch below.
        activity.setContentView(adapter.adView);
        shadowOf(Looper.getMainLooper()).idle();
        // The touch comes before the URL load, so the load is handled as a click:
        // shouldOverrideUrlLoading returns true and starts GNAdWebActivity with the URL.
        adapter.adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://landing.example/"));
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(GNAdWebActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://landing.example/", browser.getStringExtra("URL"));
        // Becoming visible again after the browser reports onAdClosed, after the click's
        // onAdClicked and onAdOpened.
        adapter.adView.onWindowVisibilityChanged(View.VISIBLE);
        assertEquals(Arrays.asList("onAdLoaded(BannerAdView)", "onAdClicked()", "onAdOpened()", "onAdClosed()"), host.events);
    }

    @Test
    public void bannerWithoutAdFailsAsNoFill() throws Exception {
        // With no banner answer set, the load fails with Google's no-fill code 3.
        new GNAdGoogleBannerMediationAdapter().requestBannerAd(activity, host, "123", AdSize.BANNER, null, null);
        until(10, () -> !host.events.isEmpty());
        assertEquals(Collections.singletonList("onAdFailedToLoad(3)"), host.events);
    }

    @Test
    public void bannerWithoutASizeFailsAsAnInvalidRequest() {
        // A null size fails on the calling thread with code 1, an invalid request, so no wait is
        // needed.
        new GNAdGoogleBannerMediationAdapter().requestBannerAd(activity, host, "123", null, null, null);
        assertEquals(Collections.singletonList("onAdFailedToLoad(1)"), host.events);
    }

    @Test
    public void interstitialAppliesTheZoneAndFailsForItsOutsideNetwork() throws Exception {
        // The zone answer's first ad source names the network SampleNetwork.
        server.zone(server.zoneInfo(3));
        GNAdGoogleFullscreenInterstitialMediationAdapter adapter = new GNAdGoogleFullscreenInterstitialMediationAdapter();
        adapter.requestInterstitialAd(activity, host, "456", null, null);
        until(10, () -> !host.events.isEmpty());
        // The zone is requested before the failure is reported.
        assertTrue(server.requests.get(0).startsWith("/zone?ver=8.5.1&zoneid=456"));
        AdSource source = (AdSource) adapter.interstitialSession.mediator.controller.zoneInfo.adSources.get(0);
        assertEquals("SampleNetwork", source.adnwName);
        // the network's adapter class is not in the app: the SDK fails the source (81011), a Google code 0
        assertEquals(Collections.singletonList("onAdFailedToLoad(0)"), host.events);
    }

    @Test
    public void interstitialLoadsWithAnotherConnectionTypeAndItsDestroyEndsTheMediatorThread() throws Exception {
        server.zone(server.zoneInfo(3));
        // the manifest's gnsenv.connection_type names neither wifi nor imt
        EnvConfig.getInstance().connectionType = "lte";
        GNAdGoogleFullscreenInterstitialMediationAdapter adapter = new GNAdGoogleFullscreenInterstitialMediationAdapter();
        adapter.requestInterstitialAd(activity, host, "456", null, null);
        until(10, () -> !host.events.isEmpty());
        assertEquals(Collections.singletonList("onAdFailedToLoad(0)"), host.events);
        // The mediator's handler runs on its own looper thread; onDestroy must end it within the 2
        // s join.
        Thread thread = adapter.interstitialSession.mediator.handler.getLooper().getThread();
        adapter.onDestroy();
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void rewardSourceOfAdapterVersion10IsTried() throws Exception {
        // The stored video adapter version is committed before the load reads it.
        activity.getSharedPreferences("privonia_pref.dat", 0).edit().putString("video_adapter_version", "10.0.0").commit();
        server.zone(server.zoneInfo(2));
        new GNAdGoogleRewardMediationAdapter().loadRewardedAd(config("789"), host);
        until(10, () -> !host.events.isEmpty());
        // the network's adapter class is not in the app (81011), not an adapter older than 6.1.0 (80001)
        assertTrue(ShadowLog.getLogsForTag("GNAdGoogleRewardMediationAdapter").stream().anyMatch(item -> item.msg.contains("ErrorCode = 81011")));
    }

    @Test
    public void malformedZoneAnswerIsAskedAgain() throws Exception {
        // A truncated JSON answer can't be parsed, so the mediator loads again; loadCount reaching
        // 2 shows the retry was counted while host still has no callback.
        server.zone("{\"index\":");
        GNAdGoogleRewardMediationAdapter adapter = new GNAdGoogleRewardMediationAdapter();
        adapter.loadRewardedAd(config("789"), host);
        until(10, () -> adapter.rewardVideoAd.adMediator.loadCount == 2);
        assertTrue(host.events.isEmpty());
        // the retry comes 2 s later and reads the zone
        server.zone(server.zoneInfo(2));
        // The wait allows 100 for the delayed retry, against 10 elsewhere.
        until(100, () -> !host.events.isEmpty());
        // Exactly two zone requests, the malformed one and the retry, with no third after it.
        assertEquals(2, server.requestsTo("/zone?ver=8.5.1&zoneid=789").size());
        // The retried load still ends in this failure message.
        assertEquals("onFailure(Something happened internally for instance, an invalid response was received from the ad server)", host.events.get(0));
    }

    @Test
    public void rtbRewardPlaysTheWrappedVastAndRewards() throws Exception {
        // The RTB adapter first requests /reward with tkf=1.
        GNRTBAdGoogleRewardMediation adapter = loadRewardAd();
        assertTrue(server.requests.get(0).startsWith("/reward?ver=8.5.1&zoneid=789&tkf=1"));
        VastAd vast = adapter.rewardVideoAd.adView.videoView.vastAd;
        // The answer's VAST is a wrapper; its media file is served over https, and
        // getTrackingUrls(2) lists the wrapper's start URL before the inline one.
        assertTrue(vast.isWrapper);
        assertEquals(server.httpsUrl("/v.mp4"), vast.getMediaFileUrl());
        assertEquals(Arrays.asList(server.url("/t/wstart"), server.url("/t/start")), vast.getTrackingUrls(2));
        GNSRewardVideoActivity screen = show(adapter);
        VideoView video = adapter.rewardVideoAd.adView.videoView.videoView;
        // A MediaPlayer prepared for the media URL, handed to the VideoView's own listeners.
        MediaPlayer player = preparedPlayer(server.httpsUrl("/v.mp4"));
        // Robolectric's VideoView plays nothing: prepared, position and completion come from the test
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        until(10, video::isPlaying);
        // One second of looper time and a seek to 1100 ms show the SDK playback moving, so it
        // fires onVideoStart and each start tracker once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video.seekTo(1100);
        until(10, () -> host.events.contains("onVideoStart()") && server.requestsTo("/t/start").size() == 1);
        assertEquals(1, server.requestsTo("/t/wstart").size());
        // Completion fires the complete tracker and rewards the host with 10 coin.
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        until(10, () -> server.requestsTo("/t/complete").size() == 1);
        assertTrue(host.events.contains("onUserEarnedReward(coin, 10)"));
        // each tracking request's worker thread ends once its URLs are sent
        until(10, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("GNSTrackingRequest")));
        // After completion, Back finishes at once with no confirm dialog, and onAdClosed is the
        // last event.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals("onAdClosed()", host.events.get(host.events.size() - 1));
    }

    @Test
    public void rewardClosedBeforeTheEndGivesNoReward() throws Exception {
        GNRTBAdGoogleRewardMediation adapter = loadRewardAd();
        GNSRewardVideoActivity screen = show(adapter);
        VastVideoPlayerView player = adapter.rewardVideoAd.adView.videoView;
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(preparedPlayer(server.httpsUrl("/v.mp4")));
        // Playback is awaited through playState rather than the VideoView.
        until(10, () -> player.playState == PlaybackState.PLAYING);
        DialogView dialog = adapter.rewardVideoAd.adView.rewardDialog;
        // the close button while playing pauses and asks first; Resume goes on
        player.closeButton.performClick();
        // SUSPENDED while the dialog shows; its negative button resumes playing and hides it.
        assertEquals(PlaybackState.SUSPENDED, player.playState);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        dialog.negativeButton.performClick();
        assertEquals(PlaybackState.PLAYING, player.playState);
        assertEquals(View.GONE, dialog.getVisibility());
        // Back while playing asks the same; Close ends the ad
        screen.onBackPressed();
        // Back while playing does not finish; it shows the same dialog with this title and
        // message.
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("Close the video?", dialog.titleView.getText().toString());
        assertEquals("Closing now gives no reward.", dialog.messageView.getText().toString());
        // The positive button finishes the screen; host gets only load success and close, with no
        // onVideoStart and no reward.
        dialog.positiveButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("onSuccess(GNRTBAdGoogleRewardMediation)", "onAdClosed()"), host.events);
    }

    @Test
    public void nativeAdIsReadAndItsTrackersFire() throws Exception {
        GNRTBAdGoogleRewardMediation adapter = loadRewardAd();
        // The parser holds the native fields from the reward answer: title, icon URL and the
        // wrapper VAST XML.
        NativeAdParser ad = adapter.rewardVideoAd.adParser;
        assertEquals("Sample title", ad.title);
        assertEquals(server.url("/icon.png"), ad.iconUrl);
        assertEquals(server.wrapperVast(), ad.vastXml);
        // The action button shows the answer's call-to-action text.
        assertEquals("Install", adapter.rewardVideoAd.adView.actionButton.getText().toString());
        show(adapter);
        // the trackers are HTML tags loaded into a WebView, which Robolectric never fetches
        until(10, () -> logged("onTrackingImpression tag: ").contains(server.url("/imp")));
        // Clicking the action button fires the click tracker, whose ts parameter has its
        // [TIMESTAMP] placeholder replaced.
        adapter.rewardVideoAd.adView.actionButton.performClick();
        until(10, () -> logged("onTrackingClick tag: ").contains(server.url("/click?ts=")));
        assertFalse(logged("onTrackingClick tag: ").contains("[TIMESTAMP]"));
    }

    @Test
    public void vastReadsTheChosenMediaSizeAndSkipsDecimalPercents() {
        // Two media files, mp4 at 1280x720 and webm at 640x360; the mp4 is chosen and its size is
        // read from the same element.
        VastAd vast = new VastAd("<VAST version=\"3.0\"><Ad id=\"1\"><InLine><Creatives><Creative><Linear><TrackingEvents>"
                + "<Tracking event=\"progress\" offset=\"12.5%\">" + server.url("/t/p") + "</Tracking></TrackingEvents><MediaFiles>"
                + "<MediaFile type=\"video/mp4\" width=\"1280\" height=\"720\">" + server.url("/v.mp4") + "</MediaFile>"
                + "<MediaFile type=\"video/webm\" width=\"640\" height=\"360\">" + server.url("/v.webm") + "</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        assertEquals(server.url("/v.mp4"), vast.getMediaFileUrl());
        assertEquals(1280, vast.mediaFileWidth);
        assertEquals(720, vast.getMediaFileHeight());
        // The 12.5% offset is not a whole percent, so no percent progress event is kept.
        assertTrue(vast.getPercentProgressEvents().isEmpty());
    }

    @Test
    public void videoScreenKeepsReadingThePlaybackPosition() throws Exception {
        // The activity is made with new and never launched; only its videoView, playing and
        // position fields are used.
        GNVideoViewActivity screen = new GNVideoViewActivity();
        screen.videoView = new VideoView(activity);
        screen.videoView.start();
        screen.videoView.seekTo(500);
        screen.playing = 1;
        // While playing is 1 the task keeps copying the VideoView's position into screen.position;
        // setting it to 0 ends the thread, which the 5 s join checks.
        Thread poll = new Thread(new DispatchTask(screen, 15));
        poll.start();
        until(10, () -> screen.position == 500);
        screen.videoView.seekTo(1000);
        until(10, () -> screen.position == 1000);
        screen.playing = 0;
        poll.join(5000);
        assertFalse(poll.isAlive());
    }

    @Test
    public void malformedRewardResponseFailsTheLoad() throws Exception {
        // Truncated JSON for /reward fails the load with the internal-error message.
        server.answer("/reward", "{\"title\":");
        new GNRTBAdGoogleRewardMediation().loadRewardedAd(config("789"), host);
        until(10, () -> !host.events.isEmpty());
        assertEquals("onFailure(Something happened internally for instance, an invalid response was received from the ad server)", host.events.get(0));
    }

    private MediationRewardedAdConfiguration config(String zone) {
        // The zone id travels in the server parameters under the key "parameter".
        Bundle parameters = new Bundle();
        parameters.putString("parameter", zone);
        return new MediationRewardedAdConfiguration(activity, parameters);
    }

    private GNRTBAdGoogleRewardMediation loadRewardAd() throws Exception {
        // Sets up the reward answer, loads it, waits until the ad is ready and checks the first
        // event is onSuccess.
        server.rewardAd();
        GNRTBAdGoogleRewardMediation adapter = new GNRTBAdGoogleRewardMediation();
        adapter.loadRewardedAd(config("789"), host);
        until(10, () -> adapter.rewardVideoAd.isReady());
        assertEquals("onSuccess(GNRTBAdGoogleRewardMediation)", host.events.get(0));
        return adapter;
    }

    private GNSRewardVideoActivity show(GNRTBAdGoogleRewardMediation adapter) {
        // showAd starts the reward screen from the test activity; Robolectric only records that
        // start, so the screen is built and set up from the recorded intent.
        adapter.showAd(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(GNSRewardVideoActivity.class, intent).setup().get();
    }
}
