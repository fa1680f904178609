package app.ad.view;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import api.ApiResult;
import app.ad.AdMediator;
import app.ad.AdvertisingIdHelper;
import app.ad.EnvConfig;
import app.ads3.MultiAdapter;
import app.common.AdException;
import app.common.Logger;
import app.core.AdTarget;
import app.core.LocationUpdater;
import app.nativead.AdClickListener;
import app.nativead.NativeAdParser;
import app.utils.CoreUtilsKt;
import jp.co.privonia.gnadsdk.rewardvideo.GNSRewardVideoActivity;

/**
 * A reward video ad of one zone. Results reach listener: onAdLoaded for a loaded ad,
 * onAdFailedToLoad for a failure. An RTB load asks the SDK's ad server (EnvConfig's native ad base URL) for one
 * native video ad and plays it in GNSRewardVideoActivity; any other load goes through adMediator.
 */
public class RewardVideoAd implements AdClickListener {
    // the player of the ad being shown, read by GNSRewardVideoActivity
    public static RewardVideoAdView currentView;

    public final String zoneId;
    public final Activity activity;
    public final Logger logger = Logger.getInstance();
    public RewardVideoAdListener listener;
    public NativeAdParser adParser;
    public RewardVideoAdView adView;
    public final AdMediator adMediator;
    // a load is under way; a failure is reported once per ad
    public boolean loading;
    public boolean failureReported;

    public RewardVideoAd(String zoneId, Activity activity) {
        this.zoneId = zoneId;
        this.activity = activity;
        logger.init(activity);
        EnvConfig.getInstance().readManifestMetaData(activity);
        this.adMediator = new AdMediator(activity, zoneId, "") {
            // null means the load succeeded
            @Override
            public void notifyApp(AdException reason) {
                if (listener == null) {
                    return;
                }
                if (reason == null) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(reason);
                }
            }
        };
    }

    public void prepare() {
        logger.log(3, "RewardVideo", "prepare zoneId=" + zoneId);
    }

    public void loadAd(boolean rtb) {
        logger.log(3, "RewardVideo", "loadAd rtb=" + rtb);
        loading = true;
        failureReported = false;
        if (rtb) {
            new Thread(this::requestAd).start();
        } else {
            adMediator.loadAd();
        }
    }

    // the ad request of an RTB load; runs on its own thread
    public void requestAd() {
        String url = EnvConfig.getInstance().testNadSdkBaseUrl;
        try {
            if (url == null || url.isEmpty()) {
                // no ad server is configured
                throw new AdException("Privonia", 1101);
            }
            ApiResult result = CoreUtilsKt.fetchApiResponse(activity, url, zoneId, logger,
                    AdvertisingIdHelper.getUserAgent(activity), (LocationUpdater) adMediator.fetcher.locationListener);
            if (result.statusCode != 200) {
                throw new AdException("Privonia", result.statusCode == -2 ? 1001 : 80011);
            }
            AdTarget target = new AdTarget();
            target.listener = this;
            target.context = activity;
            NativeAdParser parser = new NativeAdParser(activity, new JSONObject(result.response), target);
            if (!parser.parsed || parser.vastXml.isEmpty()) {
                throw new AdException("Privonia", 80011);
            }
            activity.runOnUiThread(() -> onAdReceived(parser));
        } catch (Exception e) {
            AdException error = e instanceof AdException ? (AdException) e : new AdException("Privonia", 9001, e.getMessage());
            activity.runOnUiThread(() -> onLoadFailed(error));
        }
    }

    // builds the player and loads the ad's VAST; the ad counts as loaded from here
    public void onAdReceived(NativeAdParser parser) {
        RewardVideoAdView view = new RewardVideoAdView(activity, null);
        view.nativeAd = parser;
        view.listener = this;
        view.mediaTracker = new MultiAdapter(view, 0);
        view.videoView.listener = view.mediaTracker;
        adParser = parser;
        adView = view;
        view.loadMedia(parser.vastXml);
        loading = false;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void onLoadFailed(AdException error) {
        loading = false;
        if (listener != null && !failureReported) {
            failureReported = true;
            listener.onAdFailedToLoad(error);
        }
    }

    public boolean isReady() {
        return adView != null && adView.videoView != null && adView.videoView.adLoaded;
    }

    public void show() {
        if (isReady()) {
            currentView = adView;
            activity.startActivity(new Intent(activity, GNSRewardVideoActivity.class));
        }
    }

    // the ad was closed
    public void close() {
        Activity shown = GNSRewardVideoActivity.instance;
        if (shown != null) {
            shown.finish();
            GNSRewardVideoActivity.instance = null;
        }
        if (listener != null) {
            listener.onAdClosed(new AdReward(zoneId));
        }
    }
}
