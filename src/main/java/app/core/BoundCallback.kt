/*
 * Adapts four untyped captured values to two callback interfaces. As a future resolver, it
 * acquires every shared surface for a capture session before recording the session's open
 * completer. As a cancel listener, it ends a view animation for a fragment operation. Which method
 * runs decides how owner, config, state and factory are cast, so the values must have the types
 * that method expects, or the casts fail.
 */
package app.core

import android.util.Log
import android.view.View
import com.google.android.gms.internal.measurement.T1_2

// Four captured values shared by several single-method callbacks; each callback casts them
// back to the types it needs.
class BoundCallback(
    val owner: Any?,
    val config: Any?,
    val state: Any?,
    val factory: Any?,
) : futures.FutureResolver, cancellation.CancelListener {

    // futures.FutureResolver
    override fun attachCompleter(completer: futures.FutureCompleter): Any {
        val session = owner as CaptureSession
        val surfaces = config as List<*>
        val holder = state as capture.CallbackHolder
        val output = factory as outputs.SessionOutputs?
        return synchronized(session.lock) {
            synchronized(session.lock) {
                session.resetSurfaces()
                if (!surfaces.isEmpty()) {
                    var acquired = 0
                    try {
                        // If acquiring surface 2 of 3 throws, acquired is still 2, so the catch
                        // releases surfaces 1 and 0 in reverse order and rethrows, and the surface
                        // list is not stored.
                        do {
                            (surfaces[acquired] as cameraimpl.SharedSurface).acquire()
                            acquired++
                        } while (acquired < surfaces.size)
                    } catch (e: cameraimpl.SurfaceClosedException) {
                        // Undo the acquisitions that succeeded before the failure.
                        for (released in acquired - 1 downTo 0) {
                            (surfaces[released] as cameraimpl.SharedSurface).release()
                        }
                        throw e
                    }
                }
                session.surfaces = surfaces
            }
            // A session's completer may be set only once, and this check runs after the surfaces
            // have been acquired and stored.
            checks.Checks.require(
                "The openCaptureSessionCompleter can only set once!",
                session.openCompleter == null,
            )
            session.openCompleter = completer
            (holder.callback as T1_2).L(output)
            "openCaptureSession[session=$session]"
        }
    }

    // cancellation.CancelListener
    override fun onCancel() {
        val previous = owner as View
        val instant = config as androidx.fragment.app.i_2
        val signal = state as androidx.fragment.app.d_2
        val transition = factory as androidx.fragment.app.p0_2
        // The animation is cleared before the transition is ended and the signal fires.
        previous.clearAnimation()
        instant.a.endViewTransition(previous)
        signal.a()
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v(
                "FragmentManager",
                "Animation from operation $transition has been cancelled.",
            )
        }
    }
}
