package app.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;

import app.ad.AdvertisingIdHelper;

import app.common.Logger;

public final class TrackingRequest implements Runnable {
    public VastLoadCallback listener;
    public Handler handler;
    public String event;
    public final Context context;
    public final Logger logger;
    public final String userAgent;
    public final ArrayList urls;
    public final Handler workerHandler;

    /**
     * The user agent is read once here; when it is null, requests keep their default. Each
     * instance starts its own HandlerThread, which ends once run's task is done.
     */
    public TrackingRequest(Context context) {
        this.context = context;
        this.logger = Logger.getInstance();
        this.userAgent = AdvertisingIdHelper.getUserAgent(context);
        this.urls = new ArrayList();
        HandlerThread handlerThread = new HandlerThread("GNSTrackingRequest");
        handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * urls, event and handler must be set before run, because the posted task reads them when it
     * executes.
     */
    @Override
    public final void run() {
        Handler handler = this.workerHandler;
        if (handler != null) {
            handler.post(new NetworkTask(this, 2));
            handler.getLooper().quitSafely();
        }
    }
}
