/*
 * Ignores its activator; then() only throws.
 */
package remoteconfig;

/** Stand-in for Firebase Remote Config's activation continuation. */
public class ActivationContinuation implements com.google.android.gms.tasks.Continuation<configstore.ConfigContainer, Boolean> {
  public ActivationContinuation(ConfigActivator activator) {
  }
  public Boolean then(com.google.android.gms.tasks.Task<configstore.ConfigContainer> task) {
    throw new UnsupportedOperationException("stand-in");
  }
}
