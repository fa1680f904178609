package t1;

/** Stand-in for media3's TrackSelectionParameters.Builder (obfuscated name). */
public class h_2 {
  public int u;

  public h_2(i_2 parameters) {
  }

  public h_2 a(int trackType) {
    throw new UnsupportedOperationException("stand-in");
  }

  public h_2 g(int trackType) {
    throw new UnsupportedOperationException("stand-in");
  }
}
