package app.ad.view;

import android.app.Activity;
import android.content.Intent;

import app.ad.AdMediator;
import app.common.AdError2;
import app.common.Logger;
import app.nativead.AdClickListener;
import app.nativead.NativeAdParser;
import jp.co.privonia.gnadsdk.rewardvideo.GNSRewardVideoActivity;

/**
 * A reward video ad of one zone. Load results reach listener through adMediator; show() plays the
 * loaded ad in GNSRewardVideoActivity.
 */
public class RewardVideoAd implements AdClickListener {
    // the player of the ad being shown, read by GNSRewardVideoActivity
    public static NativeAdView2 currentView;

    public final String zoneId;
    public final Activity activity;
    public final Logger logger = Logger.getInstance();
    public AdListener2 listener;
    public NativeAdParser adParser;
    public final AdMediator adMediator;

    public RewardVideoAd(String zoneId, Activity activity) {
        this.zoneId = zoneId;
        this.activity = activity;
        logger.init(activity);
        this.adMediator = new AdMediator(activity, zoneId, "") {
            // null means the load succeeded
            @Override
            public void notifyApp(AdError2 reason) {
                if (listener == null) {
                    return;
                }
                if (reason == null) {
                    listener.onAdClosed();
                } else {
                    listener.onAdClicked2(reason);
                }
            }
        };
    }

    public void prepare() {
        logger.log(3, "RewardVideo", "prepare zoneId=" + zoneId);
    }

    public void loadAd(boolean rtb) {
        logger.log(3, "RewardVideo", "loadAd rtb=" + rtb);
        adMediator.loadAd();
    }

    public boolean isReady() {
        return currentView != null && currentView.videoView != null && currentView.videoView.adLoaded;
    }

    public void show() {
        if (isReady()) {
            activity.startActivity(new Intent(activity, GNSRewardVideoActivity.class));
        }
    }

    // the ad was closed
    public void close() {
        if (listener != null) {
            listener.onAdLoaded2(new AdPager(zoneId));
        }
    }
}
