package adstate;

/**
 * MRAID state of a banner's web view.
 */
public enum MraidState {
    NONE,
    LOADING,
    DEFAULT
}
