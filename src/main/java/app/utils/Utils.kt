/*
 * Checks through ConnectivityManager whether the device has a connected active network.
 */
package app.utils

import android.content.Context
import android.net.ConnectivityManager

object Utils {
    /** True when the active network is connected. */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives false.
        return cm.activeNetworkInfo?.isConnected == true
    }
}
