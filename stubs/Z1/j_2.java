package Z1;

/** Stand-in for media3-ui's track selection adapter (obfuscated name): its control view. */
public class j_2 {
  public v_2 l;
}
