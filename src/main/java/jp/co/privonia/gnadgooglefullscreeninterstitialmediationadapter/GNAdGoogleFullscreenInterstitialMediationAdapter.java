/*
 * Adapts an interstitial mediator to the Google Mobile Ads custom-event interstitial interface.
 * requestInterstitialAd needs an Activity context. It builds a fresh InterstitialSession with a
 * new InterstitialMediator and destroys the previous session's mediator. It then wires the shared
 * MultiAdapter in as the listener, starts the mediator and requests a load. showInterstitial
 * checks the showing state, the loaded ads and the network, then calls show. Failures in both
 * paths go to the MultiAdapter's onInterstitialLoadFailed. The load and show sections lock the
 * same session object.
 */
package jp.co.privonia.gnadgooglefullscreeninterstitialmediationadapter;

import interstitial.InterstitialMediator;
import interstitial.InterstitialSession;

import app.ad.AdController;
import app.ad.AdvertisingIdHelper;
import app.common.AdException;
import app.common.Logger;
import mediation.Mediator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.SdkUtils;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.mbridge.msdk.foundation.entity.StringHelpers;

/**
 * フルスクリーンインタースティシャル 用 アダプター クラス
 */
public class GNAdGoogleFullscreenInterstitialMediationAdapter implements CustomEventInterstitial {

	public final String TAG;
	/**
	 * Built once, with this adapter, and attached to every session as both its failure listener
	 * and its mediator listener.
	 */
	public final app.ads3.MultiAdapter mediationListener;
	/**
	 * Replaced on each request that has an Activity context; until then it is null, and the
	 * lifecycle methods do nothing.
	 */
	public InterstitialSession interstitialSession;
	/**
	 * Stored before any check in requestInterstitialAd, so it is set even when that request fails.
	 */
	public CustomEventInterstitialListener listener;
	public String zoneId;
	public final Logger logger;

	public GNAdGoogleFullscreenInterstitialMediationAdapter() {
		TAG = "GNAdGoogleFullscreenInterstitialMediationAdapter";
		mediationListener = new app.ads3.MultiAdapter(this, 23);
		logger = Logger.getInstance();
	}


	/**
	 * Clears the mediator's listener before destroying it, so the MultiAdapter no longer receives
	 * its events. It then nulls the session's mediator, after which onPause and onResume only log
	 * an error. Exceptions are logged, not rethrown.
	 */
	@Override
	/**
	 * メディエーターを破棄する
	 */
	public void onDestroy() {
		logger.log(Log.INFO, TAG, "onDestroy");
		if(interstitialSession != null) {
			Logger sessionLogger = interstitialSession.logger;
			sessionLogger.debugLog(Log.DEBUG, "FullscreenInterstitial", "onDestroy()");
			try {
				InterstitialMediator mediator = interstitialSession.mediator;
				if (mediator != null) {
					mediator.adListener = null;
					mediator.destroy();
					interstitialSession.mediator = null;
				}
			} catch (Exception e) {
				sessionLogger.error("FullscreenInterstitial", e.getMessage());
			}
		}
	}

	@Override
	/**
	 * メディエーターを一時停止状態にする
	 */
	public void onPause() {
		logger.log(Log.INFO, TAG, "onPause");
		if(interstitialSession != null) {
			Logger sessionLogger = interstitialSession.logger;
			sessionLogger.debugLog(Log.DEBUG, "FullscreenInterstitial", "onPause()");
			Mediator mediator = interstitialSession.mediator;
			if (mediator != null) {
				// The paused state is the value 4, written straight into the mediator's field.
				mediator.state = 4;
				AdController controller = mediator.controller;
				if (controller != null) {
					switch (controller.mode) {
						case 0:
							controller.logger.debugLog(Log.DEBUG, "Imt", "pause");
							break;
						default:
							controller.logger.debugLog(Log.DEBUG, "Wifi", "pause");
							break;
					}
				}
				for (Object mediationAdapter : mediator.adapters) {
					StringHelpers.ignore(mediationAdapter);
				}
			} else {
				sessionLogger.error("FullscreenInterstitial", "onPause() mMediator instance does not exist.");
			}
		}
	}

	@Override
	/**
	 * メディエーターを再開する
	 */
	public void onResume() {
		logger.log(Log.INFO, TAG, "onResume");
		if(interstitialSession != null) {
			Logger sessionLogger = interstitialSession.logger;
			sessionLogger.debugLog(Log.DEBUG, "FullscreenInterstitial", "onResume()");
			Mediator mediator = interstitialSession.mediator;
			if (mediator != null) {
				// Unlike onPause, which writes the state field directly, resuming is left to the
				// mediator's own resume method.
				mediator.resume();
			} else {
				sessionLogger.error("FullscreenInterstitial", "onResume() mMediator instance does not exist.");
			}
		}
	}

