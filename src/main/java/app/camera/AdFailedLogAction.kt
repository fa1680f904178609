/*
 * Shared singleton action that writes a debug log message each time it is invoked.
 */
package app.camera

import android.util.Log

class AdFailedLogAction private constructor() : () -> Unit {
    override fun invoke() {
        Log.d("TAG123", "IntroActivity: OnAdFailed")
    }

    companion object {
        val INSTANCE = AdFailedLogAction()
    }
}
