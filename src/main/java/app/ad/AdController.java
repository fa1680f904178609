/*
 * Drives ad loading for one zone in one of two modes, chosen by the constructor's int, using state
 * held in inherited fields such as the ready flag, the zone info, the raw ad list and the
 * mediator's load-in-progress flag. A zone arrives through start, updateZoneInfo or applyZoneInfo,
 * which rebuild the raw ad list and post prepareTask to the UI thread. requestTmpAd posts that
 * task only while the ready flag, set through notifyLoadFinished, is true. On a load failure,
 * onLoadFailed uses the remaining raw ads, the high-priority check and needTaskStop to decide
 * whether to request another ad, check playable ads or clear the load-in-progress flag.
 */
package app.ad;

import app.common.AdException;
import logging.LogUtil;
import app.dispatch3.DispatchTask;

public final class AdController extends BaseAdLoader implements ChildMediator {
    // 0 selects the "Imt" behaviour, any other value the "Wifi" behaviour
    public final int mode;
    /**
     * Runnable posted to the UI thread by requestTmpAd and applyZoneInfo; built once per instance
     * in the constructor.
     */
    public final DispatchTask prepareTask;

    public AdController(int mode) {
        this.mode = mode;
        // Mode 1 builds the task with 10 and every other mode, including 0, with 9; the number is
        // passed to DispatchTask together with this controller.
        switch (mode) {
            case 1: prepareTask = new DispatchTask(this, 10); break;
            default: prepareTask = new DispatchTask(this, 9);
        }
    }

    // this build keeps no TmpAD timer, network state or ad list of its own to refresh
    public final void prepareNext() {
    }

    public final void resetTimer() {
    }

    public final void refreshNetworkState() {
    }

    public final void refreshAds() {
    }

    /**
     * Both modes do the same thing: log and store the flag in the inherited ready field, which
     * gates requestTmpAd; start sets it true, and a failure with no usable raw ads sets it false.
     */
    @Override
    public final void notifyLoadFinished(boolean enabled) {
        switch (this.mode) {
            case 0:
                this.logger.log(3, "Abst", "Play standby Ad acquisition processing flag set " + enabled);
                this.ready = enabled;
                break;
            default:
                this.logger.log(3, "Abst", "Play standby Ad acquisition processing flag set " + enabled);
                this.ready = enabled;
                break;
        }
    }

    /**
     * Both modes simply defer to the base class.
     */
    @Override
    public final void onMoveToBackground() {
        switch (this.mode) {
            case 0:
                super.onMoveToBackground();
                break;
            default:
                super.onMoveToBackground();
                break;
        }
    }

