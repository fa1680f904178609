package app.ad.view;

/**
 * Holds an ad id that is fixed at construction, and a scale that starts at 1.0.
 */
public final class AdPager {

    public double scale = 1.0;

    public final String id;

    public AdPager(String id) {
        this.id = id;
    }
}
