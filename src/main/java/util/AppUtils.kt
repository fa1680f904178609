package util

import android.content.Context
import android.net.ConnectivityManager

object AppUtils {
    fun setFetchStarted(context: Context, started: Boolean) {
        context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("KEY_FETCH_STARTED", started).apply()
    }

    /** Consent can only be asked online; offline the splash goes on without it. */
    fun shouldRequestConsent(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
