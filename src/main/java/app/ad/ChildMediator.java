package app.ad;

/**
 * A controller an AdMediator chooses per network type; AdController is the one kind.
 */
public interface ChildMediator {
}
