/*
 * Delivers the outcome of a media task to the MediaRequest's listener on whichever thread runs it.
 * It reaches the request through dispatch.target, which must be a NetworkTask whose owner is a
 * MediaRequest; action 0 reports success and any other action reports failure.
 */
package app.media;

import app.common.AdException;
import app.dispatch2.DispatchRunnable;

public final class ImageTaskNotifier implements Runnable {
    public final int action;
    public final DispatchRunnable dispatch;

    public ImageTaskNotifier(DispatchRunnable dispatch, int action) {
        this.action = action;
        this.dispatch = dispatch;
    }

    @Override
    public final void run() {
        int action = this.action;
        DispatchRunnable dispatch = this.dispatch;
        switch (action) {
            case 0:
                VastLoadCallback vastLoadCallback = ((MediaRequest) ((NetworkTask) dispatch.target).owner).listener;
                if (vastLoadCallback != null) {
                    vastLoadCallback.onMediaDownloadSuccess();
                    return;
                }
                return;
            default:
                MediaRequest mediaRequest = (MediaRequest) ((NetworkTask) dispatch.target).owner;
                // The failure is logged even when no listener is set, so a dropped report still
                // leaves a log line; a listener, when present, gets code 9001.
                mediaRequest.logger.log(4, mediaRequest.tag, "downloadFailed");
                NetworkTask networkTask = (NetworkTask) dispatch.target;
                if (((MediaRequest) networkTask.owner).listener != null) {
                    AdException adError = new AdException(9001);
                    ((MediaRequest) networkTask.owner).listener.onMediaDownloadFailed(adError);
                    return;
                }
                return;
        }
    }
}
