package app.format;

/**
 * Names and codes of the ad SDK's int-coded values, for preference keys and log text.
 */
public final class SdkCodeNames {

    // server browser_type code of a browser type: 1 external, 2 internal
    public static int browserTypeCode(int browserType) {
        return browserType;
    }

    public static String adTypeName(int adType) {
        switch (adType) {
            case 2:
                return "video";
            case 3:
                return "fullscreen_interstitial";
            default:
                return String.valueOf(adType);
        }
    }

    // the player's startMode: 0 not started, 1 playing, 2 paused by leaving view
    public static String startModeName(int startMode) {
        switch (startMode) {
            case 0:
                return "NONE";
            case 1:
                return "PLAY";
            case 2:
                return "PAUSE_OUTVIEW";
            default:
                return String.valueOf(startMode);
        }
    }

    public static String format(Exception e, StringBuilder sb) {
        return sb.append(e).toString();
    }
}
