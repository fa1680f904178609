/*
 * Packs three unrelated deferred actions into one no-argument function, chosen by kind; receiver
 * and source are cast to the types each branch needs. Kind 0 returns the DataStore file named
 * after the delegate's name. Kind 1 cancels a Job, then triggers the camera activity's back press,
 * and returns Unit. Any other kind launches an intent for the source activity's class through the
 * main activity's initialLauncher. Callers must pass matching types, or the casts throw
 * ClassCastException.
 */
package app.datastore

import android.app.Activity
import android.content.Context
import android.content.Intent
import ar.telmelio.paint.sketch.activity.CameraActivity
import ar.telmelio.paint.sketch.activity.MainActivity
import androidx.datastore.dataStoreFile
import kotlinx.coroutines.Job

class PreferencesStoreFactory(
    val kind: Int,
    val receiver: Any,
    val source: Any
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val context = receiver as Context
                val delegate = source as PreferencesStoreDelegate
                val name = delegate.name
                // A name of "settings" gives the file "settings.preferences_pb" under files/datastore.
                context.dataStoreFile(name + ".preferences_pb")
            }
            1 -> {
                val cameraActivity = source as CameraActivity
                val job = receiver as Job
                job.cancel(null)
                cameraActivity.onBackPressedDispatcher.onBackPressed()
                Unit
            }
            else -> {
                val mainActivity = receiver as MainActivity
                val target = source as Activity
                val intent = Intent(mainActivity, target.javaClass)
                mainActivity.initialLauncher.launch(intent)
                Unit
            }
        }
    }
}
