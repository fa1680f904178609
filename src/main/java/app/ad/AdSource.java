package app.ad;

/**
 * One ad source of a zone: the network, the ad's id, its type (2 reward, 3 fullscreen
 * interstitial) and the simple class name of its adapter.
 */
public final class AdSource {
    public String adnwName = "";
    public String adId = "";
    public int adType;
    public String className = "";
}
