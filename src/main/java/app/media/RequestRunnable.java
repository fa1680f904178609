/*
 * Loads a VAST response and reports its outcome, split over two kinds of instance. Instances with
 * actions outside 0 to 3 do the blocking request and parse on whichever thread runs them and, on
 * failure, post an ErrorPoster to loader.handler; actions 0 to 3 are the delivery side, each
 * carrying one fixed result. Only the loader is held, so its url, userAgent, logger, tag, handler
 * and callback are read at run time.
 */
package app.media;

import android.os.Handler;

import android.support.v4.media.VastRequest;

import app.common.AdException;
import app.common.Logger;

/**
 * Actions 0 to 3 only deliver a result to loader.callback cast to VastLoadCallback: 0 success, 1 code
 * 20011, 2 code 20021, 3 code 9001. A null callback drops it.
 */
public final class RequestRunnable implements Runnable {
    public final int action;
    public final VastRequest loader;

    public RequestRunnable(VastRequest loader, int action) {
        this.action = action;
        this.loader = loader;
    }

    @Override
    public final void run() {
        int action = this.action;
        VastRequest loader = this.loader;
        switch (action) {
            case 0:
                VastLoadCallback vastLoadCallback = (VastLoadCallback) loader.callback;
                if (vastLoadCallback != null) {
                    vastLoadCallback.onLoadSuccess();
                    return;
                }
                return;
            case 1:
                VastLoadCallback vastLoadCallback2 = (VastLoadCallback) loader.callback;
                if (vastLoadCallback2 != null) {
                    AdException adError = new AdException(20011);
                    vastLoadCallback2.onLoadFailed(adError);
                    return;
                }
                return;
            case 2:
                VastLoadCallback vastLoadCallback3 = (VastLoadCallback) loader.callback;
                if (vastLoadCallback3 != null) {
                    AdException adException = new AdException(20021);
                    vastLoadCallback3.onLoadFailed(adException);
                    return;
                }
                return;
            case 3:
                VastLoadCallback vastLoadCallback4 = (VastLoadCallback) loader.callback;
                if (vastLoadCallback4 != null) {
                    AdException adError3 = new AdException(9001);
                    vastLoadCallback4.onLoadFailed(adError3);
                    return;
                }
                return;
            // Any other action performs the request on the calling thread. A null or empty
            // response skips loader.parseXml and posts nothing, so the callback hears nothing.
            default:
                // The loader's fields are cast on use, so logger, tag, url, userAgent and handler
                // must hold a Logger, Strings and a Handler.
                Logger logger = (Logger) loader.logger;
                try {
                    logger.log(4, (String) loader.tag, "willStartLoadURL=" + ((String) loader.url));
                    String response = loader.request((String) loader.url, (String) loader.userAgent);
                    // The response is logged in full before parsing, and any failure in parseXml
                    // lands in the same catches as a request failure.
                    logger.log(4, (String) loader.tag, "didReceiveResponse=" + response);
                    if (response != null && !response.isEmpty()) {
                        loader.parseXml(response);
                    }
                } catch (AdException e) {
                    // AdException is caught before Exception so its code and message get logged;
                    // the ErrorPoster gets this runnable, through which it reaches
                    // loader.callback.
                    logger.error((String) loader.tag, "execUrl GNSException occurred. Err:" + e.code + " " + e.message);
                    ((Handler) loader.handler).post(new ErrorPoster(this, 0));
                } catch (Exception e) {
                    // Any other exception, such as a ClassCastException from the field casts
                    // inside the try, is reported with ErrorPoster action 1.
                    logger.error((String) loader.tag, "execUrl exception occurred. :" + e.getMessage());
                    ((Handler) loader.handler).post(new ErrorPoster(this, 1));
                }
                break;
        }
    }
}
