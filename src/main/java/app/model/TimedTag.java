/*
 * Immutable pairing of a tag with a timestamp; the constructor takes the timestamp first.
 */
package app.model;

public final class TimedTag {
    public final String tag;
    public final long timestamp;

    public TimedTag(long timestamp, String tag) {
        this.tag = tag;
        this.timestamp = timestamp;
    }
}
