package immutables;

/** Stand-in for Guava's ImmutableList (type only). */
public class ImmutableItems {
}
