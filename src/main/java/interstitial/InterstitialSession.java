package interstitial;

import android.app.Activity;

import app.ads3.MultiAdapter;
import app.common.Logger;

/**
 * State of one interstitial request of the fullscreen adapter.
 */
public final class InterstitialSession {
    public String zoneId;
    public Activity activity;
    public Logger logger;
    public InterstitialMediator mediator;
    public MultiAdapter multiAdapter;
}
