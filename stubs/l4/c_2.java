package l4;

/** Stand-in for the Facebook SDK's InstrumentData (obfuscated name): report file name, type, feature names, app version, reason, call stack, timestamp. */
public class c_2 {
  public String a;
  public a_2 b;
  public org.json.JSONArray c;
  public String d;
  public String e;
  public String f;
  public long g;
  public void b() { throw new UnsupportedOperationException("stand-in"); }
}
