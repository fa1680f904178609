/*
 * Holds one VAST tracking URL with its event type and an optional offset, and turns that offset
 * into either milliseconds or a percentage. The constructor maps the event name to its position in
 * a fixed table of fourteen names, and VastAd compares that position against numeric codes such as
 * 12 for progress. VastAd.readTrackingEvents sets offset after construction; the tracked flag is
 * neither read nor written here.
 */
package app.media;

import app.common.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TrackingEvent {
    public final String[] EVENT_NAMES;
    // Index of the event name in EVENT_NAMES, or -1 if unknown
    public final int eventIndex;
    public String offset;
    public boolean tracked;
    public final String url;

    public TrackingEvent(VastAd vastAd, String eventName, String url) {
        String[] eventNames = {"finalReturn", "impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "mute", "unmute", "pause", "resume", "fullscreen", "progress", "creativeView"};
        this.EVENT_NAMES = eventNames;
        // Linear search for eventName; a null or unlisted name leaves i at -1, so "start" gives 2
        // and "skip" gives -1.
        int i = 0;
        while (true) {
            if (i >= eventNames.length) {
                i = -1;
                break;
            } else if (eventNames[i].equals(eventName)) {
                break;
            } else {
                i++;
            }
        }
        this.eventIndex = i;
        this.url = url;
        Logger logger = vastAd.logger;
        logger.log(4, VastAd.TAG, "VAST tracking url [" + eventName + ", " + i + "]: " + url);
    }

    public final int getOffsetMillis() {
        String offset = this.offset;
        // Needs a colon and at least eight characters, the length of "HH:mm:ss"; anything else,
        // including a percentage offset like "25%", gives 0.
        if (offset == null || offset.indexOf(":") <= -1 || this.offset.length() < 8) {
            return 0;
        }
        String pattern = "HH:mm:ss";
        // Milliseconds are parsed only when the string has a dot and exactly twelve characters;
        // otherwise the HH:mm:ss pattern parses the leading part and DateFormat.parse ignores the
        // rest, so "00:00:05.5" gives 5000.
        if (this.offset.indexOf(".") > -1 && this.offset.length() == 12) {
            pattern = "HH:mm:ss.SSS";
        }
        try {
            Date date = new SimpleDateFormat(pattern).parse(this.offset);
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            // "00:01:30.500" gives 90500.
            return ((((instance.get(Calendar.HOUR_OF_DAY) * 3600) + (instance.get(Calendar.MINUTE) * 60)) + instance.get(Calendar.SECOND)) * 1000) + instance.get(Calendar.MILLISECOND);
        } catch (ParseException e) {
            // A malformed time is printed to stderr and treated as offset 0, which VastAd's
            // time-progress filter then drops.
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the percentage from an offset such as "25%", which gives 25. It returns 0 when there
     * is no offset, no percent sign, only "%", or the value fails to parse.
     */
    public final int getPercent() {
        String offset = this.offset;
        if (offset == null || offset.indexOf("%") <= -1 || this.offset.length() < 2) {
            return 0;
        }
        try {
            return Integer.parseInt(this.offset.replace("%", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
