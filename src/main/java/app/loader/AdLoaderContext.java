package app.loader;

/**
 * What a media download task is handed when it runs.
 */
public class AdLoaderContext {
}
