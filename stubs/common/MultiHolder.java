package common;

/** Stand-in for a holder of four values. */
public class MultiHolder {
  public Object first;
  public Object second;
  public Object third;
  public Object label;
}
