package ad.banner;

/**
 * Receiver of a banner view's ad events; the mediation forwarder is the one in use.
 */
public interface AdEventListener {
}
