package app.measurement;

public final class ShowRate {
    // the last show-rate draw (0-99) of AdMediator.loadAd
    public static int lastRoll;
}
