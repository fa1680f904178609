package jp.co.privonia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.EnvConfig;
import tls.LocalHttpsServer;

/**
 * The SDK's ad server, on 127.0.0.1: each path answers what a test hands it, anything else 204 (no
 * ad). Requests are kept as "path?query". The SDK's test settings (EnvConfig) point at it. Media
 * goes over HTTPS (the SDK downloads it with HttpsURLConnection only), through LocalHttpsServer.
 */
public final class LocalAdServer implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final HttpServer http;
    private LocalHttpsServer https;

    public LocalAdServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::answer);
        http.start();
        EnvConfig env = EnvConfig.getInstance();
        env.testMode = true;
        env.testSdkBaseUrl = url("/banner");
        env.testNadSdkBaseUrl = url("/reward");
    }

    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    public void answer(String path, String body) {
        answers.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public List<String> requestsTo(String path) {
        List<String> hits = new CopyOnWriteArrayList<>();
        for (String r : requests) {
            if (r.startsWith(path)) hits.add(r);
        }
        return hits;
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        byte[] body = answers.get(exchange.getRequestURI().getPath());
        if (body == null) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** The same answers over HTTPS. */
    public String httpsUrl(String path) throws Exception {
        if (https == null) https = new LocalHttpsServer(this::answer);
        return https.url(path);
    }

    @Override
    public void close() {
        EnvConfig.instance = null;
        http.stop(0);
        if (https != null) https.close();
    }

    // ---- sample answers in the formats the SDK reads ----

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** A banner list with one HTML tag; cycle in seconds. */
    public String bannerAd(String html, int cycle) throws Exception {
        return "{\"ads\":[{\"js_tag\":\"" + enc(html) + "\",\"cycle\":" + cycle + ",\"browser_type\":1,\"detectblank\":false}]}";
    }

    /** An inline VAST ad whose mp4 media is on the HTTPS side; tracking goes to /t/&lt;event&gt;. */
    public String inlineVast() throws Exception {
        return "<VAST version=\"3.0\"><Ad id=\"1\"><InLine><Impression>" + url("/t/imp") + "</Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:30</Duration><TrackingEvents>"
                + "<Tracking event=\"start\">" + url("/t/start") + "</Tracking>"
                + "<Tracking event=\"complete\">" + url("/t/complete") + "</Tracking></TrackingEvents>"
                + "<VideoClicks><ClickThrough>" + url("/landing") + "</ClickThrough></VideoClicks><MediaFiles>"
                + "<MediaFile type=\"video/webm\" width=\"640\" height=\"360\">" + httpsUrl("/v.webm") + "</MediaFile>"
                + "<MediaFile type=\"video/mp4\" width=\"1280\" height=\"720\">" + httpsUrl("/v.mp4") + "</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    /** A VAST wrapper pointing at /inline.xml, with its own start tracking. */
    public String wrapperVast() {
        return "<VAST version=\"3.0\"><Ad id=\"w\"><Wrapper><VASTAdTagURI>" + url("/inline.xml") + "</VASTAdTagURI>"
                + "<Impression>" + url("/t/wimp") + "</Impression><Creatives><Creative><Linear><TrackingEvents>"
                + "<Tracking event=\"start\">" + url("/t/wstart") + "</Tracking></TrackingEvents></Linear></Creative>"
                + "</Creatives></Wrapper></Ad></VAST>";
    }

    /** The native (RTB reward) ad JSON carrying a VAST document. */
    public String nativeAd(String vast) throws Exception {
        return "{\"title\":\"Sample title\",\"cta\":\"Install\",\"icon\":{\"url\":\"" + url("/icon.png") + "\"},"
                + "\"landingURL\":\"" + url("/landing") + "\","
                + "\"trackings\":[\"<img src='" + url("/imp") + "'>\"],"
                + "\"clicktrackers\":[\"<img src='" + url("/click?ts=[TIMESTAMP]") + "'>\"],"
                + "\"vast_xml\":\"" + enc(vast) + "\",\"type\":\"coin\",\"amount\":10,\"video_ratio\":1.78}";
    }

    /** Serves the SDK's zone info on /zone and points the SDK's test base URL there. */
    public void zone(String body) {
        EnvConfig.getInstance().testSdkBaseUrl = url("/zone");
        answer("/zone", body);
    }

    /** A zone of the ad type (2 reward, 3 interstitial), unlimited, with one source of an outside network. */
    public String zoneInfo(int adType) {
        return "{\"index\":1,\"ad_type\":" + adType + ",\"view_limit\":0,\"reset_minutes\":0,\"ad_sources\":[{"
                + "\"adnw_name\":\"SampleNetwork\",\"ad_id\":\"s1\",\"ad_type\":" + adType + ",\"class_name\":\"SampleAdapter\"}]}";
    }

    /**
     * Hands out an RTB reward ad: the native JSON, a wrapper VAST, its inline VAST, the media file and
     * 200 for the VAST tracking (the SDK fails the ad on any other answer).
     */
    public void rewardAd() throws Exception {
        answer("/reward", nativeAd(wrapperVast()));
        for (String event : new String[] {"wstart", "start", "complete"}) answer("/t/" + event, "");
        answer("/inline.xml", inlineVast());
        answer("/v.mp4", "not really a video");
    }
}
