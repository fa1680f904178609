package app.ui.handlers

import android.content.Intent
import app.camera.BaseBindingActivity
import app.model2.Template
import ar.telmelio.paint.sketch.activity.RemoveBackgroundActivity

/** Kind 3: a template picked in the selector grid opens as the picture to trace. */
class ImageSelectionHandler(val activity: BaseBindingActivity<*>, val kind: Int) : (Template) -> Unit {
    override fun invoke(template: Template) {
        activity.initialLauncher.launch(
            Intent(activity, RemoveBackgroundActivity::class.java)
                .putExtra("URI", "android.resource://" + activity.packageName + "/" + template.imageResId)
                .putExtra("REMOVE_BACKGROUND", false)
        )
    }

    fun onImageClicked(template: Template) = invoke(template)
}
