// Stand-in for Media3's NetworkTypeObserver.Api31.DisplayInfoCallback.
package platform;

import android.telephony.TelephonyCallback;

public class TelephonyCallbackAdapter extends TelephonyCallback {
    /**
     * Both arguments are ignored; the real callback forwards display info.
     */
    public TelephonyCallbackAdapter(Object observer, int kind) {
    }
}
