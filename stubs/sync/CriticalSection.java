package sync;

/** Stand-in for datatransport's SynchronizationGuard.CriticalSection. */
public interface CriticalSection {
  Object execute();
}
