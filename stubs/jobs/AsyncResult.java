package jobs;

/** Stand-in for kotlinx-coroutines' Deferred (type only). */
public interface AsyncResult {
}
