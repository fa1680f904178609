package a1;

/** Stand-in for media3's Player (obfuscated name): isCommandAvailable. */
public interface g_2 {
  boolean b(int command);
}
