/*
 * Wraps a deferred call as a Runnable: kind picks the work and the three Object slots carry its
 * arguments. Only kind 0 is handled; it logs a personalization assignment for one key through the
 * load callback's event logger, once for each change of the chosen id. Any other kind returns
 * without doing anything.
 */
package ads.bridge;

import android.os.Bundle;
import android.webkit.ValueCallback;

import java.util.Map;

import org.json.JSONObject;

import ads.callback.AdLoadCallback;
import ads.request.AdRequest2;
import app.events.EventLogger;
import app.events.EventSink;
import app.util.LazyRef;

public final class RunnableTask
  implements Runnable
{
  // Selects which deferred call run() performs
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;
  
  public RunnableTask(int kind, Object first, Object second, Object third)
  {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }
  
  /**
   * Argument order differs from the other constructor: the String goes into second and the Enum
   * into third.
   */
  public RunnableTask(Object first, Enum third, String second, int kind)
  {
    this.kind = kind;
    this.first = first;
    this.third = third;
    this.second = second;
  }
  
  @Override
  public final void run()
  {
    switch (this.kind)
    {
    case 0: 
    {
      // Kind 0 expects first to be an AdRequest2, second the key String and third an
      // AdLoaderContext; any other types throw ClassCastException here.
      AdRequest2 request = (AdRequest2)this.first;
      String key = (String)this.second;
      AdLoaderContext loaderContext = (AdLoaderContext)this.third;
      AdLoadCallback loadCallback = request.loadCallback;
      // With no logger available, nothing is logged and the recorded choices are left untouched.
      EventLogger eventLogger = (EventLogger)((LazyRef)loadCallback.loggerRef).get();
      if (eventLogger != null)
      {
        JSONObject arms = loaderContext.arms;
        // Both arms and armValues must be non-empty. If the key has no arm or the choiceId is
        // empty, the task also ends silently.
        if (arms.length() >= 1)
        {
          JSONObject armValues = loaderContext.armValues;
          if (armValues.length() >= 1)
          {
            JSONObject arm = arms.optJSONObject(key);
            if (arm != null)
            {
              String choiceId = arm.optString("choiceId");
              if (!choiceId.isEmpty())
              {
                Map choices = (Map)loadCallback.choices;
                // Only log when the recorded choice for this key changes
                synchronized (choices)
                {
                  // The check and the put share one lock, so racing tasks log a given choiceId for
                  // a key at most once. For example, if abc is already stored and the new id is
                  // abc, the task returns here.
                  if (choiceId.equals(((Map)loadCallback.choices).get(key))) {
                    return;
                  }
                  ((Map)loadCallback.choices).put(key, choiceId);
                }
                Bundle assignment = new Bundle();
                assignment.putString("arm_key", key);
                assignment.putString("arm_value", armValues.optString(key));
                assignment.putString("personalization_id", arm.optString("personalizationId"));
                // armIndex falls back to -1 when the arm has no such field.
                assignment.putInt("arm_index", arm.optInt("armIndex", -1));
                assignment.putString("group", arm.optString("group"));
                EventSink sink = (EventSink)eventLogger;
                // Two events go out in order: first the full assignment, then a short choice event
                // that carries only the choiceId.
                sink.log("fp", assignment, "personalization_assignment");
                Bundle choice = new Bundle();
                choice.putString("_fpid", choiceId);
                sink.log("fp", choice, "_fpc");
              }
            }
          }
        }
      }
      return;
    }
    }
  }
}
