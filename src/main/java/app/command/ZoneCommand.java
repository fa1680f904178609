/*
 * Carries the context, ids and collaborators for one zone lookup; requestZoneInfo builds a
 * ZoneInfoRequest from this object plus the rtb flag and starts it.
 */
package app.command;

import android.app.Activity;
import android.content.Context;

import app.ad.ZoneInfoRequest;
import app.ads3.MultiAdapter;
import app.common.Logger;

/**
 * Fetches the zone information of one AdMediator; results go to signal.
 */
public final class ZoneCommand {
    public Object lock;
    public Context appContext;
    public Activity activity;
    public String zoneId;
    public String appKey;
    public Object locationListener;
    public Object condition;
    public Logger logger;
    public Object worker;
    public MultiAdapter signal;

    public void requestZoneInfo(boolean rtb) {
        // Priority 3 is Log.DEBUG, below the Logger default of INFO, so this line prints only if
        // the level has been lowered.
        logger.log(3, "GetCommand", "requestZoneInfo zoneId=" + zoneId + " rtb=" + rtb);
        ZoneInfoRequest request = new ZoneInfoRequest(this, rtb);
        worker = request;
        request.start();
    }
}
