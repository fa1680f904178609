package app.inject;

import dagger.internal.Provider;

public final class SingleCheckProvider implements Provider {
  /**
   * Sentinel for "not yet computed". It is compared by identity, so a delegate may return null and
   * have that cached.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider provider;
  public volatile Object instance;

  public SingleCheckProvider() {}

  @SuppressWarnings("unchecked") // Raw cast to Provider
  public static Provider of(ScopedProvider delegate) {
    // A delegate that is already a SingleCheckProvider is returned directly.
    if (((Object) delegate) instanceof SingleCheckProvider) {
      return (Provider) delegate;
    }
    SingleCheckProvider provider = new SingleCheckProvider();
    // The sentinel must be in place before the first get(), or the cached-value check would fail.
    provider.instance = UNINITIALIZED;
    provider.provider = delegate;
    return provider;
  }

  /**
   * {@inheritDoc}
   *
   * <p>Creates the value through the delegate once and returns the cached value afterwards.
   */
  @SuppressWarnings("DoubleCheckedLocking")
  @Override
  public Object get() {
    // Double-checked locking.
    Object result = instance;
    // Fast path with a single volatile read. Once a value is published, the delegate is never
    // called again.
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = provider.get();
          // Re-read after the delegate returns, because the delegate may have re-entered get() on
          // this same thread.
          Object current = instance;
          // A recursive call may already have stored a different value.
          if (current != UNINITIALIZED && current != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                + current + " & " + result + ". This is likely due to a circular dependency.");
          }
          instance = result;

          // Holder object no longer needed for this provider.
          provider = null;
        }
      }
    }
    return result;
  }

}
