package z;

/** Stand-in for the Facebook SDK's InstrumentUtility.readFile. */
public class InstrumentUtility {
  public static org.json.JSONObject readFile(String fileName) {
    throw new UnsupportedOperationException("stand-in");
  }
}
