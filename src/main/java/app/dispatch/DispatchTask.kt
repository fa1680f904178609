/*
 * Runs one deferred action when executed, picked by the integer type and applied to the target and
 * the argument, both cast to the types that branch expects. Most branches feed media player state:
 * analytics events stamped with a freshly generated event time, audio track release, pre-acquiring
 * a session, seek map and video size updates, and swapping the video surface. Other branches
 * schedule a delayed main-thread task, bind the camera use cases and wire the flash button, finish
 * a bitmap transform, or pass target and argument to a static method of another class. A type with
 * no branch does nothing, and a target or argument of the wrong type throws ClassCastException at
 * its cast.
 */
package app.dispatch

import android.adservices.topics.GetTopicsRequest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.profileinstaller.ProfileInstallerInitializer
import ar.telmelio.paint.sketch.activity.CameraActivity
import ar.telmelio.paint.sketch.activity.TutorialActivity
import app.analytics.AnalyticsCollector
import app.analytics.AnalyticsErrorEvent
import app.analytics.AnalyticsEvent
import app.camera.DispatchClickListener
import app.camera.CallbackObserver
import app.common.DelayedTask
import androidx.core.os.HandlerCompat
import app.databinding.CameraLayoutBinding
import app.drm.PreacquiredSession
import app.event.ListenerEvent
import app.extractor.SeekMap
import app.extractor.UnseekableSeekMap
import androidx.media3.common.C
import androidx.media3.common.VideoSize
import app.mediautil.ConditionVariable
import app.player.PlayerComponentListener
import app.source.ProgressivePeriod
import app.surface.VideoSurfaceView
import app.torch.TorchStateCallback
import app.videorender.VideoEventDispatcher
import com.google.android.gms.internal.measurement.T1_2
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

