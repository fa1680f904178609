// Stand-in for the Facebook SDK's codeless event logger; this build sends no analytics, so it logs nothing.
package Z3;

import android.view.View;

public final class CodelessLoggingEventListener {
    public static void logEvent(a4.EventBinding mapping, View rootView, View hostView) {
    }
}
