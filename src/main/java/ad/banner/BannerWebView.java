/*
 * Hosts one rotating banner slot: a FrameLayout wrapping a JavaScript-enabled WebView, owned by a
 * BannerPager whose slots array it reads. After a page loads, checkBanner either accepts the slot
 * at once and drives the pager's view switch or rotation, or, when blank detection applies, adds
 * the pager's current slot to the ad view's background layout and schedules a bitmap check one
 * second later on the main thread. A failed check is retried once through onBitmapCheckFailed
 * before the pager is told the banner is empty. attachListeners creates an MraidBridge and hooks
 * layout and scroll listeners, which detachListeners and release undo, and touches are consumed
 * and replayed to the WebView as taps.
 */
package ad.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.facebook.internal.BannerWebViewClient;
import com.google.android.gms.internal.ads.MraidBridge;
import com.google.android.gms.internal.ads.BannerChromeClient;

import java.util.Timer;
import java.util.regex.Pattern;

import app.common.Logger;
import adstate.MraidState;
import app.dispatch2.DispatchRunnable;
import app.dispatch3.DispatchTask;
import popupmenu.ViewportListener;

public final class BannerWebView extends FrameLayout {
    /**
     * All case-insensitive but spacing-literal, which is why "display: none" and "display:none"
     * need separate patterns and "width:0px" matches none of them.
     */
    public static final Pattern imgTagPattern = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern zeroWidthPxPattern = Pattern.compile("width: 0px", Pattern.CASE_INSENSITIVE);
    public static final Pattern zeroWidthAttrPattern = Pattern.compile("width=\"0\"", Pattern.CASE_INSENSITIVE);
    public static final Pattern hiddenVisibilityPattern = Pattern.compile("visibility: hidden", Pattern.CASE_INSENSITIVE);
    public static final Pattern displayNonePattern = Pattern.compile("display: none", Pattern.CASE_INSENSITIVE);
    public static final Pattern onePxWidthPattern = Pattern.compile("width:1px", Pattern.CASE_INSENSITIVE);
    public static final Pattern oneWidthAttrPattern = Pattern.compile("width=\"1\"", Pattern.CASE_INSENSITIVE);
    public static final Pattern displayNoneCompactPattern = Pattern.compile("display:none", Pattern.CASE_INSENSITIVE);
    public static final Pattern negZeroWidthPxPattern = Pattern.compile("-width: 0px", Pattern.CASE_INSENSITIVE);
    public static final Pattern negZeroWidthAttrPattern = Pattern.compile("-width=\"0\"", Pattern.CASE_INSENSITIVE);
    public static final Pattern negOnePxWidthPattern = Pattern.compile("-width: 1px", Pattern.CASE_INSENSITIVE);
    public static final Pattern negOneWidthAttrPattern = Pattern.compile("-width=\"1\"", Pattern.CASE_INSENSITIVE);
    /**
     * Appears in the log tag built by getTag.
     */
    public int adIndex;
    public boolean attached;
    public AdTag config;
    public boolean detecting;
    public final boolean enabled = true;
    /**
     * Bitmap-check failures so far; the second one gives up on the banner.
     */
    public int failCount;
    public final ViewportListener globalLayoutListener;
    public String lastTag;
    public final AdBannerView listener;
    public final Logger logger;
    public final BannerPager pager;
    public final ScrollChangedListener scrollListener;
    public int state;
    public boolean touched;
    public MraidBridge adView;
    /**
     * Null, TRUE or FALSE; only TRUE lets notifyViewable report success without a bridge.
     */
    public Boolean viewable;
    public ViewTreeObserver viewTreeObserver;
    public WebView webView;
    /**
     * When set, checkBanner accepts the slot without another bitmap check.
     */
    public boolean checkDone = false;
    /**
     * Chooses the "shown" or "hidden" suffix of getTag.
     */
    public boolean shown;
    // per-load state, reset by BannerPager.showBanner
    public boolean hasDownloaded;
    public boolean visible;
    public boolean adLoaded;
    public boolean loading;
    public int adType;
    public String html;
    public final MediationHandler mediationHandler = new MediationHandler(this);

