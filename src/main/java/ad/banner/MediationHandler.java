package ad.banner;

/**
 * Runs a mediation tag (tag type 2) in a slot. No mediation adapter is part of this SDK build, so
 * the slot counts as an empty banner.
 */
public final class MediationHandler {
    public final BannerWebView slot;

    public MediationHandler(BannerWebView slot) {
        this.slot = slot;
    }

    public void start() {
        slot.pager.onEmptyBanner();
    }
}
