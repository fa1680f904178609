package android.support.v4.media;

import app.common.AdError2;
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
 * Eight untyped slots whose meaning depends on how the instance was built: by d(), by the theme
 * constructor or by the VAST constructor. c() and e() read them in yet another layout.
 */
public final class VastRequest {

    public Object a;
    public Object c;
    public Object d;
    public Object b;
    public Object e;
    public Object f;
    public Object g;
    public Object h;

    public VastRequest(Object a, Object c, Object d, Object e, Object f, Object b, Object g, Object h) {
        this.a = a;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.b = b;
        this.g = g;
        this.h = h;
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
        loader.a = context;
        loader.c = executor;
        loader.d = config;
        loader.e = params;
        loader.f = analyticsBuilder;
        loader.b = tokenSource;

        // When params.b is false nothing runs and g is already complete with the builder's
        // default, so readers never wait on it.
        if (params.b) {
            loader.g = Tasks.call(
                            executor,
                            new Gy(loader, 0)
                    )
                    .addOnFailureListener(executor, new Ls(loader, 25));
        } else {
            loader.g = Tasks.forResult(analyticsBuilder.zza());
        }

        // h is always started, whatever params.b says.
        loader.h = Tasks.call(
                        (Executor) loader.c,
                        new Gy(loader, 1)
                )
                .addOnFailureListener((Executor) loader.c, new Ls(loader, 25));

        return loader;
    }

    public VastRequest() {

    }

    // Type 7 prepares the VAST request; any other type reads item styles from the theme.
    public VastRequest(Context context, int type) {
        // Every type except 7 takes this path.
        if (type != 7) {
            return;
        }
        this.a = "GNSVastRequest";
        this.c = "";
        // Results are posted to the main thread, whichever thread runs b().
        this.b = new Handler(Looper.getMainLooper());
        this.e = context;
        // Read once here and sent with every AdTagURI request.
        this.g = AdvertisingIdHelper.getUserAgent(context);

        Logger logger = Logger.getInstance();
        this.d = logger;
        String tag = (String) this.a;
        LogUtil.appendAndLog(new StringBuilder("UserAgent="), (String) g, logger, 4, tag);
    }

    /**
     * VAST xml 파싱 처리를 수행한다. 필요시 AdTagURI를 읽어 다시 VAST을 가져온다.
     */
    public final void b(String xml) {

        // Runs the HTTP request on the calling thread when the response is a wrapper. Outcome
        // codes posted: 0 media URL found, 1 none, 2 AdError2, 3 any other exception.
        Logger logger = (Logger) this.d;
        logger.log(4, (String) a, "execXmlParse");
        try {
            int level = logger.level;
            // VAST Rootタグ読み込み
            this.h = new VastAd(xml);

            // AdTagURL -> 2nd call
            if (((VastAd) h).isWrapper) {

                String adTagUrl = ((VastAd) h).adTagUri;

                logger.log(4, (String) a, "AdTagURI         : " + adTagUrl);

                // 2回目のgetリクエスト発行
                logger.log(4, (String) a, "willStartLoadURL=" + adTagUrl);
                // Only one wrapper level is followed; the passback is stored as nextAd without
                // checking whether it is a wrapper too.
                String passbackXml = a(adTagUrl, (String) g);
                logger.log(4, (String) a, "didReceiveResponse=" + passbackXml);
                if (passbackXml != null && !passbackXml.isEmpty()) {
                    VastAd wrapper = (VastAd) h;
                    level = logger.level;
                    wrapper.nextAd = new VastAd(passbackXml);
                    logger.log(4, (String) a, "Passback xml response.");
                }
            } else {
                logger.log(4, (String) a, "Direct VAST xml response.");
            }

            // The media URL is asked of the root ad only; a null or empty URL ends as code 1.
            String vedioUrl = h != null ? ((VastAd) h).getMediaFileUrl() : "";
            if (vedioUrl == null || vedioUrl.isEmpty()) {
                logger.warn((String) a, "Failed load video Ad tag.");
                ((Handler) b).post(new RequestRunnable(this, 1));
                return;
            }

            logger.log(4, (String) a, "VideoAd: " + vedioUrl);
            ((Handler) b).post(new RequestRunnable(this, 0));

        } catch (AdError2 e) {
            // A non-200 status from a() arrives here as AdError2 and ends as code 2.
            logger.error((String) a, "request GNSException occurred. Err:"
                    + e.code + " " + e.message);
            ((Handler) b).post(new RequestRunnable(this, 2));

        } catch (Exception e) {
            logger.error((String) a, "request exception occurred. message:" + e.getMessage());
            ((Handler) b).post(new RequestRunnable(this, 3));
        }
    }

    /* ============================================================
        共通
      -------------------------------------------------------------*/

    public final String a(String url, String ua) throws AdError2 {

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
            ((Logger) d).error((String) a,
                    "HTTP STATUS_CODE=" + req.statusCode);
            throw new AdError2(1011);
        }

        return req.body;
    }


    /**
     * Adds session, network and view fields to e(). Here c holds a loader from d(), and its f and
     * g slots are read.
     */
    public final HashMap c() {

        HashMap params = e();

        VastRequest client = (VastRequest) c;
        Jy analytics = (Jy) client.f;
        Task sessionTask = (Task) client.g;

        // セッション情報.
        F3_2 sessionInfo = analytics.zza();
        // An unfinished or failed task falls back to the builder default, so this never blocks.
        if (sessionTask.isSuccessful()) {
            sessionInfo = (F3_2) sessionTask.getResult();
        }

        params.put("gai", ((Dy) a).b);

        // セッション
        params.put("did", sessionInfo.s0() );
        // Sent one lower than h0(), e.g. 3 becomes 2.
        params.put("dst", sessionInfo.h0() - 1);
        params.put("doo", sessionInfo.e0());

        // ネットワークタイプ.
        l4_2 changedMonitor = (l4_2) this.f;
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

        A4_2 monitor = (A4_2) this.b;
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
     * Base fields for every report. Uses the loader's b and h slots, the pair c() does not read.
     */
    public final HashMap e() {

        HashMap params = new HashMap();

        Dy config = (Dy) a;
        VastRequest client = (VastRequest) this.c;
        Jy analytics = (Jy) client.b;
        Task sessionInfo = (Task) client.h;

        F3_2 session = analytics.zza();
        // Same fallback as in c(): no waiting on the task.
        if (sessionInfo.isSuccessful()) {
            session = (F3_2) sessionInfo.getResult();
        }

        params.put("v", config.a);
        params.put("gms", ((Dy) a).c);
        params.put("int", session.t0());
        params.put("up", ((r4_2) e).a);
        // Captures the stack at the moment the map is built.
        params.put("t", new Throwable());

        z_2 kpi = (z_2) g;
        // Counters are added only when g is set.
        if (kpi != null) {
            params.put("tcq", kpi.b);
            params.put("tpq", ((z_2) g).c);
            params.put("tcv", ((z_2) g).d);
            params.put("tpv", ((z_2) g).e);
            params.put("tchv", ((z_2) g).f);
            params.put("tphv", ((z_2) g).g);
            params.put("tcc", ((z_2) g).h);
            params.put("tpc", ((z_2) g).i);
        }

        return params;
    }

}
