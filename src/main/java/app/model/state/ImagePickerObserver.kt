package app.model.state

import android.app.Activity
import ar.telmelio.paint.sketch.activity.MainActivity
import androidx.lifecycle.J_2
import androidx.lifecycle.g_2
import androidx.lifecycle.y_2
import app.ads2.AdSessionState

class ImagePickerObserver(
    val context: Activity,
    val registry: d.g_2
) : g_2 {

    val resultCallbacks = J_2()
    lateinit var getContent: d.b_2


    /**
     * getContent is assigned only here, so calling launchImagePicker before this callback throws
     * UninitializedPropertyAccessException.
     */
    override fun c(owner: y_2) {
        getContent = registry.c(
            "key",
            owner,
            e.b_2(0),
        ) { uris ->
            resultCallbacks.postValue(uris)
        }
    }

    fun launchImagePicker() {
        // App-resume handling for MainActivity is disabled before the picker opens.
        AdSessionState.getInstance().disableAppResumeWithActivity(MainActivity::class.java)
        getContent.a("image/*")
    }
}
