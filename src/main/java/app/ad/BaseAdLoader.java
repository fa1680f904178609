/*
 * Holds the state that a mediator's controllers share and the steps they have in common. That
 * state is the work and standby lists handed over by the mediator, a rawAdList of unprocessed
 * sources built from zone information, and the notified flag that gates result reporting.
 * loadAdWithError reports a failure to the mediator only once rawAdList is empty and the mediator
 * is present and not stopped. canAcquireHighPriorityAd, the scans and the log helpers compare
 * zoneInfo.adSources with the standby and work lists. onMoveToBackground reads notified to decide
 * whether a load in progress survives the move to the background.
 */
package app.ad;

import app.format.SdkCodeNames;

import app.common.AdException;
import app.common.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mbridge.msdk.foundation.entity.StringHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class BaseAdLoader {

    /**
     * The mediator's playableList, assigned by chooseMediator, so both sides see the same standby
     * ads.
     */
    public LinkedList playableList;
    /**
     * The mediator's workList; clearWorkList empties it before each new load.
     */
    public ArrayList tmpAdList;
    /**
     * Supplies adSources to initRawAds, the log helpers and checkPlayableAds; clearWorkList may
     * replace it with an empty ZoneInfo.
     */
    public ZoneInfo zoneInfo;
    /**
     * Sources not yet processed. A failure is reported to the app only when this list is empty.
     */
    public ArrayList rawAdList;
    public ZoneInfo pendingZoneInfo;

    public Activity activity;
    public Logger logger;
    public boolean ready = false;
    public boolean notified;         // cleared once the load result has been reported to the app
    /**
     * Back-reference set by chooseMediator; needTaskStop treats null as stopped, while
     * onMoveToBackground and loadAdWithError assume it is set.
     */
    public AdMediator mediator;

    /** True when the mediator is missing, stopped or destroyed. */
    public final boolean needTaskStop() {
        boolean stopped = false;
        // With no mediator the result is true; otherwise it comes from isStopped, so status 5 or 6
        // also gives true.
        if (mediator == null) {
            logger.log(3, "Abst", "needTaskStop() mGNSVideoMediator does not exist.");
            stopped = true;
        }

        if (mediator != null) {
            stopped = mediator.isStopped();
        }
        return stopped;
    }

    /**
     * Called with false after a failure has been handled, whether or not the app was notified.
     */
    public abstract void notifyLoadFinished(boolean enqueued);

    /** Populate the raw ad list from the zone information */
    public final void initRawAds() {
        // A null zoneInfo leaves rawAdList as it was. The list is cleared first, so repeated calls
        // copy adSources once, in order.
        if (zoneInfo == null) {
            return;
        }

        logger.log(3, "Abst", "Initialize raw Ad");
        rawAdList.clear();

        Iterator iterator = zoneInfo.adSources.iterator();
        while (iterator.hasNext()) {
            rawAdList.add((AdSource) iterator.next());
        }
    }

    // Handles a load failure reported for one ad network
    public final void loadAdWithError(AdException error) {
        // Logs both lists, then walks rawAdList, matching by adId when the error carries one and
        // by ad network name when adId is the empty string.
        logger.log(3, "Abst", "loadAdWithError " + error.source + " asid=" + error.adId);
        logTmpAdList();
        logPlayableList();

        // UnprocessedAd and TmpAD deletion
        try {
            String id = error.adId;
            // A null adId throws here; the catch below logs it and the method goes on to the
            // reporting step.
            if (!id.equals("")) {
                Iterator iter1 = rawAdList.iterator();
                while (iter1.hasNext()) {
                    AdSource ad = (AdSource) iter1.next();
                    if (ad != null && ad.adId.equals(id)) {
                        Iterator iter2 = tmpAdList.iterator();
                        while (iter2.hasNext()) {
                            Object tmpAd = iter2.next();
                            StringHelpers.ignore(tmpAd);
                        }
                    }
                }
            } else {
                String name = error.source;
                Iterator iter1 = rawAdList.iterator();
                while (iter1.hasNext()) {
                    AdSource ad = (AdSource) iter1.next();
                    if (ad != null && ad.adnwName.equals(name)) {
                        Iterator iter2 = tmpAdList.iterator();
                        while (iter2.hasNext()) {
                            Object tmpAd = iter2.next();
                            StringHelpers.ignore(tmpAd);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.logError("Abst", "Unprocessed AD & TmpAD deletion error");
            logger.logError("Abst", e.getMessage());
        }

        Iterator count = tmpAdList.iterator();
        while (count.hasNext()) {
            StringHelpers.ignore(count.next());
        }

        logger.log(3, "Abst", "Number of raw ADNWs in TmpAD=0");
        logger.log(3, "Abst", "Number of reproducible ADNWs in TmpAD=0");

        // Display status of TmpAD
        logTmpAdList();

        // Notify Failed Video Ad
        if (rawAdList.size() == 0) {
            // Reached only once rawAdList is empty. A missing or stopped mediator gets no
            // notification, but notifyLoadFinished runs in either case.
            if (needTaskStop()) {
                logger.log(3, "Abst", "We do not notify you even if video ad loading fails in the background。");
            } else {
                // onLoadResult already clears loadInProgress; the assignment after it leaves the
                // flag off either way.
                mediator.onLoadResult(error);
                logger.log(3, "Abst", "Load request in progress flag off");
                mediator.loadInProgress = false;
            }
            notifyLoadFinished(false);
        }
    }

    // Logs the failure to create a TmpAd for the given ad source
    public final void onTmpAdFailed(AdSource ad) {
        // Rebuilds the adapter class name from adType (2 reward, 3 full screen) and tries to
        // instantiate it, so that the reason for the failure reaches the debug log.
        Logger log = Logger.getInstance();

        String adapterResourceId = "";
        try {
            int adType = ad.adType;
            // For any other adType the name stays empty, Class.forName throws, and only that
            // message is logged.
            if (adType == 2) {
                adapterResourceId = "jp.co.privonia.gnsrewardadapter." + ad.className;
            } else if (adType == 3) {
                adapterResourceId = "jp.co.privonia.gnsfullscreeninterstitialadapter." + ad.className;
            }
            Class clazz = Class.forName(adapterResourceId);
            clazz.newInstance();
        } catch (Exception e) {
            log.logDebug("Adaptee", ad.className + ":adaptee:" + e.getMessage());
        }

        log.logDebug("Adaptee", ad.className + ":Failed to load " + adapterResourceId);

        logger.log(3, "Abst", "TmpAd generation failure " + ad.adnwName);

        logger.log(3, "Abst", "TmpAd is null " + ad.adnwName);
    }

    /**
     * Scans the playback standby list.
     */
    public final void findPlayableList() {
        try {
            Iterator iterator = playableList.iterator();
            if (iterator.hasNext()) {
                StringHelpers.ignore(iterator.next());
                throw null;
            }
        } catch (Exception e) {
            logger.logError("Abst", "findPlayableList");
            logger.logError("Abst", e.getMessage());
        }
    }

    /**
     * Walks the zone's ad sources against the playback standby list.
     */
    public final void checkPlayableAds() {
        Iterator adIt = zoneInfo.adSources.iterator();
        while (adIt.hasNext()) {
            AdSource ad = (AdSource) adIt.next();
            // A null source ends the walk, so sources listed after it are not checked.
            if (ad == null) break;
            Iterator plIt = playableList.iterator();
            if (plIt.hasNext()) {
                Object fp = plIt.next();
                StringHelpers.ignore(fp);
            }
        }
    }

    /**
     * Scans the TmpAD list.
     */
    public final void findWorkerList() {
        try {
            Iterator iterator = tmpAdList.iterator();
            if (iterator.hasNext()) {
                StringHelpers.ignore(iterator.next());
                throw null;
            }
        } catch (Exception e) {
            logger.logError("Abst", "findWorkerList");
            logger.logError("Abst", e.getMessage());
        }
    }

    /**
     * true Ad acquisition can be performed with high priority
     * false not possible
     */
    public final boolean canAcquireHighPriorityAd() {
        logger.log(3, "Abst", "Acquisition judgment of Ad with high priority");

        //  Playback waiting Ad count is 0
        // No standby ads means no high-priority acquisition, whatever rawAdList holds.
        if (playableList.size() == 0) {
            logger.log(3, "Abst", "There is no playback standby Ad yet");
            return false;
        }

        // There is playback waiting Ad count and raw Ad count exists
        if (playableList.size() > 0 && rawAdList.size() > 0) {
            // rawAd is read but not passed on; checkPlayableAds walks all of zoneInfo.adSources on
            // its own.
            AdSource rawAd = (AdSource) rawAdList.get(0);
            checkPlayableAds();
        }

        // Acquired rawAd is already playback waiting
        if (playableList.size() > 0 && rawAdList.size() == 0) {
            logger.log(3, "Abst", "Because there is no unprocessed AD, AD with high priority can be obtained");
            return true;
        }

        // Reached only with standby ads and sources still in rawAdList. Example: 2 standby and 1
        // raw gives false, while 2 standby and 0 raw returned true above.
        logger.log(3, "Abst", "can not acquire a high priority AD");
        return false;

    }

    public final void logPlayableList() {

        // Skipped when the logger level is above 3, so the listing is built only for debug output.
        if (logger.level > 3) return;

        String lowPriorityMessage = "";
        Iterator iter = zoneInfo.adSources.iterator();

        while (iter.hasNext()) {
            AdSource fp = (AdSource) iter.next();
            if (fp == null) {
                break;
            }

            // Builds the name followed by (x), for each source in priority order, stopping at the
            // first null; sources A then B give A(x),B(x),.
            String withName = StringHelpers.builder(lowPriorityMessage).append(fp.adnwName).toString();

            Iterator iterPl = playableList.iterator();
            if (iterPl.hasNext()) {
                StringHelpers.ignore(iterPl.next());
            }

            lowPriorityMessage = StringHelpers.append(withName, "(x),");
        }

        // Log output
        logger.log(3, "Abst",
                "Play standby Ad(" + playableList.size() + ") priority High " + lowPriorityMessage + " priority Low");
    }

    // Reward adapters older than 6.1.0 are not available
    public final boolean isAdapterAvailable(AdSource ad) {
        SharedPreferences prefs;
        int adType = ad.adType;
        String version;

        // A missing stored version is the empty string, which counts as below "6.1.0". A reward ad
        // with no recorded adapter version is therefore unavailable. Every other type returns
        // true.
        if (adType == 2) {
            Context context = activity;
            String noun = SdkCodeNames.adTypeName(adType);
            prefs = context.getSharedPreferences("privonia_pref.dat", Context.MODE_PRIVATE);
            version = prefs.getString(noun.concat("_adapter_version"), "");

            String comparisonVersion = "6.1.0";
            // Compared number by number, so 10.0.0 is above 6.1.0. A missing part counts as 0.
            String[] parts = version.split("\\.");
            String[] minimum = comparisonVersion.split("\\.");
            int comparison = version.isEmpty() ? -1 : 0;
            for (int i = 0; comparison == 0 && i < minimum.length; i++) {
                // Anything from the first non-digit onward is cut, so 6.1.0-beta reads as 6, 1, 0
                // and passes. 6.0.9 ties on 6, then 0 is below 1, giving -1, so the adapter is
                // unavailable.
                String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
                comparison = Integer.compare(digits.isEmpty() ? 0 : Integer.parseInt(digits), Integer.parseInt(minimum[i]));
            }
            if (comparison < 0) {
                return false;
            }
        } else if (adType == 3) {
            Context context = activity;
            String noun = SdkCodeNames.adTypeName(adType);
            prefs = context.getSharedPreferences("privonia_pref.dat", Context.MODE_PRIVATE);
            prefs.getString(noun.concat("_adapter_version"), "");
        }

        return true;
    }

    public final void logTmpAdList() {

        // Same output as logPlayableList, but the count shown is the size of tmpAdList.
        if (logger.level > 3) return;
        String lowPriorityMessage = "";
        Iterator iter = zoneInfo.adSources.iterator();

        while (iter.hasNext()) {
            AdSource fp = (AdSource) iter.next();
            if (fp == null) {
                break;
            }

            String withName = StringHelpers.builder(lowPriorityMessage).append(fp.adnwName).toString();

            Iterator iterTmp = tmpAdList.iterator();
            if (iterTmp.hasNext()) {
                StringHelpers.ignore(iterTmp.next());
            }

            lowPriorityMessage = StringHelpers.append(withName, "(x),");
        }

        // Log output
        logger.log(3, "Abst",
                "TmpAD(" + tmpAdList.size() + ") priority High " + lowPriorityMessage + " priority Low");
    }

    public void onMoveToBackground() {
        logger.log(3, "Abst", "stop");
        // pendingResume lets resume restart this load later. A controller still holding notified
        // has not reported yet, so the flag stays on; once notified is false a result has already
        // gone out and the flag is cleared.
        if (mediator.loadInProgress) {
            logger.log(3, "Abst", "******Move to background during load request******");
            mediator.pendingResume = true;
            logger.log(3, "Abst", "Since the load request flag is on, it is determined whether to continue processing in the background");

            if (!notified) {
                logger.log(3, "Abst", "Success notification has been done so load in progress flag off");
                mediator.loadInProgress = false;
            } else {
                logger.log(3, "Abst", "As the success notice is notified, the load request flag remains on");
            }
        } else {
            logger.log(3, "Abst", "moved to the background but not in the load request");
        }
    }
}
