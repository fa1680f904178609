package appevents;

/** Stand-in for the Facebook SDK's app events initializer. */
public class AppEventsInitializer {
  public static AppEventsInitializer instance;
  public static boolean initialized;
}
