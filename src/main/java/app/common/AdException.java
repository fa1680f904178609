package app.common;

/**
 * The ad SDK's error: a numeric code, the ad network (source) it came from and a message.
 */
public class AdException extends Exception {
    public String source = "";
    public int code;
    public String message = "";
    // "" matches the failed ad by network name instead of by id
    public String adId = "";
    public String errorType = "";
    public String detail = "";

    public AdException(int code) {
        this.code = code;
    }

    public AdException(String message) {
        super(message);
        this.message = message;
    }

    public AdException(String source, int code) {
        this.source = source;
        this.code = code;
    }

    // a failure of one ad source (adId) of a network (source)
    public AdException(String adId, int code, String source, int unused) {
        this.adId = adId;
        this.code = code;
        this.source = source;
    }

    public AdException(String source, int code, String message) {
        super(message);
        this.source = source;
        this.code = code;
        this.message = message;
    }
}
