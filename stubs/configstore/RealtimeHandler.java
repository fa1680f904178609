package configstore;

/** Stand-in for Firebase Remote Config's ConfigRealtimeHttpClient: the members named. */
public class RealtimeHandler {
  /**
   * Left null here, unlike Firebase, where it holds a fixed table.
   */
  public static int[] BACKOFF_TIMES;
  public String namespace;
  public String buildRealtimeUrl(String namespace) {
    throw new UnsupportedOperationException("stand-in");
  }
  public void setRequestHeaders(java.net.HttpURLConnection connection, String installationId, String token) throws java.io.IOException {
    throw new UnsupportedOperationException("stand-in");
  }
}
