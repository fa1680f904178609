/*
 * Configures the Adjust SDK for the production environment with warning-level logging when the
 * process starts, then registers AppLifecycleCallbacks to receive activity lifecycle events. The
 * class also implements ActivityLifecycleCallbacks itself with empty methods.
 */
package ar.telmelio.paint.sketch

import ads.AppLifecycleCallbacks
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel

class MyApplication : Application(), Application.ActivityLifecycleCallbacks {

    override fun onCreate() {
        super.onCreate()
        Adjust.onCreate(AdjustConfig(this, getString(R.string.adjust_app_token),
            AdjustConfig.ENVIRONMENT_PRODUCTION).apply {
            setLogLevel(LogLevel.WARN)
        })
        // Registration comes after Adjust.onCreate, so the callbacks only see activities once the
        // SDK is configured.
        registerActivityLifecycleCallbacks(AppLifecycleCallbacks(0))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}


}
