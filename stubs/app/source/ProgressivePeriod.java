package app.source;

import app.extractor.SeekMap;

/** Stand-in for media3's ProgressiveMediaPeriod (merged code): the seek map state it keeps. */
public class ProgressivePeriod {
  public SeekMap seekMap;
  public Object metadataHeaders;
  public long durationUs;
  public boolean isLive;
  public boolean isLengthKnown;
  public int dataType;
  public boolean prepared;
  public Listener listener;

  public void maybeFinishPrepare() {
    throw new UnsupportedOperationException("stand-in");
  }

  /** Its source-info listener. */
  public interface Listener {
    void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
  }
}
