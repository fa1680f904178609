/*
 * A fake of the Google Mobile Ads host's side for adapter tests: every listener and callback
 * method turns its call into a readable string, appends it to events in call order and prints it
 * under the instance's name. onSuccess returns the same object, so the load callback and the later
 * rewarded-ad callbacks land in one list. The static helpers drive Robolectric: until pumps the
 * main looper, preparedPlayer hands back a ShadowMediaPlayer-backed player in the prepared state,
 * and logged searches the captured log of the SDK's native ad.
 */
package jp.co.privonia;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the Google Mobile Ads host hands an adapter as listener and callbacks: each call is kept and printed. */
public final class HostCallbacks implements CustomEventBannerListener, CustomEventInterstitialListener,
        MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>, MediationRewardedAdCallback,
        InitializationCompleteCallback {
    /**
     * A copy-on-write list, so the test thread can poll it inside until while callbacks append to
     * it from any thread.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final String name;

    public HostCallbacks(String name) {
        this.name = name;
    }

    /**
     * The name prefix tells apart the printed lines of several instances that run in one test.
     */
    private void add(String event) {
        events.add(event);
        System.out.println(name + ": " + event);
    }

    /** Runs the main looper (and the clock, stepMs at a time) until the condition holds, at most 10 s of wall time. */
    public static void until(long stepMs, BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall time because idleFor only moves Robolectric's fake clock; with
        // stepMs 10 and the 20 ms sleep, about 500 passes fit in 10 s, which is about 5 s of fake
        // time.
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before each step, so one that already holds returns at once
        // without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            // idleFor only runs tasks queued on the main looper; the real sleep gives background
            // threads, such as the local servers' handlers, time to finish.
            Thread.sleep(20);
        }
    }

    /** A media player prepared on the URL (30 s), as the platform's VideoView would hand to its prepared listener. */
    public static MediaPlayer preparedPlayer(String url) throws Exception {
        // The URL must be registered before setDataSource, since ShadowMediaPlayer rejects data
        // sources it has no media info for; MediaInfo(30000, 0) gives a 30 s duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        // prepare is synchronous, so the player is already prepared when it is returned.
        player.prepare();
        return player;
    }

    /** The first line the SDK's native ad logged that starts with prefix, or "". */
    public static String logged(String prefix) {
        // Only the GNNativeAd tag is searched; the whole message is returned, so callers print it
        // directly, and "" prints as nothing when no line matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GNNativeAd")) {
            if (item.msg.startsWith(prefix)) return item.msg;
        }
        return "";
    }

    @Override public void onAdLoaded(View view) { add("onAdLoaded(" + view.getClass().getSimpleName() + ")"); }
    @Override public void onAdLoaded() { add("onAdLoaded()"); }
    @Override public void onAdFailedToLoad(int errorCode) { add("onAdFailedToLoad(" + errorCode + ")"); }
    @Override public void onAdOpened() { add("onAdOpened()"); }
    @Override public void onAdClicked() { add("onAdClicked()"); }
    @Override public void onAdClosed() { add("onAdClosed()"); }
    @Override public void onAdLeftApplication() { add("onAdLeftApplication()"); }
    @Override public void onInitializationSucceeded() { add("onInitializationSucceeded()"); }

    /**
     * Returning this makes the host route reportAdImpression, onVideoStart, onUserEarnedReward and
     * the rest to this same recorder.
     */
    @Override public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) {
        add("onSuccess(" + ad.getClass().getSimpleName() + ")");
        return this;
    }

    @Override public void onFailure(String error) { add("onFailure(" + error + ")"); }
    @Override public void reportAdImpression() { add("reportAdImpression()"); }
    @Override public void reportAdClicked() { add("reportAdClicked()"); }
    @Override public void onVideoStart() { add("onVideoStart()"); }
    @Override public void onUserEarnedReward(RewardItem reward) { add("onUserEarnedReward(" + reward.getType() + ", " + reward.getAmount() + ")"); }
    @Override public void onAdFailedToShow(String error) { add("onAdFailedToShow(" + error + ")"); }
}
