package g1;

/** Stand-in for media3's ExoPlayer (obfuscated name): get and set the track selection parameters. */
public interface E_2 {
  t1.i_2 B();

  void O(t1.i_2 parameters);
}
