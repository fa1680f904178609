package remoteconfig;

/** Stand-in for Firebase Remote Config's activate() state: activated configs and executor. */
public class ConfigActivator {
  public Store activatedConfigs;
  public java.util.concurrent.Executor executor;
  public static class Store { public com.google.android.gms.tasks.Task<configstore.ConfigContainer> put(configstore.ConfigContainer container) { throw new UnsupportedOperationException("stand-in"); } }
}
