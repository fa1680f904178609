/*
 * Reports the outcome of a CameraX photo capture: success shows a short Save Success toast on the
 * activity, while a failure shows nothing and only logs the exception's message and stack trace.
 */
package app.camera

import android.util.Log
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import ar.telmelio.paint.sketch.activity.CameraActivity

class ImageSavedCallback(private val activity: CameraActivity) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        Toast.makeText(activity, "Save Success", Toast.LENGTH_SHORT).show()
    }

    override fun onError(exception: ImageCaptureException) {
        Log.e("TAG", "Photo capture failed: ${exception.message}", exception)
    }
}
