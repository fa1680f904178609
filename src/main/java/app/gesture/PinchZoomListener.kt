/*
 * Handles pinch gestures for one of two views chosen by type: 0 expects a PreviewView and changes
 * nothing, and any other type scales a ZoomableImageView's zoomMatrix about the pinch focus.
 */
package app.gesture

import android.view.ScaleGestureDetector
import android.view.View
import androidx.camera.view.PreviewView
import ar.telmelio.paint.sketch.view.ZoomableImageView

class PinchZoomListener(
    val target: View,
    val type: Int
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        when (type) {
            0 -> {
                // The camera preview consumes the gesture without scaling
                target as PreviewView
            }
            else -> {
                val scaleFactor = detector.scaleFactor
                val view = target as ZoomableImageView
                // scaleFactor is relative to the previous scale event, so postScale compounds: two
                // events of 1.1 give 1.21 overall.
                view.zoomMatrix.postScale(
                    scaleFactor,
                    scaleFactor,
                    detector.focusX,
                    detector.focusY
                )
                view.setImageMatrix(view.zoomMatrix)
            }
        }
        // Returning true in every case marks the event handled, so the detector measures the next
        // scaleFactor from this one.
        return true
    }
}
