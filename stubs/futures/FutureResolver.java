package futures;

/** Stand-in for a CameraX CallbackToFutureAdapter.Resolver (merged code). */
public interface FutureResolver {
  Object attachCompleter(FutureCompleter completer);
}
