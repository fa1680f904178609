/*
 * Holds the mutable state of one ad request and builds its URL. buildUrl chooses a base URL from
 * testMode and smartMode, then adds the version, the app id, yield and the optional ad_blank and
 * tkf flags. After that it appends every extraParams entry. AdFetchTask reads requestUrl, logger,
 * appId, loaderHandler and adList from here, and it adds advertising id entries to extraParams
 * before calling buildUrl again.
 */
package ad.banner;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.common.Logger;

public final class AdRequestParams {
    public final Logger logger;
    public boolean testMode = false;
    public String testBaseUrl = null;
    public String zoneId = null;
    /**
     * Keys and values are cast to String in buildUrl and appended as is, in HashMap iteration
     * order.
     */
    public final HashMap extraParams = new HashMap();
    public ArrayList adList = null;
    public String requestUrl = "";
    public boolean loading = false;
    public String label = "";
    public String tag = "";
    /**
     * Set by AdFetchTask after its first advertising id lookup, so the lookup runs once per
     * instance.
     */
    public boolean adIdFetched = false;
    public Context context = null;
    public String appId = null;
    public boolean adBlank = false;
    public Handler loaderHandler = null;
    public Handler mainHandler = null;
    public boolean smartMode = false;
    public String userAgent = null;
    public String latitude = null;
    public String longitude = null;

    public AdRequestParams(Logger logger, Context context) {
        this.logger = logger;
        adList = new ArrayList();
        this.context = context;
    }

    /**
     * Rebuilds requestUrl from scratch, so calling it again never duplicates extra params. In test
     * mode, testBaseUrl is used, or "" when it is null. Otherwise the endpoint depends on smartMode.
     */
    public final void buildUrl(boolean blank) {
        adBlank = blank;
        StringBuilder sb = new StringBuilder();
        String baseUrl;

        if (testMode) {
            baseUrl = testBaseUrl;
            if (baseUrl == null) {
                baseUrl = "";
            }
        } else if (!smartMode) {
            baseUrl = "https://ads-api.example/yie/ld/ms";
        } else {
            baseUrl = "https://ads-api.example/yie/ld/sm";
        }

        // The app id (the banner's zone) fills both zoneid and app_id. A null one appends the text
        // "null".
        sb.append(baseUrl)
                .append("?ver=8.5.1&zoneid=")
                .append(appId)
                .append("&app_id=")
                .append(appId)
                .append("&yield=1")
                .append(blank ? "&ad_blank=1" : "")
                .append(smartMode ? "&tkf=1" : "");
        requestUrl = sb.toString();

        HashMap params = extraParams;
        if (params != null) {
            Set entrySet = params.entrySet();
            Iterator iterator = entrySet.iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Example: with extraParams {i_adid=X, ad_track=1}, the URL gains
                // "&i_adid=X&ad_track=1", or the reverse order, depending on the map.
                requestUrl = requestUrl + "&" + (String) entry.getKey() + "=" + (String) entry.getValue();
            }
        }
    }
}
