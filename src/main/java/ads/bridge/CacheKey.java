/*
 * Holds an immutable pair of a Context and a String key, plus one HashMap shared by every instance
 * through a static field.
 */
package ads.bridge;

import android.content.Context;

import java.util.HashMap;

public final class CacheKey
{
  public static final HashMap cache = new HashMap();
  public final Context context;
  public final String key;
  
  public CacheKey(Context context, String key)
  {
    this.context = context;
    this.key = key;
  }
}
