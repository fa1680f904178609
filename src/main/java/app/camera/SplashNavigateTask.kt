/*
 * Opens the language screen when run, and every action value does the same. SplashSetupAction
 * posts it with action 2 two seconds after setup starts.
 */
package app.camera

import ar.telmelio.paint.sketch.activity.SplashActivity

class SplashNavigateTask(
    val activity: SplashActivity,
    val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                activity.openLanguageActivity()
            }
            1 -> {
                activity.openLanguageActivity()
            }
            else -> {
                activity.openLanguageActivity()
            }
        }
    }
}
