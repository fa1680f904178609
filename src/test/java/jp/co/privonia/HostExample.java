/*
 * Drives the banner, interstitial, reward and RTB reward adapters one after another against one
 * LocalAdServer and one Activity, waiting with until after each request. The order matters: the
 * banner reads /banner, the base URL the server sets up first, then zone() moves that base URL to
 * /zone for the interstitial and the reward, while the RTB reward reads /reward through its own
 * base URL. Each stage gets its own HostCallbacks, so its events are printed and kept apart. At
 * the end it prints every request the server saw, with query strings cut short.
 */
package jp.co.privonia;

import static jp.co.privonia.HostCallbacks.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import jp.co.privonia.gnadgooglebannermediationadapter.GNAdGoogleBannerMediationAdapter;
import jp.co.privonia.gnadgooglefullscreeninterstitialmediationadapter.GNAdGoogleFullscreenInterstitialMediationAdapter;
import jp.co.privonia.gnadgooglerewardmediationadapter.GNAdGoogleRewardMediationAdapter;
import jp.co.privonia.gnadgooglerewardmediationadapter.GNRTBAdGoogleRewardMediation;
import jp.co.privonia.gnadsdk.rewardvideo.GNSRewardVideoActivity;

/**
 * The SDK's adapters as Google Mobile Ads runs them (public no-arg constructor, then its calls), against
 * LocalAdServer with a banner ad, zone info for the interstitial and the reward and an RTB reward ad; prints what reaches the host and what the server saw.
 * Run: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HostExample {

    @Test
    public void run() throws Exception {
        // Set before setupActivity so Robolectric builds activity contexts, and cleared in finally
        // so later tests in the same JVM do not inherit it.
        System.setProperty("robolectric.createActivityContexts", "true");
        // Closing the server stops both HTTP and HTTPS sides and drops the EnvConfig instance it
        // had pointed at itself.
        try (LocalAdServer server = new LocalAdServer()) {
            server.answer("/banner", server.bannerAd("<b>Sample banner</b>", 30));
            // The RTB reward answers are registered up front; they stay on their own paths, so the
            // banner and zone stages do not touch them.
            server.rewardAd();
            Activity activity = Robolectric.setupActivity(Activity.class);

            HostCallbacks banner = new HostCallbacks("banner");
            GNAdGoogleBannerMediationAdapter bannerAdapter = new GNAdGoogleBannerMediationAdapter();
            bannerAdapter.requestBannerAd(activity, banner, "123", AdSize.BANNER, null, null);
            // Reads the adapter's pager directly and waits until its first slot holds a page,
            // stepping the clock 10 ms at a time.
            until(10, () -> bannerAdapter.adView.bannerPager.slots[0] != null);
            WebView web = bannerAdapter.adView.bannerPager.slots[0].webView;
            System.out.println("banner: web view got " + shadowOf(web).getLastLoadDataWithBaseURL().data.length() + " chars of HTML");
            // Robolectric's WebView never loads a page, so page finish is reported by hand through
            // the client the SDK installed on it.
            shadowOf(web).getWebViewClient().onPageFinished(web, "https://a-mobile.genieesspv.jp");
            bannerAdapter.onDestroy();

            // the zone of each names one source of an outside network, whose adapter the app does not hold
            HostCallbacks interstitial = new HostCallbacks("interstitial");
            // From here testSdkBaseUrl points at /zone, so the interstitial and reward adapters
            // read zone info of ad type 3 and then 2.
            server.zone(server.zoneInfo(3));
            GNAdGoogleFullscreenInterstitialMediationAdapter interstitialAdapter = new GNAdGoogleFullscreenInterstitialMediationAdapter();
            interstitialAdapter.requestInterstitialAd(activity, interstitial, "456", null, null);
            // Waits for the first host callback of any kind; the printed event shows which one it
            // was.
            until(10, () -> !interstitial.events.isEmpty());
            interstitialAdapter.showInterstitial();
            System.out.println("interstitial: showInterstitial returned (nothing loaded)");

            HostCallbacks reward = new HostCallbacks("reward");
            server.zone(server.zoneInfo(2));
            GNAdGoogleRewardMediationAdapter rewardAdapter = new GNAdGoogleRewardMediationAdapter();
            // The same recorder is passed to initialize and to loadRewardedAd, so init and load
            // events share one list.
            rewardAdapter.initialize(activity, reward, Collections.emptyList());
            rewardAdapter.loadRewardedAd(config(activity), reward);
            // Waits until at least two events are recorded, counting those from initialize and
            // from the load.
            until(10, () -> reward.events.size() > 1);
            System.out.println("reward: load failed, so the host does not call showAd");

            HostCallbacks rtb = new HostCallbacks("rtb reward");
            GNRTBAdGoogleRewardMediation rtbAdapter = new GNRTBAdGoogleRewardMediation();
            rtbAdapter.initialize(activity, rtb, Collections.emptyList());
            rtbAdapter.loadRewardedAd(config(activity), rtb);
            // isReady only after the native JSON, the wrapper and inline VAST and the media file
            // have been fetched from the local servers.
            until(10, () -> rtbAdapter.rewardVideoAd.isReady());
            rtbAdapter.showAd(activity);
            // Robolectric records the activity showAd starts instead of launching it, so the
            // reward screen is built from that recorded intent.
            GNSRewardVideoActivity screen = Robolectric.buildActivity(GNSRewardVideoActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            // Robolectric's VideoView plays nothing: prepared, position and end are handed in as a player would
            VideoView video = rtbAdapter.rewardVideoAd.adView.videoView.videoView;
            // The same HTTPS URL as the inline VAST's mp4 media, now known to ShadowMediaPlayer.
            MediaPlayer player = HostCallbacks.preparedPlayer(server.httpsUrl("/v.mp4"));
            shadowOf(video).getOnPreparedListener().onPrepared(player);
            until(10, video::isPlaying);
            // Moves the reported position to 1.1 s before waiting for onVideoStart.
            video.seekTo(1100);
            until(10, () -> rtb.events.contains("onVideoStart()"));
            System.out.println("rtb reward: " + HostCallbacks.logged("onTrackingImpression tag: ") + " (a WebView page; Robolectric fetches nothing)");
            // Completion is handed in by hand as well, before back closes the screen and the
            // complete tracking request is awaited.
            shadowOf(video).getOnCompletionListener().onCompletion(player);
            screen.onBackPressed();
            until(10, () -> server.requestsTo("/t/complete").size() == 1);
            // The regex replaces each query up to the next comma or closing bracket, so "[/imp,
            // /click?ts=5]" prints as "[/imp, /click?...]".
            System.out.println("ad server saw: " + server.requests.toString().replaceAll("\\?[^,\\]]*", "?..."));
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
        }
    }

    /**
     * Both reward adapters get an equal configuration whose only entry is "parameter".
     */
    private static MediationRewardedAdConfiguration config(Activity activity) {
        Bundle parameters = new Bundle();
        parameters.putString("parameter", "789");
        return new MediationRewardedAdConfiguration(activity, parameters);
    }
}
