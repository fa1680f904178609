package encoding;

/** Stand-in for datatransport's Encoding: its name. */
public class Encoding {
  public final String name;
  public Encoding(String name) { this.name = name; }
}
