package mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;

import app.ad.AdController;
import app.ad.AdMediator;
import app.ads3.MultiAdapter;
import app.common.AdException;
import app.dispatch3.DispatchTask;

/**
 * Fullscreen interstitial mediation of one zone: the SDK's mediator (zone information, ad sources
 * tried by an AdController) for ad type 3. The load result goes to adListener, a success through
 * DispatchTask kind 6 on the main thread.
 */
public class Mediator extends AdMediator {
    // 1 created, 4 paused by the adapter
    public int state = 1;
    public AdController controller;
    public final ArrayList adapters;
    public final LinkedList loadedAds;
    public boolean showing;
    public MultiAdapter adListener;

    public Mediator(Activity activity, String zoneId) {
        super(activity, zoneId, "");
        adType = 3;
        adapters = workList;
        loadedAds = playableList;
    }

    public void loadRequest() throws AdException {
        loadAd();
        controller = (AdController) currentMediator;
    }

    public void show() throws AdException {
        showing = true;
        playStandbyAd();
    }

    // null means the load succeeded
    @Override
    public void notifyApp(AdException reason) {
        if (reason == null) {
            new Handler(Looper.getMainLooper()).post(new DispatchTask(this, 6));
        } else if (adListener != null) {
            adListener.onInterstitialLoadFailed(reason);
        }
    }
}
