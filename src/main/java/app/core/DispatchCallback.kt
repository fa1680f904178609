/*
 * Serves many unrelated callback interfaces from one class, where a kind code and two captured
 * values pick the behaviour. The future-resolver branches hand a completer to camera, surface,
 * image-processing, video-stream and job pipelines, then return a describing value. The track
 * factory builds one info object per track of a media group. The other methods handle consent
 * results, rating changes, app-events setup, saved files, event deletion and animator
 * cancellation. Only attachCompleter, invoke, createTrackGroups and onConsentResult read kind; the
 * rest cast source and argument directly. Every instance must therefore be built with a kind and
 * values whose runtime types match the method that will be called.
 */
package app.core

import android.animation.Animator
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.graphics.Point
import android.os.SystemClock
import android.util.Log
import android.view.Surface
import ar.telmelio.paint.sketch.activity.SettingActivity
import ar.telmelio.paint.sketch.activity.SplashActivity
import app.ads2.AdHelper
import app.consent.ConsentManager
import com.google.android.gms.internal.ads.Mw
import com.google.android.gms.internal.ads.Qu
import com.google.android.gms.internal.measurement.T1_2
import com.google.android.ump.FormError
import com.willy.ratingbar.BaseRatingBar
import java.io.File
import java.util.Arrays
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * kind matters only to methods that switch on it; elsewhere it is ignored, and source and argument
 * carry whatever that method casts them to.
 */
