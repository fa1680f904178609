package app.ad;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads3.MultiAdapter;
import app.command.ZoneCommand;
import app.dispatch2.HttpRequest;

/**
 * Worker thread of one zone-info request: asks the SDK's server (EnvConfig's test base URL in test
 * mode) for the zone's settings and ad sources and hands them to the command's signal. A refused
 * request or an answer that does not parse reports the zone data missing, which retries.
 */
public final class ZoneInfoRequest extends Thread {
    public final ZoneCommand command;
    public final boolean rtb;
    public volatile boolean stopRequested;

    public ZoneInfoRequest(ZoneCommand command, boolean rtb) {
        super("gns_zone_info");
        this.command = command;
        this.rtb = rtb;
    }

    @Override
    public void run() {
        MultiAdapter signal = command.signal;
        if (stopRequested || signal == null) {
            return;
        }
        EnvConfig env = EnvConfig.getInstance();
        HttpRequest request = new HttpRequest();
        request.setUrl((env.testMode ? env.testSdkBaseUrl : "https://ads-api.example/zone/info")
                + "?ver=8.5.1&zoneid=" + command.zoneId + "&app_key=" + command.appKey);
        request.connectTimeout = 1000;
        request.readTimeout = 10000;
        ZoneInfo zoneInfo;
        try {
            request.execute();
            zoneInfo = parse(new JSONObject(request.body));
        } catch (Exception e) {
            if (!stopRequested) {
                signal.onZoneDataMissing(e + ", rtb=" + rtb);
            }
            return;
        }
        if (!stopRequested) {
            signal.onZoneInfoLoaded(zoneInfo);
        }
    }

    // {"index":1,"ad_type":3,"view_limit":0,"reset_minutes":0,"ad_sources":[{"adnw_name":..,"ad_id":..,"ad_type":3,"class_name":..}]}
    private static ZoneInfo parse(JSONObject json) throws Exception {
        ZoneInfo zoneInfo = new ZoneInfo();
        zoneInfo.index = json.getInt("index");
        zoneInfo.adType = json.getInt("ad_type");
        zoneInfo.viewLimit = json.getInt("view_limit");
        zoneInfo.resetMinutes = json.getInt("reset_minutes");
        JSONArray sources = json.getJSONArray("ad_sources");
        for (int i = 0; i < sources.length(); i++) {
            JSONObject source = sources.getJSONObject(i);
            AdSource ad = new AdSource();
            ad.adnwName = source.getString("adnw_name");
            ad.adId = source.getString("ad_id");
            ad.adType = source.getInt("ad_type");
            ad.className = source.getString("class_name");
            zoneInfo.adSources.add(ad);
        }
        return zoneInfo;
    }
}
