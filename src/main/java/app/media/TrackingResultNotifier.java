/*
 * Delivers one tracking result to the TrackingRequest's listener on the thread of the handler it
 * is posted to. The task's owner must be a TrackingRequest; action 0 reports success, while 1 and
 * every other value report failure with code 20021, so the listener cannot tell an AdException
 * from other errors.
 */
package app.media;

import app.common.AdException;

public final class TrackingResultNotifier implements Runnable {
    public final int action;
    public final NetworkTask task;

    public TrackingResultNotifier(NetworkTask task, int action) {
        this.action = action;
        this.task = task;
    }

    @Override
    public final void run() {
        int action = this.action;
        NetworkTask networkTask = this.task;
        switch (action) {
            // A null listener drops the result, whatever the action.
            case 0:
                VastLoadCallback vastLoadCallback = ((TrackingRequest) networkTask.owner).listener;
                if (vastLoadCallback != null) {
                    vastLoadCallback.onLoadSuccess();
                    return;
                }
                return;
            case 1:
                VastLoadCallback vastLoadCallback2 = ((TrackingRequest) networkTask.owner).listener;
                if (vastLoadCallback2 != null) {
                    AdException adError = new AdException(20021);
                    vastLoadCallback2.onLoadFailed(adError);
                    return;
                }
                return;
            default:
                VastLoadCallback vastLoadCallback3 = ((TrackingRequest) networkTask.owner).listener;
                if (vastLoadCallback3 != null) {
                    AdException adException = new AdException(20021);
                    vastLoadCallback3.onLoadFailed(adException);
                    return;
                }
                return;
        }
    }
}
