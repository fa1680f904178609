package w7;

/** Stand-in for dotsindicator's pager wrapper (obfuscated name): its kind (0 ViewPager2), its pager and its page count. */
public class a_2 {
  public int a;
  public Object c;

  public int a() {
    throw new UnsupportedOperationException("stand-in");
  }
}
