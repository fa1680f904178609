package adstate;

/**
 * MRAID state of a banner's web view.
 */
public enum AdStatus {
    NONE,
    LOADING,
    DEFAULT
}