// Runs one of several deferred actions, chosen by [type], on [target] with [argument].
class DispatchTask(val type: Int, val target: Any?, val argument: Any?) :
    Runnable {

    /**
     * Each branch returns right after its work; a type that matches no branch, such as 4 or 12,
     * falls out of the when with no effect.
     */
    override fun run() {
        when (type) {
            0 -> {
                val audioEventDispatcher = target as T1_2
                val decoderName = argument as String?
                val componentListener = audioEventDispatcher.d as PlayerComponentListener
                val analyticsCollector = componentListener.player.analyticsCollector as AnalyticsCollector
                // One event time is generated and passed both to sendEvent and into the event, so
                // the two carry the same timestamp.
                val eventTime = analyticsCollector.generateEventTime()
                // Code 1012 with flag 0 and the decoder name; branch 7 sends the same event shape
                // under 1019 with flag 1.
                analyticsCollector.sendEvent(eventTime, 1012, AnalyticsEvent(eventTime, decoderName, 0))
                return
            }

            1 -> {
                val audioTrack = target as AudioTrack
                val conditionVariable = argument as ConditionVariable
                try {
                    // Flush comes before release so queued audio is dropped first; either call may
                    // throw, and the finally block still runs.
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // Opened in finally so a thread blocked on this condition wakes even when
                    // flush or release throws.
                    conditionVariable.open()
                    // Shut the shared release executor down once no release is pending
                    synchronized(AudioSink.releaseExecutorLock) {
                        // The counter and executor are changed only under the lock; with two
                        // releases pending, the second run takes the count to zero and shuts the
                        // executor down.
                        if (--AudioSink.pendingReleaseCount == 0) {
                            AudioSink.releaseExecutor.shutdown()
                            AudioSink.releaseExecutor = null
                        }
                    }
                }
                return
            }

            2 -> {
                val preacquiredSession = target as PreacquiredSession
                val format = argument as androidx.media3.common.b_2?

                val sessionManager = preacquiredSession.manager
                // A session is acquired only while the manager's prepare count is nonzero and this
                // session has not been released; otherwise the task does nothing and the list is
                // left alone.
                if (sessionManager.prepareCount != 0 && !preacquiredSession.isReleased) {
                    // Throws NullPointerException if the manager has no playback looper even
                    // though it is prepared.
                    val playbackLooper = sessionManager.playbackLooper!!
                    preacquiredSession.session = sessionManager.acquireSession(
                        playbackLooper, preacquiredSession.eventDispatcher,
                        format,
                        false
                    )
                    // Added only after acquireSession returns, so an acquire that throws leaves
                    // the manager's list unchanged.
                    sessionManager.preacquiredSessions.add(preacquiredSession)
                }
                return
            }

            3 -> {
                val period = target as ProgressivePeriod
                val seekMap = argument as SeekMap

                // With metadata headers present the stored map is unseekable with unknown
                // duration, yet the duration and seekability reported below still come from the
                // argument map.
                period.seekMap =
                    if (period.metadataHeaders == null) seekMap else UnseekableSeekMap(C.TIME_UNSET)
                period.durationUs = seekMap.durationUs
                // Live only when the length is unknown and the map reports C.TIME_UNSET, the same
                // duration that is passed to UnseekableSeekMap.
                period.isLive = !period.isLengthKnown && seekMap.durationUs == C.TIME_UNSET
                period.dataType = if (period.isLive) 7 else 1
                // The listener hears the new duration and live state before preparation is
                // finished below.
                period.listener.onSourceInfoRefreshed(
                    period.durationUs,
                    seekMap.isSeekable(),
                    period.isLive
                )
                // Guarded so a later seek map update does not finish preparation a second time.
                if (!period.prepared) {
                    period.maybeFinishPrepare()
                }
                return
            }

            5 -> {
                val dispatcher = target as VideoEventDispatcher
                val videoSize = argument as VideoSize?

                val player = (dispatcher.listener as PlayerComponentListener).player
                // Stored before notifying so listeners that read player.videoSize see the new
                // value, which may be null.
                player.videoSize = videoSize

                // Sent under event id 25 with a ListenerEvent carrying the size and 21.
                player.listeners.sendEvent(
                    25,
                    ListenerEvent(
                        videoSize,
                        21
                    )
                )
                return
            }

            6 -> {
                val dispatcher = target as VideoEventDispatcher
                val exception = argument as Exception?

                val player = (dispatcher.listener as PlayerComponentListener).player
                val analyticsCollector = player.analyticsCollector as AnalyticsCollector
                val eventTime = analyticsCollector.generateEventTime()
                // Code 1030 carries the possibly null exception with flag 0.
                analyticsCollector.sendEvent(
                    eventTime, 1030,
                    AnalyticsErrorEvent(
                        eventTime,
                        exception,
                        0
                    )
                )
                return
            }

            7 -> {
                val dispatcher = target as VideoEventDispatcher
                val decoderName = argument as String?

                val player = (dispatcher.listener as PlayerComponentListener).player
                val analyticsCollector = player.analyticsCollector as AnalyticsCollector
                val eventTime = analyticsCollector.generateEventTime()
                analyticsCollector.sendEvent(
                    eventTime, 1019,
                    AnalyticsEvent(
                        eventTime,
                        decoderName,
                        1
                    )
                )
                return
            }

            8 -> {
                val surfaceView = target as VideoSurfaceView
                val surfaceTexture = argument as SurfaceTexture

                val oldSurfaceTexture: SurfaceTexture? = surfaceView.surfaceTexture
                val oldSurface: Surface? = surfaceView.surface
                // The new Surface wraps the incoming texture; both are stored on the view before
                // any listener runs.
                val surface = Surface(surfaceTexture)
                surfaceView.surfaceTexture = surfaceTexture
                surfaceView.surface = surface
                // Iterating a copy-on-write list walks a snapshot, so listeners added or removed
                // meanwhile do not disturb the loop.
                for (listener in surfaceView.videoSurfaceListeners as CopyOnWriteArrayList<PlayerComponentListener>) {
                    listener.player.setVideoOutput(surface)
                }
                // The old texture and surface are released only after every player has switched to
                // the new surface; on the first texture both are null and nothing is released.
                oldSurfaceTexture?.release()
                oldSurface?.release()
                return
            }

            9 -> {
                val profileInstallerInitializer = target as ProfileInstallerInitializer
                val context = argument as Context?

                val handler: Handler
                // API 28 and up gets an async handler, whose messages are not held back by sync
                // barriers; older versions use a plain handler on the main looper.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerCompat.createAsync(Looper.getMainLooper())
                } else {
                    handler = Handler(Looper.getMainLooper())
                }
                // The delay is 5000 plus nextInt(1000), so between 5000 and 5999 ms, since
                // max(1000, 1) is 1000.
                handler.postDelayed(
                    DelayedTask(
                        context,
                        1
                    ), Random().nextInt(
                        Math.max(
                            1000,
                            1
                        )
                    ).toLong() + 5000
                )
                return
            }

            10 -> {
                val cameraActivity = target as CameraActivity
                val context = argument as Context

                // get() blocks until the provider future completes and rethrows its failure.
                val cameraProvider = cameraActivity.cameraProviderFuture.get()
                // With no back camera, setup stops here with isCameraReady false.
                if (!cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
                    cameraActivity.isCameraReady = false
                    return
                }
                // Unbind every use case from every bound lifecycle
                cameraProvider.unbindAll()
                val preview = Preview.Builder().build()
                cameraActivity.imageCapture = ImageCapture.Builder().build()

                // Video capture use case backed by a recorder
                cameraActivity.videoCapture = VideoCapture.withOutput(Recorder.Builder().build())
                // Preview frames go to the preview view in the activity's layout binding.
                preview.setSurfaceProvider((cameraActivity.binding as CameraLayoutBinding).preview.getSurfaceProvider())

                // Stays null when binding throws; the flash wiring below is then skipped.
                var lifecycleCamera: Camera? = null
                try {
                    // Binds preview, image capture and video capture together to the activity's
                    // lifecycle on the back camera; both capture fields were assigned just above.
                    lifecycleCamera = cameraProvider.bindToLifecycle(
                        cameraActivity,
                        CameraSelector.DEFAULT_BACK_CAMERA,
                        preview,
                        cameraActivity.imageCapture!!,
                        cameraActivity.videoCapture!!
                    )
                } catch (e: Exception) {
                    cameraActivity.isCameraReady = false
                }
                // Every path that reaches here sets isCameraReady true, including one where binding
                // threw, before the flash wiring below reads it.
                cameraActivity.isCameraReady = true
                if (lifecycleCamera != null) {
                    val cameraInfo = lifecycleCamera.cameraInfo
                    // Determine if the camera supports flash
                    if (cameraInfo.hasFlashUnit()) {

                        val flashButton: View = (cameraActivity.binding as CameraLayoutBinding).btnFlash
                        // The flash button and torch observer are wired when the camera has a
                        // flash unit; isCameraReady is already true here, on the first bind too.
                        if (cameraActivity.isCameraReady) {
                            flashButton.visibility = View.VISIBLE
                            // The click listener gets the bound camera and the activity.
                            flashButton.setOnClickListener(
                                DispatchClickListener(
                                    0,
                                    lifecycleCamera,
                                    cameraActivity
                                )
                            )
                            // Torch state is observed for the activity's lifecycle and handed to a
                            // callback holding the activity and the flash button.
                            cameraInfo.torchState.observe(
                                cameraActivity,
                                CallbackObserver(0, TorchStateCallback(1, cameraActivity, flashButton))
                            )
                        }
                    }
                }
                return
            }

            11 -> {
                val cameraActivity = target as CameraActivity
                val bitmap = argument as Bitmap

                // The dialog is dismissed only after transform returns; if transform throws, it
                // stays open.
                cameraActivity.transform(bitmap)
                val progressDialog: Dialog? = cameraActivity.dialog
                // The null and isShowing checks skip a missing or already hidden dialog.
                if (progressDialog != null && progressDialog.isShowing) {
                    cameraActivity.dialog!!.dismiss()
                }
                return
            }

            13 -> {
                // Branches 13 through 28 only pass the cast target and argument on to a static
                // method of the class named in each branch.
                com.applovin.impl.adview.a_2.t(target as com.applovin.impl.adview.a_2?, argument as WebView?)
                return
            }

            15 -> {
                com.applovin.impl.adview.a_2.a(target as com.applovin.impl.adview.a_2?, argument as MotionEvent?)
                return
            }

            18 -> {
                com.applovin.impl.sdk.j_2.d(target as com.applovin.impl.sdk.j_2?, argument as Activity?)
                return
            }

            19 -> {
                com.applovin.impl.sdk.j_2.c(target as com.applovin.impl.sdk.j_2?, argument as String?)
                return
            }

            26 -> {
                com.applovin.impl.sdk.w_2.e(target as com.applovin.impl.sdk.w_2?, argument as GetTopicsRequest?)
                return
            }

            27 -> {
                com.applovin.impl.sdk.w_2.c(target as com.applovin.impl.sdk.w_2?, argument as String?)
                return
            }

            28 -> {
                com.applovin.impl.sdk.w_2.d(target as com.applovin.impl.sdk.w_2?, argument as List<*>?)
                return
            }
        }
    }
}
