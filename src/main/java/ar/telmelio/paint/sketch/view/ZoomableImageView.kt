package ar.telmelio.paint.sketch.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import app.gesture.PinchZoomListener
import app.zoom.ZoomGestureListener

/**
 * The picture traced over the camera: pinch scales it about the fingers, a drag moves it and a
 * double tap switches between its placed size and twice that. The gesture listeners edit
 * [zoomMatrix] and set it as the image matrix.
 */
class ZoomableImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    val zoomMatrix = Matrix()
    private val scaleDetector = ScaleGestureDetector(context, PinchZoomListener(this, 1))
    private val gestureDetector = GestureDetector(context, ZoomGestureListener(this))

    init {
        scaleType = ScaleType.MATRIX
    }

    /** Back to the picture's own size, centred in the view. */
    fun resetZoom() {
        zoomMatrix.reset()
        drawable?.let {
            zoomMatrix.postTranslate((width - it.intrinsicWidth) / 2f, (height - it.intrinsicHeight) / 2f)
        }
        imageMatrix = zoomMatrix
    }

    fun toggleZoom() {
        val values = FloatArray(9)
        zoomMatrix.getValues(values)
        if (values[Matrix.MSCALE_X] < 2f) {
            zoomMatrix.postScale(2f, 2f, width / 2f, height / 2f)
            imageMatrix = zoomMatrix
        } else {
            resetZoom()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }
}
