package app.extractor;

/** Stand-in for media3's SeekMap.Unseekable. */
public class UnseekableSeekMap extends SeekMap {
  public UnseekableSeekMap(long durationUs) {
    this.durationUs = durationUs;
  }

  @Override
  public boolean isSeekable() {
    return false;
  }
}
