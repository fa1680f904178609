package app.measurement;

public final class MeasurementFlags {
    // the last show-rate draw (0-99) of AdMediator.loadAd
    public static int showRateRoll;
}
