package androidx.fragment.app;

/** Stand-in for AndroidX Fragment's SpecialEffectsController.Operation (obfuscated name, type only). */
public class p0_2 {
}
