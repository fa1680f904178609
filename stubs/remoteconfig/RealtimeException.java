package remoteconfig;

/** Stand-in for Firebase Remote Config's FirebaseRemoteConfigClientException. */
public class RealtimeException extends Exception {
  public RealtimeException(String message, Exception cause) { super(message, cause); }
}
