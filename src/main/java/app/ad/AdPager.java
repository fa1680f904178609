package app.ad;

import app.ads3.MultiAdapter;
import app.command.ZoneCommand;

/**
 * Worker thread of one zone-info request. This SDK build has no zone-info source, so a request
 * not stopped first reports the zone data missing to the command's signal.
 */
public final class AdPager extends Thread {
    public final ZoneCommand command;
    public final boolean rtb;
    public volatile boolean stopRequested;

    public AdPager(ZoneCommand command, boolean rtb) {
        super("gns_zone_info");
        this.command = command;
        this.rtb = rtb;
    }

    @Override
    public void run() {
        MultiAdapter signal = command.signal;
        if (!stopRequested && signal != null) {
            signal.onZoneDataMissing("no zone info source, rtb=" + rtb);
        }
    }
}
