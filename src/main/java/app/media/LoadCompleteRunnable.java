/*
 * Posted to mainHandler after the VAST media file is ready, so onVideoSettingsReady runs on that
 * handler's thread; kind only changes the log text.
 */
package app.media;

public final class LoadCompleteRunnable implements Runnable {
    public final int kind;
    public final VastLoadCallback owner;

    public LoadCompleteRunnable(VastLoadCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 0 follows a finished download, and every other value is logged as notPreload. Both
        // paths end in the same onVideoSettingsReady call.
        switch (this.kind) {
            case 0:
                owner.owner.logger.verbose(4, "GNSVastVideoPlayerView", "Video load setting is complete. VastXml Mediafile downloadSuccess");
                owner.owner.onVideoSettingsReady();
                break;
            default:
                owner.owner.logger.verbose(4, "GNSVastVideoPlayerView", "Video load setting is complete. VastXml Mediafile notPreload");
                owner.owner.onVideoSettingsReady();
                break;
        }
    }
}
