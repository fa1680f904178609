/*
 * Keeps pending crash reports as a list of strings, persisted as one JSON array string in private
 * SharedPreferences. The constructor loads the list. save writes the whole list back and must be
 * called after each change for that change to persist.
 */
package crash.reporting;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public final class CrashLogStore
{
  public static CrashLogStore instance = null;
  public final SharedPreferences prefs;
  public final ArrayList logs;
  
  public CrashLogStore(Context context)
  {
    this.prefs = context.getSharedPreferences("privonia_crashlogs.dat", Context.MODE_PRIVATE);
    this.logs = new ArrayList();
    try
    {
      // A missing key gives an empty string, which fails to parse, and a corrupt value fails the
      // same way; either leaves the list empty.
      JSONArray array = new JSONArray(this.prefs.getString("GN_KEY_LOGS", ""));
      for (int i = 0; i < array.length(); i++) {
        this.logs.add(String.valueOf(array.get(i)));
      }
    }
    catch (JSONException jsonException) {}
  }
  
  public final void save()
  {
    JSONArray array = new JSONArray();
    Iterator iterator = this.logs.iterator();
    while (iterator.hasNext()) {
      array.put((String)iterator.next());
    }
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString("GN_KEY_LOGS", String.valueOf(array));
    // apply writes asynchronously, so the change may not be on disk when save returns.
    editor.apply();
  }
}