    /**
     * Returns at once when the mediator has no load in progress, so a failure that arrives after
     * the flag was cleared changes nothing.
     */
    public final void onLoadFailed(AdException error) {
        switch (this.mode) {
            case 0:
                LogUtil.appendAndLog(new StringBuilder("Ad loading failed ").append(error.errorType).append(" ").append(error.message).append(":"),
                        error.detail, this.logger, 3, "Imt");
                if (!this.mediator.loadInProgress) {
                    this.logger.log(3, "Imt", "Since load request has not been issued, load processing is stopped");
                    return;
                }
                LogUtil.appendAndLog(new StringBuilder("Ad loading failed "), error.errorType, this.logger, 3, "Imt");
                loadAdWithError(error);
                // No raw ads left, or a high-priority ad is obtainable, ends standby acquisition;
                // otherwise mode 0 asks for the next TmpAD, e.g. 3 raw ads and no high-priority ad
                // lead to requestTmpAd, which posts only while ready is still true.
                if (this.rawAdList.size() <= 0 || canAcquireHighPriorityAd()) {
                    notifyLoadFinished(false);
                    // needTaskStop false is logged as foreground; there the flag is cleared unless
                    // a high-priority ad can be acquired, in which case checkPlayableAds runs and
                    // the flag stays set.
                    if (!needTaskStop()) {
                        this.logger.log(3, "Imt", "Since it is foreground, the load request flag is turned off");
                        if (canAcquireHighPriorityAd()) {
                            checkPlayableAds();
                            break;
                        } else {
                            this.mediator.loadInProgress = false;
                            break;
                        }
                    } else if (this.notified) {
                        logger.log(3, "Imt", "Do not turn off load request flag during background and success succeeded");
                        break;
                    } else {
                        this.logger.log(3, "Imt", "Since the background and success notification has been completed, the load request flag is turned off");
                        this.mediator.loadInProgress = false;
                        break;
                    }
                } else {
                    this.logger.log(3, "Imt", "Since there is an unprocessed AD and a high-priority AD can not be acquired, the next TmpAD is generated");
                    requestTmpAd();
                    break;
                }
            default:
                LogUtil.appendAndLog(new StringBuilder("Ad loading failure ").append(error.errorType).append(" ").append(error.message).append(":"),
                        error.detail, this.logger, 3, "Wifi");
                if (!this.mediator.loadInProgress) {
                    this.logger.log(3, "Wifi", "Since load request has not been issued, load processing is stopped");
                    return;
                }
                LogUtil.appendAndLog(new StringBuilder("Ad loading failure "), error.errorType, this.logger, 3, "Wifi");
                loadAdWithError(error);
                this.logger.log(3, "Wifi", "Determine whether it was possible to acquire a high priority AD from ad load failure " + error.errorType);
                // Same test as mode 0, but with raw ads remaining and no high-priority ad this
                // mode returns without requesting another ad.
                if (this.rawAdList.size() == 0 || canAcquireHighPriorityAd()) {
                    notifyLoadFinished(false);
                    if (!needTaskStop()) {
                        this.logger.log(3, "Wifi", "Since it is foreground, the load request flag is turned off");
                        // Unlike mode 0, the foreground path always clears the flag and never
                        // calls checkPlayableAds.
                        this.mediator.loadInProgress = false;
                        break;
                    } else if (this.notified) {
                        logger.log(3, "Wifi", "Do not turn off load request flag during background and success succeeded");
                        break;
                    } else {
                        this.logger.log(3, "Wifi", "Background and Successfully notified, so please turn off the load request flag");
                        this.mediator.loadInProgress = false;
                        break;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Logs and returns the ready flag; identical in both modes.
     */
    public final boolean isStandbyAdAcquisition() {
        switch (this.mode) {
            case 0:
                this.logger.log(3, "Abst", "Play standby Ad acquisition processing flag " + this.ready);
                return this.ready;
            default:
                this.logger.log(3, "Abst", "Play standby Ad acquisition processing flag " + this.ready);
                return this.ready;
        }
    }

    /**
     * Ignores null and the instance already held (a reference comparison), so re-applying the same
     * object neither rebuilds the raw ads nor posts a task. The lock on this is already held when
     * start calls here, which is allowed because Java monitors are reentrant.
     */
    public final void updateZoneInfo(ZoneInfo zoneInfo) {
        synchronized (this) {
            if (zoneInfo != null && this.zoneInfo != zoneInfo) {
                this.zoneInfo = zoneInfo;
                logger.log(3, "Imt", "ZoneInfo update");
                logger.log(3, "Imt", "ZoneInfo adSource count=" + this.zoneInfo.adSources.size());
                initRawAds();
                requestTmpAd();
            }
        }
    }

    /**
     * Posts prepareTask only when the ready flag is true; otherwise the request is merely logged.
     */
    public final void requestTmpAd() {
        logger.log(3, "Imt", "TmpAD preparation execution request");
        if (isStandbyAdAcquisition()) {
            logger.log(3, "Imt", "TmpAD preparation execution");
            activity.runOnUiThread(prepareTask);
        }
    }

    public final void start() {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    logger.log(3, "Imt", "start");
                    // A pending zone takes precedence over the current one and is cleared after
                    // use, so the next start does not apply it again.
                    ZoneInfo pending = this.pendingZoneInfo;
                    if (pending != null) {
                        updateZoneInfo(pending);
                        this.pendingZoneInfo = null;
                    } else if (this.zoneInfo != null) {
                        requestTmpAd();
                    }
                    // Runs after the zone update, so the requestTmpAd inside updateZoneInfo sees
                    // the ready value from before this start.
                    notifyLoadFinished(true);
                }
                return;
            default:
                synchronized (this) {
                    logger.log(3, "Wifi", "start");
                    if (this.pendingZoneInfo != null) {
                        logger.log(3, "Wifi", "start New ZoneInfo worker");
                        // The pending zone is applied regardless of the ready flag, whereas the
                        // existing zone below is re-applied only while ready is true.
                        applyZoneInfo(this.pendingZoneInfo);
                        this.pendingZoneInfo = null;
                    } else if (this.zoneInfo != null) {
                        logger.log(3, "Wifi", "start ZoneInfo task");
                        if (isStandbyAdAcquisition()) {
                            applyZoneInfo(this.zoneInfo);
                        }
                    }
                    notifyLoadFinished(true);
                }
                return;
        }
    }

    /**
     * Unlike updateZoneInfo, this accepts the same instance again and posts prepareTask without
     * consulting the ready flag; null is ignored.
     */
    public final synchronized void applyZoneInfo(ZoneInfo zoneInfo) {
        if (zoneInfo != null) {
            this.zoneInfo = zoneInfo;
            logger.log(3, "Wifi", "ZoneInfo update");
            initRawAds();
            this.activity.runOnUiThread(this.prepareTask);
        }
    }
}
