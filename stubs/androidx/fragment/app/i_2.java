package androidx.fragment.app;

/** Stand-in for AndroidX Fragment's animation info (obfuscated name): its container. */
public class i_2 {
  public android.view.ViewGroup a;
}
