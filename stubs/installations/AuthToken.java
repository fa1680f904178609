package installations;

/** Stand-in for Firebase Installations' InstallationTokenResult: the token. */
public class AuthToken {
  public String token;
}
