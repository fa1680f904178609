/*
 * Holds one banner ad entry: its display cycle, browser type, HTML page and blank-detection flag,
 * plus a tag type and adapter class for mediated ads. updateAds builds or refreshes a list of
 * entries from an "ads" JSON response. It wraps each URL-decoded script tag in a full-page HTML
 * shell and passes it through configure. configure clamps the cycle, maps the browser code to a
 * known type, and scans the HTML for tag-type markers to classify the entry as plain, ydn or
 * mediation. parseMediationZones builds mediation-only entries from a "zones" response without any
 * HTML.
 */
package ad.banner;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.AdException;
import app.format.SdkCodeNames;
import app.core.StringFormatter;

public final class AdTag {
    /**
     * 3 only for one exact mediation adapter class name, otherwise 0.
     */
    public int adapterType;
    public int browserType;
    /**
     * Adapter class for mediation entries; empty for plain and ydn entries.
     */
    public String className;
    /**
     * Clamped cycle in milliseconds; 0 when the given cycle is 0 or negative.
     */
    public int displayMillis;
    public boolean detectBlank;
    /**
     * Complete HTML page, not the bare tag, when built by updateAds.
     */
    public String tagHtml;
    /**
     * 0 plain, 1 ydn marker found, 2 mediation.
     */
    public int tagType;

    /**
     * The three assignments here are repeated by configure, which resets them before classifying
     * the tag.
     */
    public AdTag(int cycleSeconds, int type, String tagHtml, boolean detectBlank) {
        className = "";
        tagType = 0;
        adapterType = 0;
        configure(cycleSeconds, type, tagHtml, detectBlank);
    }

    /**
     * Produces one entry per mediation network across all zones. zoneid, the link ids and imps are
     * read but discarded. A missing key still aborts the whole parse with AdException.
     */
    public static ArrayList parseMediationZones(String json) throws AdException {
        ArrayList list = new ArrayList();
        try {
            JSONArray zones = new JSONObject(json).getJSONArray("zones");
            for (int i = 0; i < zones.length(); i++) {
                zones.getJSONObject(i).getString("zoneid");
                JSONArray networks = zones.getJSONObject(i).getJSONArray("mediation_adnws");
                for (int j = 0; j < networks.length(); j++) {
                    // Network class names are relative and get the fixed adapter package
                    // prepended.
                    String pkg = "jp.co.privonia.gnsbanneradapter." + networks.getJSONObject(j).getString("class");
                    JSONObject parameter = networks.getJSONObject(j).getJSONObject("parameter");
                    parameter.getString("external_link_id");
                    parameter.getString("external_link_media_id");
                    JSONArray imps = networks.getJSONObject(j).getJSONArray("imps");
                    if (imps.length() > 0) {
                        imps.getString(0);
                    }
                    // Built with the no-arg constructor, so tagHtml is null and displayMillis and
                    // browserType are 0.
                    AdTag parsed = new AdTag();
                    parsed.adapterType = 0;
                    parsed.className = pkg;
                    parsed.tagType = 2;
                    list.add(parsed);
                }
            }
            return list;
        } catch (JSONException e) {
            throw new AdException(e.getMessage());
        }
    }

    /**
     * Reuses existing entries in place, appends extras and trims surplus, so configs ends with
     * exactly one entry per ad. E.g. 3 entries and 2 ads: two are reconfigured and the third is
     * removed. An empty "ads" array throws AdException(30003). A JSON error mid-loop leaves earlier
     * entries updated and skips the trimming.
     */
    public static void updateAds(String json, ArrayList configs) throws AdException {
        JSONArray array;
        try {
            // Invalid JSON or a missing "ads" key becomes an AdException carrying the parser
            // message.
            array = new JSONObject(json).getJSONArray("ads");
        } catch (JSONException e) {
            throw new AdException(e.getMessage());
        }
        int length = array.length();
        if (length >= 1) {
            // Captured before the loop, so entries appended below are not treated as existing
            // ones; the trim loop also counts down from it.
            int size = configs.size();
            try {
                for (int i = 0; i < length; i++) {
                    JSONObject ad = array.getJSONObject(i);
                    // The shell CSS gives html and body full height, removes padding and margin,
                    // and scales images to full width with automatic height.
                    StringBuilder sb = new StringBuilder("<html><head><style type=\"text/css\">html, body{height: 100%;} body{padding: 0px; margin: 0px;}img{width:100%; height: auto;} </style></head><body>");
                    // js_tag arrives URL-encoded and is decoded as UTF-8 before being inlined.
                    sb.append(URLDecoder.decode(ad.getString("js_tag"), "UTF-8"));
                    sb.append("</body></html>");
                    String tagHtml = sb.toString();
                    int cycle = ad.getInt("cycle");
                    int browser = ad.getInt("browser_type");
                    boolean detectblank = ad.getBoolean("detectblank");
                    // Existing entries are reconfigured in place, so the list keeps the same
                    // objects at those indices.
                    if (i < size) {
                        ((AdTag) configs.get(i)).configure(cycle, browser, tagHtml, detectblank);
                    } else {
                        configs.add(new AdTag(cycle, browser, tagHtml, detectblank));
                    }
                }
                // Removes from the tail, so the surviving indices line up with the ads array.
                while (size > length) {
                    configs.remove(size - 1);
                    size--;
                }
            } catch (JSONException e) {
                throw new AdException(e.getMessage());
            } catch (UnsupportedEncodingException e) {
                throw new AdException(e.getMessage());
            }
        } else {
            // Zero ads is treated as an error, and the list is left unchanged.
            throw new AdException(30003);
        }
    }

