package app.ad.view;

/**
 * A reward: its id (the reward type) fixed at construction, and an amount that starts at 1.0.
 */
public final class AdReward {

    public double amount = 1.0;

    public final String id;

    public AdReward(String id) {
        this.id = id;
    }
}
