/*
 * Packs many small camera, capture-result, surface and observer tasks into one Runnable, choosing
 * the task by opcode and casting receiver and argument to the types that task needs. Several
 * opcodes chain: 13 processes a capture request and posts 14, 15 or 16 to the worker executor, and
 * those post 19, 20 or 18 on the capture dispatcher's executor. Opcodes 14 to 16 call the
 * main-thread check and act only while the capture state is unfinished. Opcodes without a branch
 * do nothing.
 */
package app.broadcast

import cameracore.CaptureCallback
import cameracore.DeferrableSurface
import cameracore.FutureCallback
import cameracore.FutureHolder
import cameracore.ObserverHolder
import cameracore.ValueHolder
import imagecapture.CaptureCallbackHolder
import imagecapture.CaptureRequest
import imagecapture.CaptureState
import imagecapture.ProcessRequest
import imagecapture.ProcessorHost
import imagecapture.ScopedReleaseManager
import processing.SurfaceCallback
import processing.SurfaceController
import processing.SurfaceOutput
import processing.SurfaceRenderer
import threading.MainThreadChecker
import preconditions.Preconditions
import concurrent.Completer
import app.core.CameraController
import app.core.CaptureSession
import app.core.ResultMatcher
import app.core.ResultTracker
import camera.AdDisplayer
import camera.FileResult
import camera.ImageCaptureException
import camera.ImageResult
import camera.ReportFiles
import camera.SessionRequest
import com.google.android.gms.internal.measurement.T1_2
import androidx.lifecycle.LiveData
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.util.Log
import android.view.Surface
import android.widget.Toast
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference

/**
 * A Runnable that dispatches to the appropriate handler based on opcode.
 */
