package configstore;

/** Stand-in for Firebase Remote Config's ConfigContainer: its content. */
public class ConfigContainer {
  public Object content;
}
