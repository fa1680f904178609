package app.extractor;

/** Stand-in for media3's SeekMap. */
public abstract class SeekMap {
  public long durationUs;

  public abstract boolean isSeekable();
}
