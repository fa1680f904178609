package mediation;

import android.app.Activity;

import java.util.ArrayList;

import app.ad.AdController;
import app.ads3.MultiAdapter;
import app.common.AdError2;
import app.common.Logger;

/**
 * Fullscreen interstitial mediation of one zone. This SDK build has no interstitial ad source,
 * so a load request ends as no fill and nothing is ever loaded to show.
 */
public class Mediator {
    public final Activity activity;
    public final String zoneId;
    public final Logger logger = Logger.getInstance();
    // 1 created, 3 started, 4 paused
    public int state = 1;
    public AdController controller;
    public final ArrayList adapters = new ArrayList();
    public final ArrayList loadedAds = new ArrayList();
    public boolean showing;
    public MultiAdapter adListener;

    public Mediator(Activity activity, String zoneId) {
        this.activity = activity;
        this.zoneId = zoneId;
    }

    public void start() {
        logger.log(3, "Mediator", "start zoneId=" + zoneId);
        state = 3;
    }

    public void resume() {
        state = 3;
    }

    public void loadRequest() throws AdError2 {
        logger.log(3, "Mediator", "loadRequest zoneId=" + zoneId);
        throw new AdError2("Privonia", 80011);
    }

    public void show() throws AdError2 {
        throw new AdError2("Privonia", 10511);
    }
}
