package android.support.v4.media;

import app.common.AdException;
import app.common.Logger;
import app.dispatch2.HttpRequest;

import app.ad.AdvertisingIdHelper;

import app.media.RequestRunnable;
import app.media.VastAd;

import logging.LogUtil;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.A4_2;
import com.google.android.gms.internal.ads.Cy;
import com.google.android.gms.internal.ads.Dy;
import com.google.android.gms.internal.ads.F3_2;
import com.google.android.gms.internal.ads.Gy;
import com.google.android.gms.internal.ads.Hy;
import com.google.android.gms.internal.ads.Iy;
import com.google.android.gms.internal.ads.Jy;
import com.google.android.gms.internal.ads.Ls;
import com.google.android.gms.internal.ads.l4_2;
import com.google.android.gms.internal.ads.r4_2;
import com.google.android.gms.internal.ads.z_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Eight untyped slots, named for what the VAST constructor (type 7) keeps in them. d() keeps
 * other objects in the same slots, and c() and e() read them in yet another layout; the casts
 * there show what each slot holds.
 */
public final class VastRequest {

    public Object tag;
    public Object url;
    public Object logger;
    public Object handler;
    public Object context;
    public Object callback;
    public Object userAgent;
    public Object vastAd;

    public VastRequest(Object tag, Object url, Object logger, Object context, Object callback, Object handler, Object userAgent, Object vastAd) {
        this.tag = tag;
        this.url = url;
        this.logger = logger;
        this.context = context;
        this.callback = callback;
        this.handler = handler;
        this.userAgent = userAgent;
        this.vastAd = vastAd;
    }

    /**
     * Both background tasks start at once on the same executor and share the same failure
     * listener.
     */
    public static VastRequest d(
            Context context,
            ExecutorService executor,
            Cy config,
            Dy params
    ) {
        Jy analyticsBuilder = new Hy();
        Iy tokenSource = new Iy();

        VastRequest loader = new VastRequest();
        loader.tag = context;
        loader.url = executor;
        loader.logger = config;
        loader.context = params;
        loader.callback = analyticsBuilder;
        loader.handler = tokenSource;

        // When params.b is false nothing runs and userAgent is already complete with the builder's
        // default, so readers never wait on it.
        if (params.b) {
            loader.userAgent = Tasks.call(
                            executor,
                            new Gy(loader, 0)
                    )
                    .addOnFailureListener(executor, new Ls(loader, 25));
        } else {
            loader.userAgent = Tasks.forResult(analyticsBuilder.zza());
        }

        // vastAd is always started, whatever params.b says.
        loader.vastAd = Tasks.call(
                        (Executor) loader.url,
                        new Gy(loader, 1)
                )
                .addOnFailureListener((Executor) loader.url, new Ls(loader, 25));

        return loader;
    }

    public VastRequest() {

    }

    // Type 7 prepares the VAST request; any other type leaves every slot null.
    public VastRequest(Context context, int type) {
        // Every type except 7 takes this path.
        if (type != 7) {
            return;
        }
        this.tag = "GNSVastRequest";
        this.url = "";
        // Results are posted to the main thread, whichever thread runs parseXml().
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        // Read once here and sent with every AdTagURI request.
        this.userAgent = AdvertisingIdHelper.getUserAgent(context);

        Logger logger = Logger.getInstance();
        this.logger = logger;
        String tag = (String) this.tag;
        LogUtil.appendAndLog(new StringBuilder("UserAgent="), (String) userAgent, logger, 4, tag);
    }

    /**
     * VAST xml 파싱 처리를 수행한다. 필요시 AdTagURI를 읽어 다시 VAST을 가져온다.
     */
    public final void parseXml(String xml) {

        // Runs the HTTP request on the calling thread when the response is a wrapper. Outcome
        // codes posted: 0 media URL found, 1 none, 2 AdException, 3 any other exception.
        Logger logger = (Logger) this.logger;
        logger.log(4, (String) tag, "execXmlParse");
        try {
            int level = logger.level;
            // VAST Rootタグ読み込み
            this.vastAd = new VastAd(xml);

            // AdTagURL -> 2nd call
            if (((VastAd) vastAd).isWrapper) {

                String adTagUrl = ((VastAd) vastAd).adTagUri;

                logger.log(4, (String) tag, "AdTagURI         : " + adTagUrl);

                // 2回目のgetリクエスト発行
                logger.log(4, (String) tag, "willStartLoadURL=" + adTagUrl);
                // Only one wrapper level is followed; the passback is stored as nextAd without
                // checking whether it is a wrapper too.
                String passbackXml = request(adTagUrl, (String) userAgent);
                logger.log(4, (String) tag, "didReceiveResponse=" + passbackXml);
                if (passbackXml != null && !passbackXml.isEmpty()) {
                    VastAd wrapper = (VastAd) vastAd;
                    level = logger.level;
                    wrapper.nextAd = new VastAd(passbackXml);
                    logger.log(4, (String) tag, "Passback xml response.");
                }
            } else {
                logger.log(4, (String) tag, "Direct VAST xml response.");
            }

            // The media URL is asked of the root ad only; a null or empty URL ends as code 1.
            String videoUrl = vastAd != null ? ((VastAd) vastAd).getMediaFileUrl() : "";
            if (videoUrl == null || videoUrl.isEmpty()) {
                logger.warn((String) tag, "Failed load video Ad tag.");
                ((Handler) handler).post(new RequestRunnable(this, 1));
                return;
            }

            logger.log(4, (String) tag, "VideoAd: " + videoUrl);
            ((Handler) handler).post(new RequestRunnable(this, 0));

        } catch (AdException e) {
            // A non-200 status from request() arrives here as AdException and ends as code 2.
            logger.error((String) tag, "request GNSException occurred. Err:"
                    + e.code + " " + e.message);
            ((Handler) handler).post(new RequestRunnable(this, 2));

        } catch (Exception e) {
            logger.error((String) tag, "request exception occurred. message:" + e.getMessage());
            ((Handler) handler).post(new RequestRunnable(this, 3));
        }
    }

