/*
 * Sets up a request on a fresh HandlerThread and, when run, posts a NetworkTask to that thread so
 * the network work happens off the caller's thread. The constructor fills only one of the two
 * handlers: handler for any action but 1, mediaHandler for action 1. run uses handler for action 0
 * and mediaHandler for every other action, and posts nothing when the chosen one is null, so with
 * the constructor's values only actions 0 and 1 post a task.
 */
package app.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.common.Logger;

// Action 1 downloads media on its own thread; any other action loads an image.
public final class MediaRequest implements Runnable {
    public VastLoadCallback listener;
    public final int action;
    public final String tag;
    public String url;
    public final Logger logger;
    public Handler handler;
    public Handler mediaHandler;
    public Object context;

    public MediaRequest(Context context, int action) {
        this.action = action;
        if (action != 1) {
            this.tag = "GNSImageRequestTask";
            this.url = "";
            this.logger = Logger.getInstance();
            HandlerThread handlerThread = new HandlerThread("GNSImageRequestTask");
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper());
            return;
        }
        this.tag = "GNSMediaDownloader";
        this.url = "";
        this.logger = Logger.getInstance();
        HandlerThread handlerThread = new HandlerThread("GNSMediaDownloader");
        handlerThread.start();
        this.mediaHandler = new Handler(handlerThread.getLooper());
        // context is stored only for action 1.
        this.context = context;
    }

    @Override
    public final void run() {
        int action = this.action;
        switch (action) {
            case 0:
                Handler handler = this.handler;
                if (handler != null) {
                    handler.post(new NetworkTask(this, 0));
                    break;
                }
                break;
            default:
                Handler handler2 = this.mediaHandler;
                if (handler2 != null) {
                    handler2.post(new NetworkTask(this, 1));
                    break;
                }
                break;
        }
    }
}
