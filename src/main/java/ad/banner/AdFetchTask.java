/*
 * Fetches ad data for a slot and hands the response to AdTag. fetchAds checks the slot id, and on
 * the first call for a given AdRequestParams it looks up the advertising id, adds it to
 * extraParams and rebuilds the request URL through buildUrl. It then requests params.requestUrl.
 * In non-smart mode the body is applied to the params' own adList, and that same list is returned.
 * In smart mode a list from parseMediationZones is returned. run only posts a DispatchTask
 * wrapping this task to the loader handler.
 */
package ad.banner;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;

import app.common.AdException;
import app.common.Logger;
import app.dispatch2.HttpRequest;
import app.dispatch3.DispatchTask;

public final class AdFetchTask implements Runnable {
    public final AdRequestParams params;
    public final AdLoadListener listener;
    public final String appId;

    public AdFetchTask(AdRequestParams params, AdLoadListener listener, String appId) {
        this.params = params;
        this.listener = listener;
        this.appId = appId;
    }

    /**
     * A null or empty slotId throws AdException 30001. slotId is used only for this check; the URL
     * comes from task.params.
     */
    public static ArrayList fetchAds(AdFetchTask task, String slotId) throws AdException {
        if (slotId == null || "".equals(slotId)) {
            AdException error = new AdException(30001);
            throw sneakyThrow(error);
        }

        AdRequestParams params = task.params;
        if (!params.adIdFetched) {
            Logger logger = params.logger;
            AdvertisingIdClient.Info adInfo = null;

            // Every lookup failure is only logged as a warning. The request still goes ahead without
            // i_adid or ad_track.
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(params.context);
            } catch (IOException e) {
                logger.log(Log.WARN, "GNAdLoader", e.toString());
            } catch (GooglePlayServicesNotAvailableException e) {
                logger.log(Log.WARN, "GNAdLoader", e.toString());
            } catch (IllegalStateException e) {
                logger.log(Log.WARN, "GNAdLoader", e.toString());
            } catch (GooglePlayServicesRepairableException e) {
                logger.log(Log.WARN, "GNAdLoader", e.toString());
            } catch (Exception e) {
                logger.log(Log.WARN, "GNAdLoader", e.toString());
            }

            if (adInfo != null) {
                String adId = adInfo.getId();
                boolean trackingLimited = adInfo.isLimitAdTrackingEnabled();
                // Only a non-empty id is added. ad_track is then "0" when the user has limited ad
                // tracking and "1" otherwise.
                if (adId != null && adId.length() > 0) {
                    if (adId.length() > 0) {
                        params.extraParams.put("i_adid", adId);
                    }
                    if (trackingLimited) {
                        params.extraParams.put("ad_track", "0");
                    } else {
                        params.extraParams.put("ad_track", "1");
                    }
                    // Rebuilds the URL so the new i_adid and ad_track entries are appended. It
                    // passes the current adBlank, so the blank flag is kept.
                    params.buildUrl(params.adBlank);
                }
            }
            // Set whether or not the lookup succeeded, so a failed lookup is not retried for this
            // params object.
            params.adIdFetched = true;
        }

        params.logger.log(Log.INFO, "GNAdLoader", "willStartLoadURL : " + params.requestUrl);

        // Stays "" on a non-200 status, so the parsers below still run, on an empty body.
        String responseBody = "";
        HttpRequest httpRequest;

        try {
            httpRequest = new HttpRequest();
            httpRequest.setUrl(params.requestUrl);
            httpRequest.connectTimeout = 1000;
            httpRequest.readTimeout = 10000;
            httpRequest.setAppId(params.appId);
            httpRequest.execute();
            int statusCode = httpRequest.statusCode;

            if (statusCode == 200) {
                responseBody = httpRequest.body;
                params.logger.log(Log.INFO, "GNAdLoader", "didReceiveResponse : " + responseBody);
            } else {
                params.logger.log(Log.WARN, "GNAdLoader", "STATUS_CODE=" + httpRequest.statusCode);
            }

            // The params' own adList object is passed to AdTag.updateAds and returned. Repeated
            // fetches therefore return the same list instance.
            if (!params.smartMode) {
                ArrayList adList = params.adList;
                AdTag.updateAds(responseBody, adList);
                return adList;
            }
            return AdTag.parseMediationZones(responseBody);
        } catch (AdException e) {
            params.logger.log(Log.WARN, "GNAdLoader", "callAPI " + e.code);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void run() {
        // With no loader handler set, run does nothing.
        Handler loaderHandler = params.loaderHandler;
        if (loaderHandler != null) {
            loaderHandler.post(new DispatchTask(this, 5));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
