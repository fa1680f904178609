/*
 * Plain data holder for a zone's ad settings; the constructor starts with an empty ad source list,
 * adType 2 and every other field zero.
 */
package app.ad;

import java.util.ArrayList;

public final class ZoneInfo {
    public int index;
    public ArrayList adSources;
    public long lastUpdateTime;
    public int adType;
    public int viewLimit;
    public int resetMinutes;

    public ZoneInfo() {
        this.adType = 2;
        this.adSources = new ArrayList<>();
        this.index = 0;
        this.viewLimit = 0;
        this.resetMinutes = 0;
        this.lastUpdateTime = 0L;
    }
}
