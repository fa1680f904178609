package z;

/** Stand-in for the Facebook SDK's InstrumentUtility.readFile (obfuscated name). */
public class d_2 {
  public static org.json.JSONObject t(String fileName) {
    throw new UnsupportedOperationException("stand-in");
  }
}
