package logging;

import app.common.Logger;

public final class LogUtil {

    public static void appendAndLog(StringBuilder sb, Object value, Logger logger, int priority, String tag) {
        logger.log(priority, tag, sb.append(value).toString());
    }

    // how a video player loads its ad: 1 from a URL, 2 from VAST XML
    public static String loadTypeName(int loadType) {
        switch (loadType) {
            case 1:
                return "URL";
            case 2:
                return "XML";
            default:
                return String.valueOf(loadType);
        }
    }
}
