package app.inview;

/**
 * Told by an InViewChecker when its view enters or leaves the screen. The new state counts as
 * delivered only when this returns true.
 */
public interface InViewListener {
    Boolean onChangeInView(Boolean isInView);
}
