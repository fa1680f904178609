// Stand-in for Firebase Crashlytics' AnalyticsEventReceiver.
package analyticsevents;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void onEvent(Bundle params, String name);
}
