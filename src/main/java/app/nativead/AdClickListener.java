package app.nativead;

/**
 * Owner of a video player that is told of its clicks and close; RewardVideoAd is the one kind.
 */
public interface AdClickListener {
}