    /* ============================================================
        共通
      -------------------------------------------------------------*/

    public final String request(String url, String ua) throws AdException {

        HttpRequest req = new HttpRequest();
        req.setUrl(url);
        // Timeout and retry count are the same for every request.
        req.timeout = 2000;
        req.retryCount = 5;

        // The header is set only when ua is non-null.
        if (ua != null) {
            req.setUserAgent(ua);
        }

        req.execute();

        // Any status other than 200, including other 2xx codes, counts as failure.
        if (req.statusCode != 200) {
            ((Logger) logger).error((String) tag,
                    "HTTP STATUS_CODE=" + req.statusCode);
            throw new AdException(1011);
        }

        return req.body;
    }


    /**
     * Adds session, network and view fields to e(). Here url holds a loader from d(), and its
     * callback and userAgent slots are read.
     */
    public final HashMap c() {

        HashMap params = e();

        VastRequest client = (VastRequest) url;
        Jy analytics = (Jy) client.callback;
        Task sessionTask = (Task) client.userAgent;

        // セッション情報.
        F3_2 sessionInfo = analytics.zza();
        // An unfinished or failed task falls back to the builder default, so this never blocks.
        if (sessionTask.isSuccessful()) {
            sessionInfo = (F3_2) sessionTask.getResult();
        }

        params.put("gai", ((Dy) tag).b);

        // セッション
        params.put("did", sessionInfo.s0() );
        // Sent one lower than h0(), e.g. 3 becomes 2.
        params.put("dst", sessionInfo.h0() - 1);
        params.put("doo", sessionInfo.e0());

        // ネットワークタイプ.
        l4_2 changedMonitor = (l4_2) this.callback;
        if (changedMonitor != null) {
            long network = -1;
            // changedMonitor.c is only read while holding the lock on l4_2.class.
            synchronized (l4_2.class) {
                if (changedMonitor.c != null) {
                    // VPN is checked first, so Wi-Fi through a VPN reports 2. No capabilities or
                    // another transport leaves -1.
                    if (((NetworkCapabilities) changedMonitor.c).hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        network = 2;
                    } else if (((NetworkCapabilities) changedMonitor.c).hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        network = 1;
                    } else if (((NetworkCapabilities) changedMonitor.c).hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        network = 0;
                    }
                }
            }
            params.put("nt", network);
        }

        A4_2 monitor = (A4_2) this.handler;
        if (monitor != null) {
            // vs is b - a only when d is set, else -1.
            params.put("vs", monitor.d ? (monitor.b - monitor.a) : -1L);
            params.put("vf", monitor.c);
            // Reset after reading so the same vf is not sent twice.
            monitor.c = -1L;
        }

        return params;
    }

    /**
     * Base fields for every report. Uses the loader's handler and vastAd slots, the pair c() does
     * not read.
     */
    public final HashMap e() {

        HashMap params = new HashMap();

        Dy config = (Dy) tag;
        VastRequest client = (VastRequest) this.url;
        Jy analytics = (Jy) client.handler;
        Task sessionInfo = (Task) client.vastAd;

        F3_2 session = analytics.zza();
        // Same fallback as in c(): no waiting on the task.
        if (sessionInfo.isSuccessful()) {
            session = (F3_2) sessionInfo.getResult();
        }

        params.put("v", config.a);
        params.put("gms", ((Dy) tag).c);
        params.put("int", session.t0());
        params.put("up", ((r4_2) context).a);
        // Captures the stack at the moment the map is built.
        params.put("t", new Throwable());

        z_2 kpi = (z_2) userAgent;
        // Counters are added only when userAgent is set.
        if (kpi != null) {
            params.put("tcq", kpi.b);
            params.put("tpq", ((z_2) userAgent).c);
            params.put("tcv", ((z_2) userAgent).d);
            params.put("tpv", ((z_2) userAgent).e);
            params.put("tchv", ((z_2) userAgent).f);
            params.put("tphv", ((z_2) userAgent).g);
            params.put("tcc", ((z_2) userAgent).h);
            params.put("tpc", ((z_2) userAgent).i);
        }

        return params;
    }

}
