package app.cache;

import app.utils.CoreUtilsKt;

public final class MediaFileCache {

    // the media file at url is already in the disk cache
    public static boolean exists(String url) {
        return CoreUtilsKt.containsDiskCacheKey(url);
    }
}