class DispatchCallback(
    val kind: Int,
    val source: Any?,
    val argument: Any?,
) : futures.FutureResolver, cancellation.CancelListener, mediautil.ConfigRefreshTask, mediautil.PlayerListener,
    tracks.TrackInfoFactory, app.consent.ConsentCallback, tasks.Task, files.FileCallback, sync.CriticalSection,
    BaseRatingBar.OnRatingChangeListener {

    // futures.FutureResolver
    override fun attachCompleter(completer: futures.FutureCompleter): Any? = when (kind) {
        // Kind 0 registers a still-capture callback on the request queue, and that callback holds
        // the completer; the returned string describes the operation.
        0 -> {
            val pipeline = source as CapturePipeline
            val queue = argument as cameraimpl.CaptureRequestQueue
            queue.addCallback(StillCaptureCallback(pipeline, completer))
            "submitStillCapture"
        }
        // Kind 2 takes the elapsed-realtime timestamp now and passes it, with the completer, to
        // the init runnable, which runs on the runtime's executor rather than the calling thread.
        2 -> {
            val runtime = source as camerax.CameraRuntime
            val context = argument as Context?
            val executor = runtime.executor
            val elapsedRealtime = SystemClock.elapsedRealtime()
            executor.execute(capture.InitRunnable(runtime, context, executor, completer, elapsedRealtime, 1))
            "CameraX initInternal"
        }
        // Kind 3 only hands the completer out through the shared reference, so whoever holds the
        // reference can finish the surface-recreation future later.
        3 -> {
            val request = source as camerax.SurfaceRequest
            val reference = argument as AtomicReference<Any?>
            reference.set(completer)
            "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
        }
        // Kind 4 moves processing onto the processor's executor through SwitchTask kind 5, which
        // receives the image and the completer.
        4 -> {
            val processor = source as processing.ImageProcessorWrapper
            val image = argument as Qu
            (processor.executor as Executor).execute(SwitchTask(5, processor, image, completer))
            "InternalImageProcessor#process " + image.hashCode()
        }
        5 -> {
            // Kind 5 chains initialization onto the provider's pending future while holding the
            // provider lock, and callback kind 3 receives the completer and runtime.
            val provider = source as lifecycle.CameraProvider
            val runtime = argument as camerax.CameraRuntime?
            synchronized(provider.lock) {
                val chain = chains.FutureChain.from(provider.pendingFuture)
                val transform = functions.SwitchFunction(runtime, 2)
                val executor = camerax.CameraExecutors.defaultExecutor()
                chains.FutureUtils.addCallback(
                    chains.FutureUtils.transformAsync(chain, transform, executor),
                    SwitchFutureCallback(3, provider, completer, runtime),
                    camerax.CameraExecutors.defaultExecutor(),
                )
                "ProcessCameraProvider-initializeCameraX"
            }
        }
        // Kind 6 reads only argument; it tags the capture config with the completer's hash under
        // the stream-update key, and the same hash appears in the label, e.g. hash 255 gives
        // "androidx.camera.video.VideoCapture.streamUpdate[0xff]".
        6 -> {
            val config = argument as cameraimpl.CaptureConfigHolder
            val hash: Int = completer.hashCode()
            (config.builder.tagBundle as cameraimpl.MutableTags).tags
                .put("androidx.camera.video.VideoCapture.streamUpdate", hash)
            // The same AtomicBoolean goes to both the stream-update callback and the cancellation
            // task (SwitchTask kind 7); the cancellation listener is registered before the
            // callback is added to the builder.
            val ab = AtomicBoolean(false)
            val callback = app.ads.StreamUpdateCallback(ab, completer, config)
            completer.addCancellationListener(SwitchTask(7, ab, config, callback), camerax.CameraExecutors.defaultExecutor())
            config.builder.addCallback(callback)
            String.format(
                "%s[0x%x]",
                "androidx.camera.video.VideoCapture.streamUpdate",
                Integer.valueOf(completer.hashCode()),
            )
        }
        7 -> {
            // Kind 7 gives the surface, which may be null, to the view's pending surface request,
            // and the result callback holds the completer.
            val view = source as app.gesture.TextureViewSurfaceProvider
            val surface = argument as Surface?
            com.facebook.appevents.SdkUtils.logDebug("TextureViewImpl", "Surface set on Preview.")
            view.surfaceRequest.provideSurface(
                surface,
                camerax.CameraExecutors.defaultExecutor(),
                app.gesture.SurfaceResultCallback(completer, 1),
            )
            "provideSurface[request=" + view.surfaceRequest + " surface=" + surface + "]"
        }
        else -> {
            // Any other kind, including 1, treats source as a job and registers a completion
            // handler holding the completer; argument is returned unchanged as the describing
            // value.
            val job = source as jobs.AsyncResult
            val handler = futurebridge.CompletionHandler(0, completer, job)
            (job as jobs.JobImpl).invokeOnCompletion(handler)
            argument
        }
    }

    // mediautil.ConfigRefreshTask
    override fun invoke(player: Any?) {
        // Kinds 9 to 18 except 15 do nothing; kind 15 and any kind outside the listed set update
        // the size of the listener's pending format.
        when (kind) {
            9, 10, 11, 12, 13, 14, 16, 17, 18 -> {
                // These events need no work here.
            }
            else -> {
                val event = argument as media.FrameSize
                player as playback.PlaybackMetricsListener
                val current = player.pendingFormat
                // A pending format is rebuilt with the event's width and height only when base.t
                // is -1; otherwise, and when nothing is pending, it is left as is.
                if (current != null) {
                    val base = current.value as androidx.media3.common.b_2
                    if (base.t == -1) {
                        val builder = base.a()
                        builder.width = event.width
                        builder.height = event.height
                        val updated = androidx.media3.common.b_2(builder)
                        // The replacement keeps the old extra and label, and only the format
                        // changes.
                        player.pendingFormat = TaggedValue(updated, current.extra, current.label as String?, 3)
                    }
                }
                val format = event.width
            }
        }
    }

    // mediautil.PlayerListener
    override fun bindListener(player: Any?, constraints: media.EventFlags) {
        // Pairs the constraint flags with the dispatcher's event times and forwards them, together
        // with the event, to the metrics listener.
        val dispatcher = source as playback.PlaybackEventDispatcher
        val event = argument as media.EventData?
        val events = T1_2(constraints, dispatcher.eventTimes)
        (player as playback.PlaybackMetricsListener).onEvents(event, events)
    }

    // tasks.Task
    override fun initAppEvents() {
        val settings = source as com.facebook.internal.v_2?
        val appId = argument as String?
        if (!shield.CrashShield.isDisabled(appevents.AppEventsInitializer::class.java)) {
            try {
                var enabled = false
                // A null settings object means not requested.
                val requested = settings != null && settings.g
                if (!shield.CrashShield.isDisabled(com.facebook.J_2::class.java)) {
                    try {
                        com.facebook.J_2.a.e()
                        enabled = com.facebook.J_2.g.a()
                    } catch (e: Throwable) {
                        shield.CrashShield.handleThrowable(com.facebook.J_2::class.java, e)
                    }
                }
                if (requested && enabled) {
                    val initializer = appevents.AppEventsInitializer.instance
                    if (!shield.CrashShield.isDisabled(initializer)) {
                        try {
                            // Run the initialization only once per process.
                            if (!appevents.AppEventsInitializer.initialized) {
                                // The flag is set before the task is queued, so a later call skips
                                // initialization even while the first task is still pending.
                                appevents.AppEventsInitializer.initialized = true
                                com.facebook.p_2.c().execute(runnables.IndexedRunnable(appId, 19))
                            }
                        } catch (e: Throwable) {
                            shield.CrashShield.handleThrowable(initializer, e)
                        }
                    }
                }
            } catch (e: Throwable) {
                shield.CrashShield.handleThrowable(appevents.AppEventsInitializer::class.java, e)
            }
        }
    }

    // files.FileCallback
    override fun onFileSaved(file: File) {
        // Source and file are both stored before onReady runs, so the callback sees both; when
        // onReady is null, only the fields change.
        val request = source as downloads.FileRequest
        val fileSource = argument as downloads.FileSource?
        request.source = fileSource
        request.file = file
        val onReady = request.onReady
        onReady?.run()
    }

    // tracks.TrackInfoFactory
    override fun createTrackGroups(
        index: Int,
        group: media.FormatGroup,
        formatSupport: IntArray,
    ): immutables.ImmutableItems = when (kind) {
        // Kind 20 builds video track info and marks which tracks fit a pixel cap derived from the
        // viewport.
        20 -> {
            val parameters = source as tracks.SelectionParameters
            val adaptiveSupport = argument as IntArray
            // This is indexed by the group index, not the track index, so all tracks in the group
            // share it.
            val groupSupport = adaptiveSupport[index]
            val viewportWidth = parameters.viewportWidth
            val viewportHeight = parameters.viewportHeight
            // Smallest format that still fills 98% of the size fitted into the viewport.
            var maxPixels = Int.MAX_VALUE
            // With an unbounded viewport dimension, maxPixels stays Int.MAX_VALUE and every track
            // counts as within the limit.
            if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
                for (trackIndex in 0 until group.length) {
                    val format = group.formats[trackIndex]
                    val width = format.s_3
                    if (width > 0) {
                        val height = format.t
                        if (height > 0) {
                            val boundWidth: Int
                            val boundHeight: Int
                            // When orientation may change and the format and viewport differ in
                            // landscape versus portrait, the bounds are swapped: a 1080x1920
                            // format against a 1920x1080 viewport is bounded by 1080x1920.
                            if (parameters.viewportOrientationMayChange &&
                                (width > height) != (viewportWidth > viewportHeight)
                            ) {
                                boundHeight = viewportWidth
                                boundWidth = viewportHeight
                            } else {
                                boundWidth = viewportWidth
                                boundHeight = viewportHeight
                            }
                            // Fits the format's aspect ratio inside the bounds, rounding up: a
                            // 1280x720 format in 1000x1000 gives scaledWidth 1,280,000 ≥
                            // scaledHeight 720,000, so the point is 1000 x ceil(720000/1280) =
                            // 563.
                            val scaledWidth = width * boundHeight
                            val scaledHeight = height * boundWidth
                            val point = if (scaledWidth >= scaledHeight) {
                                Point(boundWidth, mediautil.MediaMath.ceilDivide(scaledHeight, width))
                            } else {
                                Point(mediautil.MediaMath.ceilDivide(scaledWidth, height), boundHeight)
                            }
                            val pixels = width * height
                            // Each side must reach 98% of the fitted size after truncation, e.g.
                            // 980 and 551 for a 1000x563 point; the smallest qualifying pixel
                            // count becomes the cap.
                            if (width >= (point.x * 0.98f).toInt() &&
                                height >= (point.y * 0.98f).toInt() &&
                                pixels < maxPixels
                            ) {
                                maxPixels = pixels
                            }
                        }
                    }
                }
            }
            Mw.f(4, "initialCapacity")
            var items = arrayOfNulls<Any>(4)
            var trackIndex = 0
            var size = 0
            // One info is built per track in group order, and the array grows through the capacity
            // policy whenever the next slot is missing; size counts the filled slots and is passed
            // along with the array.
            while (trackIndex < group.length) {
                val pixelCount = group.formats[trackIndex].b()
                // An unknown pixel count (-1) fails whenever a cap exists but passes when no cap
                // was found.
                val withinLimit = maxPixels == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels
                val info = tracks.VideoTrackInfo(
                    index,
                    group,
                    trackIndex,
                    parameters,
                    formatSupport[trackIndex],
                    groupSupport,
                    withinLimit,
                )
                val required = size + 1
                if (items.size < required) {
                    items = Arrays.copyOf(items, sizing.CapacityPolicy.expand(items.size, required))
                } else if (false) {
                    items = items.clone()
                }
                items[size] = info
                trackIndex++
                size++
            }
            immutables.ImmutableItemList.fromArray(size, items)
        }
        else -> {
            // Any other kind builds language-aware info for each track, using the captured
            // language, which may be null.
            val parameters = source as tracks.SelectionParameters
            val language = argument as String?
            Mw.f(4, "initialCapacity")
            var items = arrayOfNulls<Any>(4)
            var trackIndex = 0
            var size = 0
            while (trackIndex < group.length) {
                val info = tracks.LanguageTrackInfo(
                    index,
                    group,
                    trackIndex,
                    parameters,
                    formatSupport[trackIndex],
                    language,
                )
                val required = size + 1
                if (items.size < required) {
                    items = Arrays.copyOf(items, sizing.CapacityPolicy.expand(items.size, required))
                } else if (false) {
                    items = items.clone()
                }
                items[size] = info
                trackIndex++
                size++
            }
            immutables.ImmutableItemList.fromArray(size, items)
        }
    }

    // app.consent.ConsentCallback
    override fun onConsentResult(result: FormError?) {
        when (kind) {
            // Kind 23 dismisses the progress dialog first; on a form error, ads are initialized
            // with false, and otherwise the consent state decides.
            23 -> {
                val dialog: Dialog = source as ProgressDialog
                val activity = argument as SettingActivity
                dialog.dismiss()
                if (result != null) {
                    AdHelper.initAds(activity, false)
                } else {
                    AdHelper.initAds(
                        activity,
                        activity.consentManager.consentInformation.canRequestAds(),
                    )
                }
            }
            else -> {
                // Other kinds initialize ads from the consent state whatever the result; remote
                // config is fetched on a form error and also whenever ads may be requested.
                val consentManager = source as ConsentManager
                val activity = argument as SplashActivity
                AdHelper.initAds(activity, consentManager.consentInformation.canRequestAds())
                if (result != null) {
                    activity.fetchRemoteConfig()
                }
                if (consentManager.consentInformation.canRequestAds()) {
                    activity.fetchRemoteConfig()
                }
            }
        }
    }

    // com.willy.ratingbar.BaseRatingBar.OnRatingChangeListener, kind 25: the rate-app dialog
    override fun onRatingChange(ratingBar: BaseRatingBar, rating: Float, fromUser: Boolean) {
        // Every rating change closes the dialog, so a rating below 4, such as 3.5, does nothing
        // else.
        val context = source as Context
        val dialog = argument as Dialog
        dialog.dismiss()
        // A high rating goes on to the app's store page, the address the settings screen shares.
        if (rating >= 4f) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)),
            )
        }
    }

    // sync.CriticalSection
    override fun execute(): Any? {
        // Removes the listed event rows in one statement built from the identifiers; an empty
        // iterable runs nothing, and the method always returns null.
        val task = source as uploader.UploadTask
        val identifiers = argument as Iterable<*>
        val database = task.eventStore as data.eventstore.EventStore
        if (identifiers.iterator().hasNext()) {
            val statement = "DELETE FROM events WHERE _id in " + data.eventstore.EventStore.toInClause(identifiers)
            database.getDatabase().compileStatement(statement).execute()
        }
        return null
    }

    // cancellation.CancelListener
    override fun onCancel() {
        // Ending the animator moves it to its final values before the optional verbose log.
        val animator = source as Animator
        val control = argument as androidx.fragment.app.p0_2
        animator.end()
        // This logs only when verbose logging is on for the tag.
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v(
                "FragmentManager",
                "Animator from operation $control has been canceled.",
            )
        }
    }
}
