/*
 * Turns a download outcome code into a call on the listener of the MediaRequest that owns the
 * task. Failures become AdException calls with fixed codes, success calls onMediaDownloadSuccess,
 * and the cache-size case reaches the player directly through its logger and main handler. The
 * task's owner must be a MediaRequest, or each branch throws ClassCastException.
 */
package app.media;

import app.common.AdException;

/**
 * Delivers a NetworkTask download outcome to the MediaRequest listener. Actions follow
 * downloadMedia: 0 over 30 MiB (21011), 2 to 4 URL, I/O or close failure (21001), default success.
 */
public final class DownloadResultNotifier implements Runnable {
    /**
     * Only 0 through 4 have their own branches; any other value counts as success.
     */
    public final int action;
    public final NetworkTask task;

    public DownloadResultNotifier(NetworkTask task, int action) {
        this.action = action;
        this.task = task;
    }

    @Override
    public final void run() {
        AdException adError;
        // Copied into locals once; the listener is still read from the owner on every access, so
        // it is checked just before use.
        int action = this.action;
        NetworkTask networkTask = this.task;
        // A null listener drops every outcome silently.
        switch (action) {
            case 0:
                if (((MediaRequest) networkTask.owner).listener != null) {
                    AdException sizeError = new AdException(21011);
                    ((MediaRequest) networkTask.owner).listener.onMediaDownloadFailed(sizeError);
                    return;
                }
                return;
            // Exceeding the cache size is not reported as a failure: the media is logged as not
            // preloaded and LoadCompleteRunnable action 1 goes to the player's main handler.
            case 1:
                // The callback's owner is the player, which supplies both the log target and the
                // main-thread handler.
                VastLoadCallback vastLoadCallback = ((MediaRequest) networkTask.owner).listener;
                if (vastLoadCallback != null) {
                    VastVideoPlayerView vastVideoPlayerView = vastLoadCallback.owner;
                    vastVideoPlayerView.logger.log(4, "GNSVastVideoPlayerView", "media notPreload");
                    // Posted instead of run here, so the completion step happens on the main
                    // thread whatever thread delivered this outcome.
                    vastVideoPlayerView.mainHandler.post(new LoadCompleteRunnable(vastLoadCallback, 1));
                    return;
                }
                return;
            // Cases 2 and 4 run the same code; the break ends run() the same way a return would,
            // since nothing follows the switch.
            case 2:
                if (((MediaRequest) networkTask.owner).listener != null) {
                    adError = new AdException(21001);
                    ((MediaRequest) networkTask.owner).listener.onMediaDownloadFailed(adError);
                    break;
                }
                break;
            case 3:
                // Here the error is built before the listener check, so it is created even when
                // nobody receives it.
                adError = new AdException(21001);
                VastLoadCallback vastLoadCallback2 = ((MediaRequest) networkTask.owner).listener;
                if (vastLoadCallback2 != null) {
                    vastLoadCallback2.onMediaDownloadFailed(adError);
                    return;
                }
                return;
            case 4:
                if (((MediaRequest) networkTask.owner).listener != null) {
                    adError = new AdException(21001);
                    ((MediaRequest) networkTask.owner).listener.onMediaDownloadFailed(adError);
                    break;
                }
                break;
            // For example action 5 also reports success.
            default:
                VastLoadCallback vastLoadCallback3 = ((MediaRequest) networkTask.owner).listener;
                if (vastLoadCallback3 != null) {
                    vastLoadCallback3.onMediaDownloadSuccess();
                    return;
                }
                return;
        }
    }
}
