/*
 * Carries a failure from the thread that ran a loader request over to the thread of the handler it
 * was posted on, and hands it to the load callback there. It holds the RequestRunnable rather than
 * the callback, so loader.callback is read when run executes, not when the failure was posted.
 */
package app.media;

import app.common.AdException;

/**
 * Reports a failed loader request; both actions give AdException(20001): 0 follows an AdException, 1 any
 * other exception. A null loader.callback means nothing is reported.
 */
public final class ErrorPoster implements Runnable {
    public final int action;
    public final RequestRunnable request;

    public ErrorPoster(RequestRunnable request, int action) {
        this.action = action;
        this.request = request;
    }

    @Override
    public final void run() {
        int action = this.action;
        RequestRunnable requestRunnable = this.request;
        switch (action) {
            case 0:
                // The callback must be a VastLoadCallback or null; any other type throws
                // ClassCastException here.
                VastLoadCallback vastLoadCallback = (VastLoadCallback) requestRunnable.loader.callback;
                if (vastLoadCallback != null) {
                    AdException adError = new AdException(20001);
                    vastLoadCallback.onLoadFailed(adError);
                    return;
                }
                return;
            default:
                VastLoadCallback vastLoadCallback2 = (VastLoadCallback) requestRunnable.loader.callback;
                if (vastLoadCallback2 != null) {
                    AdException adException = new AdException(20001);
                    vastLoadCallback2.onLoadFailed(adException);
                    return;
                }
                return;
        }
    }
}
