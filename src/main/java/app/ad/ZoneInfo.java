package app.ad;

import java.util.ArrayList;

public final class ZoneInfo {
    public int index;
    public ArrayList adSources;
    public long lastUpdateTime;
    public int priority;
    public int count;
    public int errorCount;

    /**
     * adSources always starts as an empty list, never null, so size() calls work.
     */
    public ZoneInfo() {
        this.priority = 2;
        this.adSources = new ArrayList<>();
        this.index = 0;
        this.count = 0;
        this.errorCount = 0;
        this.lastUpdateTime = 0L;
    }
}
