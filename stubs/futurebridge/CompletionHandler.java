package futurebridge;

/** Stand-in for kotlinx-coroutines-guava's completion handler. */
public class CompletionHandler {
  public CompletionHandler(int kind, futures.FutureCompleter completer, jobs.AsyncResult job) {
  }
}
