/*
 * A double tap toggles the view's zoom and a drag shifts its zoomMatrix; both consume the event.
 */
package app.zoom

import android.view.GestureDetector
import android.view.MotionEvent
import ar.telmelio.paint.sketch.view.ZoomableImageView

/**
 * Handles double-tap to zoom and drag-to-pan actions
 */
 class ZoomGestureListener(val view: ZoomableImageView) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        view.toggleZoom()
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dX: Float, dY: Float): Boolean {
        // dX is the previous x minus the current x, so a 10px rightward drag gives -10 and a +10
        // shift.
        view.zoomMatrix.postTranslate(-dX, -dY)
        view.imageMatrix = view.zoomMatrix
        return true
    }
}