class DispatchRunnable(
    val opcode: Int,
    val receiver: Any?,
    val argument: Any?,
) : Runnable {
    /**
     * Each branch casts receiver and argument without checking, so a pair that does not match the
     * opcode fails with ClassCastException; the runnables built in this file always pair them to
     * fit their opcode.
     */
    override fun run() {
        when (opcode) {
            0 -> {
                // Runs the task and calls guard.release() in finally, so release happens even when
                // the task throws, and the exception still leaves run.
                val guard = receiver as ExecutionGuard
                val task = argument as Runnable

                try {
                    task.run()
                } finally {
                    guard.release()
                }
            }

            1 -> {
                val session = receiver as CaptureSession
                val callback = argument as CaptureCallback

                // The callback is removed from both the set and its executor map so the two
                // collections stay in step; removing a callback that is absent changes nothing.
                val callbackSet = session.callbackSet
                (callbackSet.callbacks as MutableSet<Any?>).remove(callback)
                (callbackSet.callbackExecutors as MutableMap<Any?, Any?>).remove(callback)
            }

            5 -> {
                val tracker = receiver as ResultTracker
                val result = argument as TotalCaptureResult

                // finish all captures whose match criteria is met
                val matched = HashSet<ResultMatcher>()

                // Matches are collected first and removed afterwards, so pending is not changed
                // while it is being iterated; one result can clear several pending matchers at
                // once.
                for (item in tracker.pending) {
                    if (item.matches(result)) {
                        matched.add(item)
                    }
                }

                if (matched.isNotEmpty()) tracker.pending.removeAll(matched)
            }

            6 -> {
                val controller = receiver as CameraController
                val completer = argument as Completer

                // Completes with false when no camera reference is held, otherwise with whether
                // the store holds the id resolved from that reference.
                val cameraRef = controller.cameraRef
                if (cameraRef == null) {
                    completer.complete(false)
                } else {
                    val cameraId = CameraController.resolveId(cameraRef)
                    val containsKey = controller.store.contains(cameraId)
                    completer.complete(containsKey)
                }
            }

            7 -> {
                val surface = receiver as Surface
                val surfaceTexture = argument as SurfaceTexture

                surface.release()
                surfaceTexture.release()
            }

            8 -> {
                val controller = receiver as CameraController
                val useCaseId = argument as String

                // The id leaves the store before updateCaptureState runs, so the recomputed state
                // no longer counts this use case.
                controller.logMessage("Use case $useCaseId INACTIVE", null)
                controller.store.remove(useCaseId)
                controller.updateCaptureState()
            }

            // A null captureRequest.callback builds an in-memory ImageResult sent as opcode 14; a
            // non-null one builds a FileResult sent as opcode 15. Every outcome, success or
            // failure, continues on the worker executor.
            13 -> {
                val processor = receiver as ProcessorHost
                val request = argument as ProcessRequest
                val captureRequest = request.captureRequest

                try {
                    val callback = captureRequest.callback
                    if (callback == null) {
                        val imageResult = processor.buildResult(request)
                        ReportFiles.workerExecutor().execute(
                            DispatchRunnable(14, captureRequest, imageResult),
                        )
                    } else {
                        val fileResult = processor.buildFileResult(request)
                        ReportFiles.workerExecutor().execute(
                            DispatchRunnable(15, captureRequest, fileResult),
                        )
                    }
                } catch (e: ImageCaptureException) {
                    ReportFiles.workerExecutor().execute(
                        DispatchRunnable(16, captureRequest, e),
                    )
                } catch (e: OutOfMemoryError) {
                    // OutOfMemoryError is an Error rather than an Exception and needs its own
                    // catch; wrapping it means opcode 16 always receives an ImageCaptureException.
                    ReportFiles.workerExecutor().execute(
                        DispatchRunnable(
                            16,
                            captureRequest,
                            ImageCaptureException(
                                "Processing failed due to low memory.",
                                e,
                            ),
                        ),
                    )
                } catch (e: RuntimeException) {
                    // Other runtime failures are wrapped with a generic message and the original
                    // as cause; throwables outside these three catches leave run without posting
                    // anything.
                    ReportFiles.workerExecutor().execute(
                        DispatchRunnable(
                            16,
                            captureRequest,
                            ImageCaptureException("Processing failed.", e),
                        ),
                    )
                }
            }

            14 -> {
                val captureRequest = receiver as CaptureRequest
                val result = argument as ImageResult

                // state must be a CaptureState; the finished check means a result arriving after
                // the capture is finished is dropped.
                val captureState = captureRequest.state as CaptureState
                MainThreadChecker.checkMainThread()
                if (!captureState.finished) {
                    // checkState is given the future's done flag with this message, so the final
                    // result is only accepted after the image-captured step has completed.
                    Preconditions.checkState(
                        "onImageCaptured() must be called before onFinalResult()",
                        captureState.future.isDone,
                    )
                    // The capture is completed before the result is posted, so the state is
                    // already updated when the dispatcher's executor runs the follow-up.
                    captureState.completeCapture()
                    val dispatcher = captureState.dispatcher
                    dispatcher.executor.execute(DispatchRunnable(19, dispatcher, result))
                }
            }

            // Same sequence as opcode 14, but for a FileResult, which goes on as opcode 20.
            15 -> {
                val captureRequest = receiver as CaptureRequest
                val fileResult = argument as FileResult

                val captureState = captureRequest.state as CaptureState
                MainThreadChecker.checkMainThread()
                if (!captureState.finished) {
                    Preconditions.checkState(
                        "onImageCaptured() must be called before onFinalResult()",
                        captureState.future.isDone,
                    )
                    captureState.completeCapture()
                    val dispatcher = captureState.dispatcher
                    dispatcher.executor.execute(DispatchRunnable(20, dispatcher, fileResult))
                }
            }

            // Same sequence for a failure, which goes on as opcode 18 with the exception
            // unchanged.
            16 -> {
                val captureRequest = receiver as CaptureRequest
                val exception = argument as ImageCaptureException

                val captureState = captureRequest.state as CaptureState
                MainThreadChecker.checkMainThread()
                if (!captureState.finished) {
                    Preconditions.checkState(
                        "onImageCaptured() must be called before onFinalResult()",
                        captureState.future.isDone,
                    )
                    captureState.completeCapture()
                    MainThreadChecker.checkMainThread()
                    val dispatcher = captureState.dispatcher
                    dispatcher.executor.execute(DispatchRunnable(18, dispatcher, exception))
                }
            }

            // With a callback set, the failure is logged with its message and the exception; a
            // null callback throws IllegalStateException.
            18 -> {
                val dispatcher = receiver as CaptureCallbackHolder
                val exception = argument as ImageCaptureException

                val callback = dispatcher.callback
                if (callback == null) {
                    throw IllegalStateException("One and only one callback is allowed.")
                } else {
                    val message = exception.message
                    Log.e("TAG", "Photo capture failed: $message", exception)
                }
            }

            19 -> {
                val dispatcher = receiver as CaptureCallbackHolder
                throw NullPointerException()
            }

            // requireNonNull throws NullPointerException if either the callback or the FileResult
            // is null, before the toast is shown; the toast uses the callback's context.
            20 -> {
                val dispatcher = receiver as CaptureCallbackHolder
                val fileResult = argument as FileResult

                val callback = dispatcher.callback
                Objects.requireNonNull(callback)
                Objects.requireNonNull(fileResult)
                Toast.makeText(callback.context, "Save Success", Toast.LENGTH_SHORT).show()
            }

            // Reads the future's value and passes it to onSuccess; ExecutionException and
            // InterruptedException both go to onError, and any other exception leaves run.
            21 -> {
                val future = receiver as FutureHolder
                val callback = argument as FutureCallback

                try {
                    val value = future.future.value
                    callback.onSuccess(value)
                } catch (e: ExecutionException) {
                    callback.onError(e)
                } catch (e: InterruptedException) {
                    callback.onError(e)
                }
            }

            // Blocks on terminationFuture.get(), so it must run on a thread that the future's
            // completion does not depend on; on failure it logs errorClosedBy as the stack-trace
            // text and throws.
            22 -> {
                val surface = receiver as DeferrableSurface
                val errorClosedBy = argument as String

                try {
                    surface.terminationFuture.get()
                    // One decrement per termination: with 3 active and 5 total surfaces,
                    // notifyTerminated receives 2 and 5.
                    val acquiredSurfaceCount = DeferrableSurface.activeSurfaces.decrementAndGet()
                    val totalSurfaceCount = DeferrableSurface.totalSurfaces.get()
                    surface.notifyTerminated(
                        acquiredSurfaceCount,
                        totalSurfaceCount,
                        "Surface terminated",
                    )
                    return
                } catch (e: Exception) {
                    com.facebook.appevents.SdkUtils.logError(
                        "DeferrableSurface",
                        "Unexpected surface termination for $surface\nStack Trace:\n$errorClosedBy",
                    )

                    // closed and useCount are read under the surface lock so the message shows one
                    // consistent pair; throwing inside synchronized releases the lock as the
                    // exception propagates.
                    synchronized(surface.lock) {
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                surface,
                                surface.closed,
                                surface.useCount,
                            ),
                            e,
                        )
                    }
                }
            }

            // LiveData.removeObserver must be called on the main thread, so this runnable has to
            // be executed there.
            23 -> {
                val liveData = receiver as T1_2
                val registry = argument as ObserverHolder

                (liveData.c as LiveData<*>).removeObserver(registry)
            }

            24 -> {
                val liveData = receiver as T1_2
                val completer = argument as Completer

                // A null LiveData value means nothing has been set yet, so the completer fails;
                // otherwise it completes with the value held inside the ValueHolder.
                val liveValue = (liveData.c as LiveData<*>).value as ValueHolder?

                if (liveValue == null) {
                    completer.fail(
                        IllegalStateException(
                            "Observable has not yet been initialized with a value.",
                        ),
                    )
                } else {
                    completer.complete(liveValue.value)
                }
            }

            25 -> {
                val registry = receiver as ObserverHolder
                val event = argument as ValueHolder

                // enabled is read first, so events arriving after the holder is disabled never
                // reach the dispatcher.
                val active = registry.enabled.get()
                if (!active) {
                    return
                }

                event.javaClass
                val value = event.value
                registry.dispatcher.dispatch(value)
            }

            26 -> {
                val output = receiver as SurfaceController
                val surfaceOutput = argument as AdDisplayer

                // Under the output's lock the config and a ScopedReleaseManager close listener are
                // stored and closeRequested is read in one step; the close notification itself
                // runs after the lock is left.
                val config = output.config
                val currentSurfaceRelease =
                    ScopedReleaseManager(
                        2,
                        output,
                        surfaceOutput,
                    )
                val surfaceOutputImpl = surfaceOutput as SurfaceOutput
                val closeRequested = synchronized(surfaceOutputImpl.lock) {
                    surfaceOutputImpl.config = config
                    surfaceOutputImpl.closeListener = currentSurfaceRelease
                    surfaceOutputImpl.closeRequested
                }
                // A close requested before this attachment is handled right away instead of
                // waiting for a later request.
                if (closeRequested) {
                    surfaceOutputImpl.notifyClose()
                }
                val surface = surfaceOutputImpl.surface
                val surfaceRenderer = output.renderer
                // The renderer is enabled and prepared before its surface table is read or
                // changed.
                surfaceRenderer.setEnabled(true)
                surfaceRenderer.prepare()
                val surfaces = surfaceRenderer.surfaces
                // PLACEHOLDER is stored only when the surface is absent, so an existing renderer
                // entry for the same surface is kept.
                if (!surfaces.containsKey(surface)) {
                    surfaces[surface] = SurfaceRenderer.PLACEHOLDER
                }
                // The surface is recorded against this output after the renderer knows it, so
                // surfaceMap only holds surfaces the renderer has seen.
                output.surfaceMap[surfaceOutput] = surface
            }

            27 -> {
                val output = receiver as SurfaceController
                val handle = argument as SessionRequest

                // Increments frameCount, then builds an input SurfaceTexture on the renderer's
                // texture, sizes it to the request's resolution and hands a Surface over it to the
                // request.
                output.frameCount++
                val renderer = output.renderer
                renderer.setEnabled(true)
                renderer.prepare()
                // prepare() has already run, so textureId is read from a prepared renderer.
                val inputSurfaceTexture = SurfaceTexture(renderer.textureId)
                inputSurfaceTexture.setDefaultBufferSize(
                    handle.resolution.width,
                    handle.resolution.height,
                )
                val inputSurface = Surface(inputSurfaceTexture)
                // The SurfaceCallback receives both the texture and the Surface, so later handling
                // of the provided surface can reach either one.
                handle.provideSurface(
                    inputSurface,
                    output.config,
                    SurfaceCallback(
                        output,
                        inputSurfaceTexture,
                        inputSurface,
                    ),
                )
                // The frame listener is attached after provideSurface, and frames are delivered to
                // output on output.handler.
                inputSurfaceTexture.setOnFrameAvailableListener(output, output.handler)
            }
        }
    }
}
