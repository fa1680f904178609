package app.core;

/** Stand-in for media3 MediaMetricsListener's PendingFormatUpdate. */
public class TaggedValue {
  public final Object value;
  public final Object extra;
  public final Object label;
  /**
   * The kind argument is dropped.
   */
  public TaggedValue(Object value, Object extra, String label, int kind) { this.value = value; this.extra = extra; this.label = label; }
}
