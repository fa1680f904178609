package app.media;

import app.common.AdError2;

/**
 * Reports a failed loader request; both actions give AdError2(20001): 0 follows an AdError2, 1 any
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
                VastLoadCallback vastLoadCallback = (VastLoadCallback) requestRunnable.loader.callback;
                if (vastLoadCallback != null) {
                    AdError2 adError = new AdError2(20001);
                    vastLoadCallback.onLoadFailed(adError);
                    return;
                }
                return;
            default:
                VastLoadCallback vastLoadCallback2 = (VastLoadCallback) requestRunnable.loader.callback;
                if (vastLoadCallback2 != null) {
                    AdError2 adError2 = new AdError2(20001);
                    vastLoadCallback2.onLoadFailed(adError2);
                    return;
                }
                return;
        }
    }
}
