/*
 * Immutable holder of a count and a Date timestamp, both set once by the constructor.
 */
package ads.bridge;

import java.util.Date;

public final class DatedValue
{
  public final int count;
  public final Date timestamp;
  
  public DatedValue(int count, Date timestamp, int extra)
  {
    this.count = count;
    this.timestamp = timestamp;
  }
}
