// Stand-in for Google Analytics for Firebase's client-side event logger.
package app.dispatch2;

import android.os.Bundle;

public class AppMeasurementContext {
    public Object service;

    public Object getService() {
        throw new UnsupportedOperationException("stand-in");
    }

    public void logEventInternal(String origin, String name, Bundle params, boolean a, boolean b, long timeMillis) {
        throw new UnsupportedOperationException("stand-in");
    }
}
