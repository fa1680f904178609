// Stand-in for Firebase's AnalyticsConnector.logEvent.
package app.events;

import android.os.Bundle;

public interface EventSink {
    void log(String origin, Bundle params, String name);
}
