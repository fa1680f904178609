package ad.banner;

import java.util.TimerTask;

/**
 * Timer step of a BannerPager, moved to the main thread: kind 0 refreshes the banner, kind 1
 * switches to the next view.
 */
public final class RotationTask extends TimerTask {
    public final BannerPager pager;
    public final int kind;

    public RotationTask(BannerPager pager, int kind) {
        this.pager = pager;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            pager.refreshHandler.post(pager.refreshTask);
        } else {
            pager.nextViewHandler.post(pager.nextViewTask);
        }
    }
}
