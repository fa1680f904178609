package app.cache;

import app.utils.CoreUtilsKtKt;

public final class MediaFileCache {

    // the media file at url is already in the disk cache
    public static boolean exists(String url) {
        return CoreUtilsKtKt.containsDiskCacheKey(url);
    }
}
