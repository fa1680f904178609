package ad.banner;

/**
 * Marker type of a banner view.
 */
public interface PlayerState {
}
