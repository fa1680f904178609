/*
 * A Mediator for one zone that also keeps an adid and an integer kind, both fixed at construction.
 */
package interstitial;

import android.app.Activity;

import mediation.Mediator;

public final class InterstitialMediator extends Mediator {
    public final String adid;
    public final int kind;

    public InterstitialMediator(Activity activity, String zoneId, String adid, int kind) {
        super(activity, zoneId);
        this.adid = adid;
        this.kind = kind;
    }
}
