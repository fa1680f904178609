/*
 * Checks that Utils.isNetworkConnected follows the active network of Robolectric's shadow
 * ConnectivityManager.
 */
package app.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {
    @Test
    public void networkIsConnectedOnlyWhileTheActiveNetworkIs() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network counts as connected, so the check starts out true.
        assertTrue(Utils.isNetworkConnected(context));
        // A Wi-Fi network in the DISCONNECTED state is still an active network object, yet it must
        // read as not connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Utils.isNetworkConnected(context));
        // With no active network at all, the result is false as well.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Utils.isNetworkConnected(context));
    }
}
