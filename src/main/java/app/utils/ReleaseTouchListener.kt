/*
 * Wraps a target view's touch handling so that each ACTION_UP logs eventBinding through the
 * codeless event listener. Logging happens only while both the source and target views are still
 * reachable. Every event, logged or not, is then passed to the listener the target already had.
 */
package app.utils

import android.view.MotionEvent
import android.view.View

import java.lang.ref.WeakReference

class ReleaseTouchListener(
    @JvmField val eventBinding: a4.EventBinding,
    source: View,
    target: View,
) : View.OnTouchListener {
    @JvmField val sourceRef = WeakReference(source)
    @JvmField val targetRef = WeakReference(target)
    /**
     * Captured once at construction, so a listener set on the target later is not forwarded to.
     */
    @JvmField val delegate: View.OnTouchListener? = a4.ViewHierarchy.getExistingOnTouchListener(target)
    @JvmField val isActive = true

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val source = sourceRef.get()
        val dest = targetRef.get()
        if (source != null && dest != null && event.action == MotionEvent.ACTION_UP) {
            Z3.CodelessLoggingEventListener.logEvent(eventBinding, source, dest)
        }
        // With no previous listener the event is reported as not handled.
        return delegate?.onTouch(v, event) ?: false
    }
}