    public BannerWebView(Context context, Logger debugLogger, BannerSize size, AdTag config, AdBannerView listener, BannerPager parent) {
        super(context);
        touched = false;
        shown = false;
        attached = false;
        state = 0;
        failCount = 0;
        lastTag = "";
        globalLayoutListener = new ViewportListener(this, 4);
        scrollListener = new ScrollChangedListener(this);
        this.logger = debugLogger;
        this.config = config;
        this.webView = new WebView(context);
        this.webView.setWebViewClient(new BannerWebViewClient(this));
        this.webView.setVerticalScrollBarEnabled(false);
        this.pager = parent;
        // Zoom is off, JavaScript and DOM storage are on, and media may play without a user
        // gesture.
        WebSettings settings = this.webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        addView(this.webView);
        this.listener = listener;
        // Transparent, so the slot background shows through blank areas of the ad page.
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.webView.setWebChromeClient(new BannerChromeClient(this, 0));
    }

    /**
     * Synchronized with attachListeners, so the bridge is not swapped mid-call. Returns TRUE when
     * the value was pushed, or when there is no bridge but viewable is already TRUE; for example,
     * newValue FALSE with a bridge sends "false" through setIsViewable.
     */
    public final synchronized Boolean notifyViewable(Boolean newValue) {
        if (this.adView == null && Boolean.TRUE.equals(this.viewable)) {
            return Boolean.TRUE;
        }
        MraidBridge view = this.adView;
        if (view == null) {
            return Boolean.FALSE;
        }
        view.callBridge("setIsViewable", newValue.toString());
        return Boolean.TRUE;
    }

    /**
     * failCount 1 schedules one retry if the WebView still exists; failCount 2 or more clears the
     * pager's pending view and reports an empty banner.
     */
    public static void onBitmapCheckFailed(BannerWebView banner) {
        banner.failCount++;
        banner.logger.log(Log.INFO, banner.getTag(), "didFailToDetectBitmapBanner Num:" + banner.failCount);
        if (banner.failCount < 2) {
            banner.logger.log(Log.INFO, banner.getTag(), "BitmapCheck retry");
            if (banner.webView != null) {
                banner.scheduleBitmapCheck();
                return;
            }
            return;
        }
        BannerPager pager = banner.pager;
        pager.clearPending();
        pager.onEmptyBanner();
    }

    public final void scheduleBitmapCheck() {
        if (this.webView != null) {
            // Runs after 1000 ms on the main looper, and the same handler is passed into the
            // runnable.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new DispatchRunnable(13, this, handler), 1000);
        }
    }

    public final void checkBanner() {
        // Accept path: blank detection is off for this ad, or checkDone is already set.
        if (!this.config.detectBlank || this.checkDone) {
            this.logger.log(Log.INFO, getTag(), "checkBanner OK.Detectable = " + this.config.detectBlank);
            this.logger.log(Log.INFO, getTag(), "didDetectBanner");
            pager.fallbackUsed = true;
            pager.adView.setLoaderAdTagRequestURL(false);
            // A set attached flag is consumed and the next view is switched in at once. Otherwise
            // a new non-daemon timer runs a RotationTask with no delay; a cancelled
            // java.util.Timer cannot schedule again, hence the new instance.
            if (pager.attached) {
                pager.attached = false;
                pager.switchNextView();
            } else {
                Timer timer = pager.switchTimer;
                if (timer != null) {
                    timer.cancel();
                    pager.switchTimer.purge();
                }
                pager.switchTimer = new Timer(false);
                pager.switchTimer.schedule(new RotationTask(pager, 1), 0);
            }
            pager.onBannerReceived();
            return;
        }
        // Detection path: stop any pending switch and clear the pending view before preparing the
        // slot.
        pager.logger.log(Log.INFO, "GNAdPager", "addPrepareView " + pager.currentIndex);
        Timer timer = pager.switchTimer;
        if (timer != null) {
            timer.cancel();
            pager.switchTimer.purge();
        }
        pager.clearPending();
        // Works on the pager's current slot, which is not necessarily this view.
        BannerWebView[] slots = pager.slots;
        int currentIndex = pager.currentIndex;
        boolean attached = slots[currentIndex].getParent() != null;
        AdBannerView adBannerView = pager.adView;
        // Only an unparented slot is added; the child scan avoids adding it twice, and an add
        // failure is logged rather than thrown.
        if (!attached) {
            int childCount = adBannerView.backgroundLayout.getChildCount();
            boolean exists = false;
            for (int i = 0; i < childCount; i++) {
                BannerWebView slot = pager.slots[pager.currentIndex];
                if (slot != null && slot.equals(adBannerView.backgroundLayout.getChildAt(i))) {
                    exists = true;
                }
            }
            if (!exists) {
                try {
                    if (slots[currentIndex] != null) {
                        adBannerView.backgroundLayout.addView(slots[currentIndex]);
                    }
                } catch (Exception e) {
                    pager.logger.log(Log.WARN, "GNAdPager", "addPrepareView:" + e.toString());
                }
            }
        }
        // Marked pending, and then checked one second later by the scheduled bitmap check.
        pager.pendingView = pager.slots[pager.currentIndex];
        scheduleBitmapCheck();
    }