    /**
     * Recomputes every field from its inputs, so a reused entry keeps nothing from its previous
     * ad.
     */
    public final void configure(int cycleSeconds, int type, String tagHtml, boolean detectBlank) {
        int seconds;
        // Negative becomes 0, 0 stays 0, 1 to 14 is raised to 15, and anything above 120 is capped
        // at 120. For example, 10 gives 15000 ms, 45 gives 45000 ms and 200 gives 120000 ms.
        if (cycleSeconds < 0) {
            seconds = 0;
        } else if (cycleSeconds <= 0 || cycleSeconds >= 15) {
            seconds = cycleSeconds > 120 ? 120 : cycleSeconds;
        } else {
            seconds = 15;
        }
        this.displayMillis = seconds > 0 ? seconds * 1000 : 0;
        // Takes the first candidate whose browser code equals type; if none matches, browserType
        // stays 1.
        int[] browserTypes = StringFormatter.typeValues(2);
        int resolvedType = 1;
        int typeCount = browserTypes.length;
        int i = 0;
        while (true) {
            if (i >= typeCount) {
                break;
            }
            int bt = browserTypes[i];
            if (SdkCodeNames.browserTypeCode(bt) == type) {
                resolvedType = bt;
                break;
            }
            i++;
        }
        this.browserType = resolvedType;
        this.tagHtml = tagHtml;
        this.detectBlank = detectBlank;
        // Reset before the marker scan, so a reused entry loses any earlier mediation class or
        // type.
        this.className = "";
        this.tagType = 0;
        this.adapterType = 0;
        // Both markers are searched from the first prefix occurrence, and the ydn marker is
        // checked first, so it wins when both appear.
        int tagTypeIndex = tagHtml.indexOf("privonia_sdk_tagtype_");
        if (tagTypeIndex != -1) {
            if (tagHtml.indexOf("privonia_sdk_tagtype_ydn", tagTypeIndex) != -1) {
                this.tagType = 1;
                this.adapterType = 0;
                return;
            }
            if (tagHtml.indexOf("privonia_sdk_tagtype_mediation", tagTypeIndex) != -1) {
                // The JSON sits between the first two mediation markers. "a<m>{json}<m>b" splits
                // into three pieces with tags[1] as the JSON, but text ending right after the
                // second marker gives two pieces, because split drops trailing empty strings, and
                // the entry stays plain.
                String[] tags = tagHtml.split("privonia_sdk_tagtype_mediation");
                if (tags.length > 2) {
                    String json = null;
                    try {
                        // A decode failure is only logged.
                        json = URLDecoder.decode(tags[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Log.w("GNBanner", "error: urldecode mediation json!");
                    }
                    JSONObject mediationJSON = null;
                    try {
                        // A parse failure is logged and leaves mediationJSON null, so tagType
                        // stays 0.
                        mediationJSON = new JSONObject(json);
                    } catch (JSONException e) {
                        Log.w("GNBanner", "error: new mediation json object!");
                    }
                    if (mediationJSON != null) {
                        try {
                            // A missing "class" leaves className empty, but tagType still becomes
                            // 2.
                            this.className = mediationJSON.getString("class");
                        } catch (JSONException ignored) {
                        }
                        try {
                            // "parameter" and "label" are read and discarded, and their absence is
                            // ignored.
                            mediationJSON.getString("parameter");
                        } catch (JSONException ignored) {
                        }
                        try {
                            mediationJSON.getString("label");
                        } catch (JSONException ignored) {
                        }
                        this.tagType = 2;
                        if (this.className.equals("jp.co.privonia.gnadsdk.mediation.GNAdMediationAdmobAdapter")) {
                            this.adapterType = 3;
                        } else {
                            this.adapterType = 0;
                        }
                    }
                }
            }
        }
    }

    public AdTag() {
    }
}