	@Override
	/**
	 * インタースティシャルを取得する
	 */
	public void requestInterstitialAd(
		Context context
		, CustomEventInterstitialListener customEventInterstitialListener
		, String serverParameter
		, MediationAdRequest mediationAdRequest
		, Bundle bundle) {

		listener = customEventInterstitialListener;

		// A context that is not an Activity fails with code 81101 through the MultiAdapter, before
		// the logger is initialised with this context.
		if(!(context instanceof Activity)) {
			logger.error(TAG, "requestInterstitialAd. Context is not activity.");
			mediationListener.onInterstitialLoadFailed(new AdException(81101));
			return;
		}

		logger.init(context);
		logger.log(Log.INFO, TAG, "requestInterstitialAd");
		logger.log(Log.INFO, TAG, "GNAdGoogleFullscreenInterstitialMediationAdapter version = "+"8.5.0.0");

		zoneId = serverParameter;
		logger.log(Log.INFO, TAG, "zoneId: "+ zoneId);

		// 初期化
		Activity activity = (Activity) context;
		InterstitialSession session = new InterstitialSession();
		session.zoneId = zoneId;
		session.activity = activity;

		crash.reporting.CrashReporter.install(session.activity.getApplicationContext());
		app.ad.EnvConfig.getInstance().readManifestMetaData(session.activity);

		session.logger = Logger.getInstance();
		session.logger.init(session.activity.getApplicationContext());
		session.logger.log(Log.INFO, "FullscreenInterstitial", "GNAdSDK ver=8.5.1");
		session.logger.log(Log.INFO, "FullscreenInterstitial", "zoneId=" + zoneId);

		// 広告取得
		if(session.mediator == null) {
			String adid = AdvertisingIdHelper.getAdvertisingId(session.activity);
			session.mediator = new InterstitialMediator(session.activity, zoneId, adid, 0);
		}

		// Each request replaces the previous session; its mediator is destroyed as onDestroy does.
		if (interstitialSession != null && interstitialSession.mediator != null) {
			interstitialSession.mediator.adListener = null;
			interstitialSession.mediator.destroy();
		}
		// From here onPause, onResume, onDestroy and showInterstitial act on the new session.
		interstitialSession = session;


		interstitialSession.multiAdapter = mediationListener;
		// Linked only after the old mediator's listener has been cleared, so the two mediators
		// never hold the MultiAdapter at once.
		interstitialSession.mediator.adListener = interstitialSession.multiAdapter;

		// メディエーターを開始する
		interstitialSession.logger.debugLog(Log.DEBUG, "FullscreenInterstitial", "onStart()");
		Mediator startMediator = interstitialSession.mediator;
		if (startMediator != null) {
			startMediator.start();
		} else {
			interstitialSession.logger.error("FullscreenInterstitial", "onStart() mMediator instance does not exist.");
		}

		// 広告の要求
		InterstitialSession requestSession = interstitialSession;
		// Locking the session keeps this load from interleaving with showInterstitial, which locks
		// the same object.
		synchronized (requestSession) {
			requestSession.logger.log(Log.INFO, "FullscreenInterstitial", "loadRequest zoneID=" + requestSession.zoneId);
			if (requestSession.mediator != null) {
				// AdException is forwarded unchanged. Any other exception is wrapped as code 9001
				// with its message.
				try {
					// Without a network connection no request is sent; code 1001 reaches the
					// MultiAdapter through the AdException branch.
					if (!SdkUtils.isNetworkConnected(requestSession.activity)) {
						throw new AdException("Privonia", 1001);
					}
					requestSession.mediator.loadRequest();
				} catch (AdException e) {
					requestSession.multiAdapter.onInterstitialLoadFailed(e);
				} catch (Exception e) {
					requestSession.logger.debugLog(Log.WARN, "FullscreenInterstitial", e.getMessage());
					app.ads3.MultiAdapter failureListener = requestSession.multiAdapter;
					if (failureListener != null) {
						failureListener.onInterstitialLoadFailed(new AdException("Privonia", 9001, e.getMessage()));
					}
				}
			} else {
				requestSession.logger.log(Log.WARN, "FullscreenInterstitial", "can not loadRequest because Mediator is null");
			}
		}
	}

	@Override
	/**
	 * インタースティシャル広告を表示する。
	 */
	public void showInterstitial() {
		// With no session or no loaded ads, nothing is shown and no listener hears of it; only a
		// log line is written.
		if(interstitialSession == null || interstitialSession.mediator.loadedAds.isEmpty()) {
			logger.log(Log.INFO, TAG, "Did not show fullscreen interstitial ad.");
			return;
		}

		logger.log(Log.INFO, TAG, "GNSFullscreenAd show");
		InterstitialSession session = interstitialSession;
		// The loaded-ads check is repeated inside the lock, since the unlocked check above can be
		// out of date by then.
		synchronized (session) {
			session.logger.log(Log.INFO, "FullscreenInterstitial", "show Start");
			Mediator mediator = session.mediator;
			if (mediator != null) {
				try {
					// The checks run in a fixed order: an ad already showing gives 10521, no
					// loaded ads gives 10511, and no network gives 1001. So a second call while an
					// ad is showing reports 10521 even when ads remain.
					if (mediator.showing) {
						throw new AdException("Privonia", 10521);
					}
					if (mediator.loadedAds.isEmpty()) {
						throw new AdException("Privonia", 10511);
					}
					if (!SdkUtils.isNetworkConnected(session.activity)) {
						throw new AdException("Privonia", 1001);
					}
					session.mediator.show();
				} catch (AdException e) {
					// Show failures use the same onInterstitialLoadFailed callback as load
					// failures.
					session.multiAdapter.onInterstitialLoadFailed(e);
				} catch (Exception e) {
					// Clearing showing lets a later call pass the 10521 check after an unexpected
					// error.
					session.mediator.showing = false;
					app.ads3.MultiAdapter failureListener = session.multiAdapter;
					if (failureListener != null) {
						failureListener.onInterstitialLoadFailed(new AdException("Privonia", 9001, e.getMessage()));
					}
				}
			}
		}
	}
}