    /**
     * For example, adIndex 1 while not shown gives "GNAdWebView1_hidden"; the tag changes when
     * shown flips and is also handed to the bridge.
     */
    @Override
    public final String getTag() {
        StringBuilder sb = new StringBuilder();
        sb.append("GNAdWebView");
        sb.append(this.adIndex);
        sb.append("_");
        sb.append(this.shown ? "shown" : "hidden");
        return sb.toString();
    }

    public final synchronized void attachListeners() {
        // Each call creates a new bridge in the LOADING state and posts a task to its handler.
        this.adView = new MraidBridge(getContext(), this.webView, this.logger, getTag());
        this.adView.setState(MraidState.LOADING);
        ((Handler) this.adView.handler).post(new DispatchTask(this.adView, 11));
        // Removing from the previously stored observer first keeps repeated calls from registering
        // the listeners twice.
        detachListeners();
        // Stored so detachListeners removes the listeners from this same observer.
        this.viewTreeObserver = this.webView.getViewTreeObserver();
        this.viewTreeObserver.addOnGlobalLayoutListener(this.globalLayoutListener);
        this.viewTreeObserver.addOnScrollChangedListener(this.scrollListener);
        // Pushes the pager's loaded flag to slots 0 and 1, this one included through its new
        // bridge.
        for (int i = 0; i < 2; i++) {
            BannerWebView banner = pager.slots[i];
            if (banner != null) {
                banner.notifyViewable(pager.loaded);
            }
        }
    }

    /**
     * Detaches the listeners and drops the MRAID bridge before the slot is destroyed.
     */
    public final void release() {
        detachListeners();
        this.adView = null;
    }

    public final void detachListeners() {
        // A dead ViewTreeObserver throws on removal, so only a live one is touched.
        if (this.viewTreeObserver != null && this.viewTreeObserver.isAlive()) {
            this.viewTreeObserver.removeOnGlobalLayoutListener(this.globalLayoutListener);
            this.viewTreeObserver.removeOnScrollChangedListener(this.scrollListener);
        }
    }

    // Consumes the touch and replays it to the web view as a down/up tap at the same point.
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Recorded before replaying, for any intercepted touch.
        this.touched = true;
        float x = event.getX();
        float y = event.getY();
        // ACTION_DOWN and ACTION_UP, both at the touch point with down/event time 5. Each obtained
        // event is recycled right after dispatch.
        MotionEvent synthetic = MotionEvent.obtain(5, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        View view = this.webView;
        if (view != null) {
            view.dispatchTouchEvent(synthetic);
        }
        synthetic.recycle();
        MotionEvent synthetic2 = MotionEvent.obtain(5, 0, MotionEvent.ACTION_UP, x, y, 0);
        View view2 = this.webView;
        if (view2 != null) {
            view2.dispatchTouchEvent(synthetic2);
        }
        synthetic2.recycle();
        // Returning true takes over the gesture, so its later events go to this layout's
        // onTouchEvent rather than here, and the WebView receives only the synthetic tap.
        return true;
    }
}
