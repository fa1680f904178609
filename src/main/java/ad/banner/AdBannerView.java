/*
 * Hosts an ad banner as a three-layer FrameLayout and drives its loading loop. It gathers app,
 * device and optional location data into requestParams, fetches ad tags on a worker thread, and
 * hands the result to a BannerPager that rotates them. An in-view checker starts and stops the
 * loop, using bannerPager.destroyed as the shared "stopped" flag. Ad clicks open an external or
 * internal browser, and click, open, leave and close events go to a mediation forwarder listener.
 * Call startLoop to begin and stopLoop to end; pause and resume only suspend rotation and the
 * in-view check.
 */
package ad.banner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import ad.view.InViewChecker;
import ad.widget.BannerAdView;
import app.broadcast.DispatchReceiver;
import app.core.StringFormatter;
import app.common.Logger;
import app.inview.InViewListener;
import crash.reporting.CrashReporter;
import callback.MediationForwarder;

import jp.co.privonia.gnadgooglebannermediationadapter.GNAdGoogleBannerMediationAdapter;
import jp.co.privonia.gnadsdk.banner.GNAdWebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * The constructor casts this to BannerAdView, so only instances of that subclass can be built; any
 * other subclass fails with ClassCastException.
 */
public abstract class AdBannerView extends FrameLayout
        implements PlayerState, ViewabilityListener, LocationListener, View.OnTouchListener, InViewListener, AdLoadListener {

    /**
     * Besides rotating banners, its destroyed flag is this view's record of whether the loop is
     * stopped, read by resume and onChangeInView.
     */
    public final BannerPager bannerPager;
    public final BannerSize adSize;

    public AdEventListener listener = null;

    public GestureDetector gestureDetector = null;

    public final Logger logger;

    /**
     * Only stored and returned through setRequestExtra and getRequestExtra; nothing else in this
     * class reads it.
     */
    public Bundle requestExtra;

    /**
     * Transparent view added last, so it lies above the pager in drawing order.
     */
    public View overlay = null;

    public FrameLayout backgroundLayout = null;

    public final AdRequestParams requestParams;

    /**
     * Set only after the internal browser launched; the next VISIBLE window visibility treats the
     * browser as closed, forwards onAdClosed and clears it.
     */
    public boolean internalBrowserOpen = false;

    public final TouchType touchType;

    /**
     * False at construction, so the constructor's setAppInfo call never adds the terminal id;
     * setTrackingTerminalEnabled(true) runs it again.
     */
    public boolean trackingEnabled = false;

    public boolean geoLocationEnabled = false;

    /**
     * Raised by onLocationChanged when the position text changed, and cleared once the request URL
     * has been rebuilt by loadAdTag or startLoop.
     */
    public boolean pendingGeoUpdate = false;

    public int priority = 0;

    /**
     * Non-null only after updateLocation found a location permission; stopLoop unregisters this
     * listener and nulls it.
     */
    public LocationManager locationManager = null;

    public final ViewTreeObserver viewTreeObserver;

    // InView check
    public InViewChecker inViewChecker;

    public boolean sizeChecked = false;

    public Boolean inView = false;

    /**
     * Last value seen by onWindowVisibilityChanged, GONE until the first call.
     */
    public int windowVisibility = View.GONE;

    /**
     * While true, coming into view does not restart a stopped loop in onChangeInView.
     */
    public boolean inViewState = false;

    // set once onBannerReceived has run; focus changes pause and resume only after that
    public boolean active = false;

    /**
     * Only logged by updateAdState in this class.
     */
    public boolean hasReceivedAd = false;

    public boolean stopped = false;

    public boolean windowOffStatus = false;

    public AdBannerView(final Context context, final BannerSize adSize) {
        super(context);

        new DispatchReceiver(this, 13);

        final BannerAdView adView = (BannerAdView) this;
        gestureDetector = new GestureDetector(context, new GestureListener(adView));
        CrashReporter.install(context);
        this.logger = Logger.getInstance();
        // The logger comes from a shared getInstance, so it is initialised here before
        // requestParams and the pager receive it.
        this.logger.init(context);

        this.adSize = adSize;
        this.touchType = TouchType.TAP;
        // Sizes the view to the banner's dp dimensions converted to pixels; onMeasure later
        // rescales the height to the actual width.
        this.setLayoutParams(new LayoutParams(
                com.facebook.appevents.SdkUtils.dpToPx(adSize.width, context),
                com.facebook.appevents.SdkUtils.dpToPx(adSize.height, context)));

        // Must exist before setAppInfo below, which writes into requestParams.extraParams and
        // userAgent.
        requestParams = new AdRequestParams(logger, context);
        bannerPager = new BannerPager(getContext(), logger, adView, adSize, adView);
        // trackingEnabled is still false here, so this pass adds app and device fields but no
        // a_adid.
        setAppInfo(context);

        // FrameLayout draws children in insertion order, so the background is below the pager and
        // the overlay above both.
        backgroundLayout = new FrameLayout(getContext());
        backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
        addView(backgroundLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(bannerPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        overlay = new View(getContext());
        overlay.setBackgroundColor(Color.TRANSPARENT);
        addView(overlay, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Add ViewTreeObserver
        viewTreeObserver = this.getViewTreeObserver();
        viewTreeObserver.addOnWindowFocusChangeListener(new WindowFocusListener(adView));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Every forwarding site checks listener for null, so no ad events are forwarded after
        // detach.
        listener = null;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int maxWidth = widthMeasureSpec;
        int maxHeight = heightMeasureSpec;

        // With UNSPECIFIED width both specs pass through unchanged; otherwise the width is fixed
        // and the height follows the banner ratio.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Multiply first to keep integer precision: with adSize 320x50 and width 1080, the
            // height is 1080*50/320 = 168 after truncation.
            final int height = width * this.adSize.height / this.adSize.width;

            maxHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            // The width is forced to EXACTLY at the given size, even when the parent only offered
            // AT_MOST.
            maxWidth = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(maxWidth), View.MeasureSpec.EXACTLY);

        }

        super.onMeasure(maxWidth, maxHeight);
    }

    /**
     * Start the ad loading loop.
     */
    public final void startLoop() {
        // May register location updates and, through the last known fix, call onLocationChanged at
        // once, raising pendingGeoUpdate.
        updateLocation();


        // Marks the loop running; stopLoop sets it back, and resume and onChangeInView check it.
        bannerPager.destroyed = false;
        requestParams.buildUrl(true);
        // If banners are already held, only rotation resumes and no fetch is started.
        if (bannerPager.banners != null) {
            logger.log(Log.INFO, "GNAdView", "Ad data was already loaded. " +
                    "start Ad Loop.");
            bannerPager.startRotation();
        } else {
            // The URL was just rebuilt above, so clearing this keeps loadAdTag from rebuilding it
            // again.
            pendingGeoUpdate = false;

            // Load new ad.
            loadAdTag(true);
            // The fetch is asynchronous, so rotation starts before the new tags arrive through
            // onAdTagLoaded.
            bannerPager.startRotation();
        }
    }

    /**
     * Stop loading ads.
     */
    public final void stopLoop() {

        // Setting destroyed keeps resume from restarting rotation until startLoop runs again, for
        // example from onChangeInView.
        bannerPager.destroyed = true;

        bannerPager.stopRotation();

        // updateLocation registers again on the next startLoop if geo location is still enabled.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    /**
     * データを読み込む
     *
     * @param foreground passed to the request URL builder when the location changed
     */
    public final void loadAdTag(final boolean foreground) {
        logger.log(Log.INFO, "GNAdView", "start load Ad tag data.");

        // The URL is rebuilt only when a location change is pending, so ordinary reloads reuse the
        // existing URL.
        if (pendingGeoUpdate) {
            requestParams.buildUrl(foreground);
            pendingGeoUpdate = false;
        }

        if (bannerPager != null) {
            // 新しい広告のダウンロード開始に備えてスロットリスナを削除
            for (int i=0; i< 2; i++)
                if (bannerPager.slots[i] != null) bannerPager.slots[i].detachListeners();
        }

        // The in-view check stays off during the load; resume or another startInViewCheck call
        // starts it again.
        stopInViewCheck();

        // A fetch worker starts only while requestParams.loading is false. The flag is set before
        // the thread starts, so a repeated call while it is set starts no second worker.
        requestParams.smartMode = false;
        if (!requestParams.loading) {
            requestParams.loading = true;
            // A new HandlerThread is created per fetch, and both handlers are stored on
            // requestParams where the fetch task can reach them.
            requestParams.mainHandler = new Handler(Looper.getMainLooper());
            // The fetch gets a background looper as loaderHandler and the main looper as mainHandler.
            HandlerThread handlerThread = new HandlerThread("GNAdLoader");
            handlerThread.start();
            requestParams.loaderHandler = new Handler(handlerThread.getLooper());

            // This view is passed as the AdLoadListener; its onAdTagLoaded clears loading, and
            // until that runs further calls start no worker.
            AdFetchTask runnable = new AdFetchTask(requestParams, this, requestParams.appId);
            Thread worker = new Thread(runnable);
            worker.start();
        }
    }

    public BannerSize getAdSize() {
        return adSize;
    }

    /**
     * イベントリスナを返す。
     *
     * @return the event listener
     */
    public AdEventListener getListener() {
        return listener;
    }


    /**
     * ログレベルを返す。
     *
     * @return the log level
     */
    public int getLogPriority() {
        // The logger is a shared instance, so this level and setLogPriority affect every holder of
        // that logger.
        return logger.level;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * イベントリスナを設定する。
     *
     * @param listener the event listener
     */
    public void setListener(final AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Logcatの出力レベルを設定する。
     *
     * @param level the log level
     */
    public void setLogPriority(final int level) {
        logger.level = level;
    }

    public final void openBrowser(int browserType, String offerUrl) {

        // The switch map turns browserType into 1 for the external browser and 2 for the internal
        // one; any other value opens nothing.
        switch (BrowserTypeSwitchMap.values[StringFormatter.ordinal(browserType)]) {
            case 1:
                logger.log(Log.INFO, "GNAdView", "Start showing external browser.");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offerUrl));

                    // NEW_TASK lets the intent start from a context that may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);

                    // The listener is cast to MediationForwarder; if it is another type, the
                    // exception falls into the catch below after the browser has already started.
                    if (listener != null) {
                        // Called when a user is about to go to a external browser.
                        final MediationForwarder forwarder = (MediationForwarder) listener;
                        ((GNAdGoogleBannerMediationAdapter) forwarder.adapter).logger.log(Log.INFO,
                                "GNAdGoogleBannerMediationAdapter-8.5.0.0",
                                "onStartExternalBrowser :  ExternalBrowser Startup for Ad clicked.");
                        ((CustomEventBannerListener) forwarder.bannerListener).onAdClicked();
                        ((CustomEventBannerListener) forwarder.bannerListener).onAdLeftApplication();
                    }

                } catch (Exception e) {
                    logger.log(Log.WARN, "GNAdView", "Start showing external browser error." + e);
                }
                break;

            case 2:
                logger.log(Log.INFO, "GNAdView", "Start showing internal browser.");
                try {
                    Intent intent = new Intent(getContext().getApplicationContext(), GNAdWebActivity.class)
                            .putExtra("URL", offerUrl);
                    getContext().startActivity(intent);
                    // Set only after startActivity returned, so a failed launch never produces a
                    // later onAdClosed.
                    internalBrowserOpen = true;

                    if (listener != null) {
                        // Called when a user clicked on the ad.
                        final MediationForwarder forwarder = (MediationForwarder) listener;
                        ((GNAdGoogleBannerMediationAdapter) forwarder.adapter).logger.log(Log.INFO,
                                "GNAdGoogleBannerMediationAdapter-8.5.0.0",
                                "onStartInternalBrowser :  InternalBrowser Startup for Ad clicked.");
                        ((CustomEventBannerListener) forwarder.bannerListener).onAdClicked();
                        ((CustomEventBannerListener) forwarder.bannerListener).onAdOpened();
                    }

                } catch (Exception e) {
                    logger.log(Log.WARN, "GNAdView", "Start showing internal browser error.");
                }
                break;

            default:
                break;
        }

    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Every touch goes to the gesture detector built in the constructor around this view.
        return gestureDetector.onTouchEvent(event);
    }


    /**
     * Synchronized with stopInViewCheck so the checker field is swapped as one step; a second
     * start while one runs does nothing.
     */
    public final synchronized void startInViewCheck() {
        if (inViewChecker != null) return;
        logger.log(Log.INFO, "GNAdView", "Start GNInView check");

        inViewChecker = new InViewChecker(getContext(), this, logger, 50);
        // This view is attached as the in-view listener only if the new checker has none already.
        if (inViewChecker.viewListener == null) {
            inViewChecker.viewListener = this;
        }
        inViewChecker.start();

    }

    public final synchronized void stopInViewCheck() {
        if (inViewChecker == null) return;
        logger.log(Log.INFO, "GNAdView", "Stop GNInView check");
        inViewChecker.stop();
        // The listener is cleared before the reference is dropped, so the stopped checker holds no
        // callback into this view.
        if (inViewChecker.viewListener != null) {
            inViewChecker.viewListener = null;
        }
        inViewChecker = null;
    }

    @Override
    public final void onLocationChanged(final Location location) {
        logger.log(Log.INFO, "GNAdView", "geo location update.");
        final String latitude = String.valueOf(location.getLatitude());
        final String longitude = String.valueOf(location.getLongitude());
        boolean changed = false;
        // The stored position changes only when latitude or longitude text differs; a repeat of
        // the same fix leaves changed false and the pending flag untouched.
        if (latitude != null && longitude != null && latitude.length() > 0 && longitude.length() > 0
                && (!latitude.equals(requestParams.latitude) || !longitude.equals(requestParams.longitude))) {
            requestParams.latitude = latitude;
            // The coordinates go both to the requestParams fields used for comparison and to
            // extraParams under geo_lat and geo_lng.
            HashMap params = requestParams.extraParams;
            params.put("geo_lat", latitude);
            requestParams.longitude = longitude;
            params.put("geo_lng", longitude);
            changed = true;
        }
        // Set when this fix changed the position, and kept until loadAdTag rebuilds the URL.
        pendingGeoUpdate |= changed;
    }

    /**
     * Required by LocationListener; provider and status changes are ignored.
     */
    @Override
    public final void onProviderDisabled(final String provider) {
    }

    @Override
    public final void onProviderEnabled(final String provider) {
    }

    @Override
    public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }

    /**
     * 位置情報の利用を有効にするかを設定する。
     *
     * @param geoEnabled 利用する場合はtrue
     */
    public void setGeoLocationEnable(final boolean geoEnabled) {
        geoLocationEnabled = geoEnabled;
        updateLocation();
    }

    /**
     * LocationManagerを開始する。
     */
    public final void updateLocation() {
        // Disabling returns here without touching an existing registration; only stopLoop removes
        // it.
        if (!geoLocationEnabled) {
            return;
        }
        // LocationServiceの取得。
        final Context context = getContext();
        final String packageName = context.getApplicationContext().getPackageName();
        final PackageManager pm = context.getPackageManager();
        // Either the coarse or the fine location permission is enough.
        if (pm.checkPermission("android.permission.ACCESS_COARSE_LOCATION", packageName) ==
                PackageManager.PERMISSION_GRANTED ||
                pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", packageName) ==
                        PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Applying the last known network fix at once lets the next URL build carry a position
            // before any update arrives.
            final Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                onLocationChanged(location);
            }
            // Updates come at most every 30*60*1000 = 1,800,000 ms (30 minutes) and after at least
            // 100 m of movement.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    30 * 60 * 1000, 100, this);
        }
    }

    /**
     * 端末IDのトラッキングを有効にするかを設定する。
     *
     * @param enabled 有効にする場合はtrue
     */
    public void setTrackingTerminalEnabled(final boolean enabled) {
        trackingEnabled = enabled;
        // Disabling leaves an a_adid already put in extraParams in place.
        if (enabled) setAppInfo(getContext());
    }

    public void setRequestExtra(final Bundle requestExtra) {
        this.requestExtra = requestExtra;
    }

    public String getAppId() {
        return requestParams.appId;
    }

    /**
     * アプリIDを指定する
     *
     * @param appId アプリID
     */
    public void setAppId(final String appId) {
        // Null or empty IDs are rejected with error code E002 and the previous ID stays.
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException(com.mbridge.msdk.foundation.entity.StringHelpers.concat("Invalid App ID: ", appId,
                    " [E002]"));
        }
        requestParams.appId = appId;
    }

    public TouchType getTouchType() {
        return touchType;
    }

    /**
     * テストモードを設定する。
     *
     * @param enabled the test mode enabled flag
     */
    public void setTestMode(final boolean enabled) {
        requestParams.testMode = enabled;
    }

    /**
     * テストSDKを使う場合のベースURLを設定する。
     *
     * @param baseUrl the test sdk base url
     */
    public void setTestSdkBaseUrl(final String baseUrl) {
        // Ignored unless test mode is already on, so setTestMode(true) must come first.
        if (requestParams.testMode && baseUrl != null && baseUrl.length() > 0) {
            requestParams.testBaseUrl = baseUrl;
        }
    }

    /**
     * ap_id パラメータ
     *
     * @return the ap_id value
     */
    public String getApId() {
        return (String) requestParams.extraParams.get("ap_id");
    }

    /**
     * ap_id パラメータ
     *
     * @param apId the ap_id value
     */
    public void setApId(final String apId) {
        // Null or empty values are ignored, leaving any earlier ap_id in place; the other setters
        // below follow the same rule.
        if (apId != null && apId.length() > 0) {
            requestParams.extraParams.put("ap_id", apId);
        }
    }

    public String getApName() {
        return (String) requestParams.extraParams.get("ap_name");
    }

    public void setApName(final String apName) {
        if (apName != null && apName.length() > 0) {
            requestParams.extraParams.put("ap_name", apName);
        }
    }

    public String getLocale() {
        return (String) requestParams.extraParams.get("LocaleID");
    }

    /**
     * 地域情報
     */
    public void setLocale(final String localeId) {
        // Only two-character codes are stored: "ja" is accepted, "jpn" is ignored.
        if (localeId != null && localeId.length() == 2) {
            requestParams.extraParams.put("LocaleID", localeId);
        }
    }

    public int getGeneration() {
        String generationId = (String) requestParams.extraParams.get("GenerationID");
        // Stored as a string by setGeneration and parsed back; when absent the result is 0.
        return generationId != null ? Integer.valueOf(generationId).intValue() : 0;
    }

    /**
     * 世代を元にセグメントしたパラメータ群
     *
     * @param generationId 世代
     */
    public void setGeneration(final int generationId) {
        requestParams.extraParams.put("GenerationID", String.valueOf(generationId));
    }

    public int getGender() {
        String genderId = (String) requestParams.extraParams.get("GenderID");
        // Same string round trip as getGeneration, with 0 when unset.
        return genderId != null ? Integer.valueOf(genderId).intValue() : 0;
    }

    /**
     * 性別による識別番号
     *
     * @param genderId genderId
     */
    public void setGender(final int genderId) {
        requestParams.extraParams.put("GenderID", String.valueOf(genderId));
    }

    public String getLocation() {
        return (String) requestParams.extraParams.get("Location");
    }

    /**
     * 位置情報をセグメントしたパラメータ群
     *
     * @param location 位置情報
     */
    public void setLocation(final String location) {
        if (location != null && location.length() > 0) {
            requestParams.extraParams.put("Location", location);
        }

    }

    public Bundle getRequestExtra() {
        return requestExtra;
    }

    public void setCarrier(final String carrier) {
        if (carrier != null && carrier.length() > 0) {
            requestParams.extraParams.put("carrie", carrier);
        }
    }

    public void setUa(final String ua) {
        if (ua != null && ua.length() > 0) {
            requestParams.extraParams.put("ua", ua);
        }
    }

    public void setLan(final String lan) {
        if (lan != null && lan.length() > 0) {
            requestParams.extraParams.put("lan", lan);
        }
    }

    public void setModelName(final String modelName) {
        if (modelName != null && modelName.length() > 0) {
            requestParams.extraParams.put("dv_model", modelName);
        }
    }

    /**
     * set App info
     */
    public void setAppInfo(final Context context) {

        // 端末IDを取得しsetParams
        if (trackingEnabled) {
            // Preferences come from this view's own context, while the other values below use the
            // context argument.
            SharedPreferences prefs = getContext().getSharedPreferences(
                    "__GNAdSDK__", Context.MODE_PRIVATE);
            String terminalId;

            // The ID is generated once and written with a synchronous commit, so later views and
            // launches reuse the same value.
            if (prefs.contains("TerminalId")) {
                terminalId = prefs.getString("TerminalId", null);
            } else {
                // 変数、terminalIdにDeviceのunique ID をセットする
                terminalId = UUID.randomUUID().toString();
                prefs.edit().putString("TerminalId", terminalId).commit();
            }


            if (terminalId != null && terminalId.length() > 0) {
                requestParams.extraParams.put("a_adid", terminalId);
            }
        }


        // ap_id
        // URLエンコードする
        String apIdRawStr = context.getApplicationContext().getPackageName();
        String apIdEscapedStr = "";
        try {
            apIdEscapedStr = URLEncoder.encode(apIdRawStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // utf-8 は常にサポートされている
        }
        setApId(apIdEscapedStr);

        // ap_name
        // URLエンコードする
        String apNameRawStr = "";

        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(apIdRawStr, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // パッケージ名から名前を作る
        }
        // Falls back to the text after the last dot: "com.example.app" gives "app", and a name
        // with no dot gives the whole name, since lastIndexOf returns -1.
        if (info != null) {
            apNameRawStr = (String) pm.getApplicationLabel(info);
        } else if (apIdRawStr != null && apIdRawStr.length() > 0) {
            apNameRawStr = apIdRawStr.substring(
                    apIdRawStr.lastIndexOf('.') + 1);
        }

        String apNameEscapedStr = "";

        try {
            apNameEscapedStr = URLEncoder.encode(apNameRawStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // utf-8 は常にサポートされている
        }
        setApName(apNameEscapedStr);

        // ua
        String uaRaw = com.facebook.appevents.SdkUtils.getUserAgent(context.getApplicationContext());

        // UAが空の場合はセットしない
        if (uaRaw != null && uaRaw.length() > 0) {
            // The raw user agent is kept for requestParams.userAgent, while extraParams gets the
            // encoded form.
            requestParams.userAgent = uaRaw;
        }
        // A null user agent becomes "" so encoding succeeds, and setUa then ignores it.
        String uaRawStr = uaRaw == null ? "" : uaRaw;
        String uaEscapedStr = "";
        try {
            uaEscapedStr = URLEncoder.encode(uaRawStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // utf-8 は常にサポートされている
        }
        setUa(uaEscapedStr);

        // lan
        String lanRawStr = context.getResources().getConfiguration().getLocales().get(0).getLanguage();

        String lanEscapedStr = "";
        try {
            lanEscapedStr = URLEncoder.encode(lanRawStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // utf-8 は常にサポートされている
        }
        setLan(lanEscapedStr);

        // carrie
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator code is stored unencoded; an empty code is ignored by setCarrier.
        String carrieRawStr = telephonyManager.getSimOperator();
        setCarrier(carrieRawStr);

        // dv_model
        String dvModelRawStr = Build.MODEL;

        String modelEscapedStr = "";
        try {
            modelEscapedStr = URLEncoder.encode(dvModelRawStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // utf-8 は常にサポートされている
        }
        setModelName(modelEscapedStr);

    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Returning to VISIBLE while internalBrowserOpen is set is read as the internal browser
        // closing; onAdClosed is forwarded once and the flag cleared.
        if (visibility == VISIBLE) {
            logger.log(Log.INFO, "GNAdView", "onWindowVisibilityChanged: " +
                    "View.VISIBLE");
            if (internalBrowserOpen) {
                logger.log(Log.INFO, "GNAdView", "Internal browser terminated.");

                if (listener != null) {
                    // Called when a internal browser is terminated.
                    final MediationForwarder forwarder = (MediationForwarder) listener;
                    ((GNAdGoogleBannerMediationAdapter) forwarder.adapter).logger.log(Log.INFO,
                            "GNAdGoogleBannerMediationAdapter-8.5.0.0",
                            "onTerminateInternalBrowser :  InternalBrowser Terminate.");
                    ((CustomEventBannerListener) forwarder.bannerListener).onAdClosed();
                }
                internalBrowserOpen = false;
            }
        } else if (visibility == INVISIBLE) {
            logger.log(Log.INFO, "GNAdView", "onWindowVisibilityChanged: " +
                    "View.INVISIBLE");
        } else {
            logger.log(Log.INFO, "GNAdView", "onWindowVisibilityChanged: " +
                    "View.GONE");
        }
        windowVisibility = visibility;

    }

    public void setLoaderAdTagRequestURL(boolean isForeground) {
        // Rebuilds the URL directly, without touching pendingGeoUpdate.
        requestParams.buildUrl(isForeground);
    }

    /**
     * Restarts the in-view check and, unless the loop is stopped, the rotation.
     */
    public final void resume() {
        startInViewCheck();
        // The in-view check restarts regardless, but rotation only while the loop is not stopped.
        if (!bannerPager.destroyed) {
            bannerPager.startRotation();
        }
    }

    /**
     * pause leaves destroyed unchanged, so a later resume restarts rotation.
     */
    public final void pause() {
        bannerPager.stopRotation();
        stopInViewCheck();
    }

    public final void updateAdState() {
        logger.log(Log.INFO, "GNAdView", "hasReceivedAd = " + hasReceivedAd);
    }

    public final void cleanUp() {
        stopInViewCheck();
        listener = null;
    }

    /**
     * The fetch result: the tags go to the pager; a failed fetch is reported as no ad, and the
     * rotation timer requests again.
     */
    @Override
    public final void onAdTagLoaded(ArrayList tags) {
        // loading is cleared on both success and failure, so the next loadAdTag can start another
        // fetch.
        requestParams.loading = false;
        // Null or empty tags are reported as no ad, and the pager keeps its current banners.
        if (tags == null || tags.isEmpty()) {
            if (listener != null) {
                ((MediationForwarder) listener).onFailedToReceiveAd();
            }
            return;
        }
        bannerPager.setBanners(tags);
    }

    public void setDebugImageView(ImageView imageView) {
        bannerPager.emptyImage = imageView;
    }

    @Override
    public final Boolean onChangeInView(Boolean isInView) {

        // Entering view restarts a stopped loop unless inViewState is set; leaving view stops a
        // running one. For example, scrolling out calls stopLoop and scrolling back calls
        // startLoop.
        if (isInView) {
            if (bannerPager.destroyed && !inViewState) {
                logger.log(Log.INFO, "GNAdView", "onChangeInView executeStartAdLoop");
                startLoop();
            }
        } else {
            if (!bannerPager.destroyed) {
                logger.log(Log.INFO, "GNAdView", "onChangeOutView executeStopAdLoop");
                stopLoop();
            }
        }

        if (bannerPager != null) {
            // Viewability goes to the pager's current view; only when it accepts does loaded
            // mirror isInView and the method return true.
            Boolean shouldNotify = (bannerPager.currentView != null) &&
                    (bannerPager.currentView.notifyViewable(isInView));

            if (shouldNotify) {
                bannerPager.loaded = isInView;
                logger.log(Log.INFO, "GNAdView", "isInView = " + isInView);
                return true;
            }
        }
        return false;
    }
}
