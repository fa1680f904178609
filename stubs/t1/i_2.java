package t1;

/** Stand-in for media3's TrackSelectionParameters (obfuscated name). */
public class i_2 {
  public i_2(h_2 builder) {
  }
}
