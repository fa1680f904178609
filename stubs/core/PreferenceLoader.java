// Stand-in for Firebase Messaging's SharedPreferencesQueue.createInstance: the stored topic operations, in order.
package core;

import android.content.SharedPreferences;

import java.util.ArrayDeque;
import java.util.concurrent.ScheduledExecutorService;

public final class PreferenceLoader {
    /**
     * Returns a bare deque and ignores the executor that Firebase's queue uses to save changes.
     */
    public static Object load(SharedPreferences prefs, ScheduledExecutorService executor) {
        ArrayDeque<String> queue = new ArrayDeque<>();
        for (String item : prefs.getString("topic_operation_queue", "").split(",")) {
            if (!item.isEmpty()) {
                queue.add(item);
            }
        }
        return queue;
    }
}
