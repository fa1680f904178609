/*
 * Bridges the Google Mobile Ads mediation Adapter API to the app's RewardVideoAd for rewarded
 * video, routing events through an AdCallbackDispatcher. initialize reports success at once.
 * loadRewardedAd reads the zone ID from the server parameters, builds the ad, points the ad's and
 * its mediator's listeners at the dispatcher, starts the mediator, prepares the ad, stores the
 * load callback and then loads. showAd depends on that prior load for the rewardVideoAd field, and
 * it reports a not-ready ad as a show failure.
 */
package jp.co.privonia.gnadgooglerewardmediationadapter;

import app.ad.AdMediator;
import app.ad.view.RewardVideoAd;

import ads.mediation.AdCallbackDispatcher;

import app.common.Logger;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

/**
 * Google Admob RTB リワードビデオアダプター
 */
public class GNRTBAdGoogleRewardMediation extends Adapter implements MediationRewardedAd {
    // リスナーの委譲先
    public final AdCallbackDispatcher mediatorListener = new AdCallbackDispatcher(this, 18);

    // リワード動画広告
    public RewardVideoAd rewardVideoAd;

    // ロードのコールバック
    public MediationAdLoadCallback loadCallback;

    // リワードのコールバック
    public MediationRewardedAdCallback rewardedCallback;

    // Zone ID
    public String zoneId;

    /**
     * ロガー
     */
    public final Logger logger = Logger.getInstance();

    /**
     * SDKバージョンの取得
     * @return VersionInfo SDKのバージョン
     */
    @Override
    public VersionInfo getSDKVersionInfo() {
        // The fixed string "8.5.0" splits into major 8, minor 5, micro 0; fewer than three parts
        // would throw.
        String versionString = "8.5.0";
        String[] version = versionString.split("\\.");

        return new VersionInfo(
                Integer.parseInt(version[0]),
                Integer.parseInt(version[1]),
                Integer.parseInt(version[2]));
    }

    /**
     * アダプターのバージョンを取得
     * @return VersionInfo アダプターのバージョン
     */
    @Override
    public VersionInfo getVersionInfo() {
        String versionString = "8.5.0.0";
        String[] version = versionString.split("\\.");

        return new VersionInfo(
                Integer.parseInt(version[0]),
                Integer.parseInt(version[1]),
                Integer.parseInt(version[2]) * 100 + Integer.parseInt(version[3]));
    }

    /**
     * GoogleMobileAdsSDKの初期化時に呼び出されるメソッド
     * @param context 通常はアプリケーションContext
     * @param initializationCompleteCallback 初期化完了をリスナーに通知する際に使うコールバック
     * @param list メディエーション設定の一覧
     */
    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        // No setup is done; success is reported immediately regardless of the configurations.
        initializationCompleteCallback.onInitializationSucceeded();// 初期化完了を通知
    }

    /**
     * 広告のロード
     * @param mediationRewardedAdConfiguration ロードするAdに関するデータ
     * @param adLoadCallback アダプター側からリスナーにイベントを発行する場合に使用するコールバック
     */
    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> adLoadCallback) {
        // Contextを取得
        Context context = mediationRewardedAdConfiguration.getContext();
        // A non-Activity context, including null, fails the load at once because RewardVideoAd is
        // built with an Activity.
        if (!(context instanceof Activity)) {
            adLoadCallback.onFailure("Paramter error.");
            return;
        }

        // タグから設定されているゾーンIDを取得
        Bundle serverParameters = mediationRewardedAdConfiguration.getServerParameters();
        // This is null if the "parameter" key is missing, and it is used as the zone ID unchanged.
        zoneId = serverParameters.getString("parameter");

        // アドを作成
        rewardVideoAd = new RewardVideoAd(zoneId, (Activity)context);
        // Ad and mediator events both go to the one dispatcher, which was constructed with this
        // adapter.
        rewardVideoAd.listener = mediatorListener;
        rewardVideoAd.adMediator.listener = mediatorListener;

        // 開始処理
        Logger adLogger = rewardVideoAd.logger;
        adLogger.print(Log.DEBUG, "RewardVideo", "onStart()");
        AdMediator adMediator = rewardVideoAd.adMediator;
        // Without a mediator, start is skipped and an error is logged, but prepare and the load
        // still run.
        if (adMediator != null) {
            adMediator.start();
        } else {
            adLogger.error("RewardVideo", "onStart() mMediator instance does not exist.");
        }

        rewardVideoAd.prepare();

        // コールバックを保持
        loadCallback = adLoadCallback;

        String text = "GNSRewardVideoAd loadRequest = " + zoneId;
        logger.log(Log.INFO, "GNRTBAdGoogleRewardMediation", text);


        // Loading starts with true; this is the only step of loadRewardedAd that differs from
        // GNAdGoogleRewardMediationAdapter, which passes false.
        rewardVideoAd.loadAd(true);
    }

    /**
     * 広告が取得できてる状態でアプリから呼ばれる
     * @param context GoogleMobileAdsSDKからコールされる際には、アプリから渡される開始時のContextが渡される
     */
    @Override
    public void showAd(Context context) {
        String message = "showAd show zoneId = " + zoneId;
        logger.print(Log.DEBUG, "GNRTBAdGoogleRewardMediation", message);

        // When isReady is false, the failure goes to rewardedCallback and nothing is shown.
        if (rewardVideoAd.isReady()) {
            rewardVideoAd.show();
        } else {
            rewardedCallback.onAdFailedToShow("Ad is unavailable to show.");
        }
    }
}
