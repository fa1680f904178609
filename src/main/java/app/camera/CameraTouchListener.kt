/*
 * Touch listener that either blocks touches on a view while the activity is locked, or reports
 * each finger lift to a TapHandler. Before calling onTap it sets isQuickTap to false if the gap
 * since lastTapTime is out of range.
 */
package app.camera

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import ar.telmelio.paint.sketch.activity.CameraActivity
import app.gesture.TapHandler

/**
 * Type 0 consumes touches while the picture is locked. Otherwise the event goes to a
 * TapHandler and is never consumed.
 */
class CameraTouchListener(private val target: Any, private val type: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return when (type) {
            0 -> {
                // target must be the CameraActivity here, or the cast throws ClassCastException.
                // Returning isLocked as true consumes the touch, so the view gets no further
                // handling.
                target as CameraActivity
                target.isLocked
            }

            else -> {
                target as TapHandler
                target.apply {
                    if (event!!.action == MotionEvent.ACTION_UP) {
                        val timeSpan: Long = System.currentTimeMillis() - lastTapTime
                        // Taps at 1000 and 1200 ms give a span of 200, so isQuickTap keeps the
                        // true left by the last tap. A tap at 1600 gives 400 and resets it. A
                        // negative span from a clock change also counts as slow.
                        if (timeSpan < 0 || timeSpan > 300) {
                            isQuickTap = false
                        }
                        onTap()
                        isQuickTap = true
                        lastTapTime = System.currentTimeMillis()
                    }
                }
                // Returning false leaves the event to the view's own handling.
                false
            }
        }
    }
}
