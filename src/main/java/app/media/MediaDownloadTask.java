package app.media;

import app.loader.AdLoaderContext;

/**
 * A download that runs with the context it is handed.
 */
public interface MediaDownloadTask {
    void execute(AdLoaderContext context);
}
