package w7;

/** Stand-in for dotsindicator's pager wrapper: its kind (0 ViewPager2), its pager and its page count. */
public class PagerWrapper {
  public int kind;
  public Object pager;

  public int getCount() {
    throw new UnsupportedOperationException("stand-in");
  }
}
