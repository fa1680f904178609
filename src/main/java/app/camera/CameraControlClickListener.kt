package app.camera

import android.app.Dialog
import android.content.ContentValues
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.isVisible
import ar.telmelio.paint.sketch.activity.CameraActivity
import app.capture.ImageCaptureOutputOptions
import app.checks.Preconditions
import app.compat.ContextDefaults
import app.databinding.CameraLayoutBinding
import app.databinding.ExitProBinding
import app.recording.RecordingEventListener
import app.utils.Utils
import app.ads.ActiveRecording
import app.ads.MediaStoreOutputOptions
import app.ads.OutputOptionsHolder
import app.ads.PendingRecording
import app.ads.RecorderImpl
import app.ads.RecorderState
import app.ads.RecorderStateRunnable
import com.facebook.appevents.Logger
import java.io.File
import java.io.IOException

/**
 * Type 0 is the capture button: a photo, or a video start/stop when the panel is activated. Any
 * other type shows an upgrade dialog when online and not recording, and otherwise toggles the
 * tapped view.
 */
class CameraControlClickListener(
    private val activity: CameraActivity,
    private val binding: CameraLayoutBinding,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                binding.apply {
                    // Capture does nothing unless isFlashOn is true.
                    if (activity.isFlashOn) {
                        if (innerBinding.panel.isActivated) {
                            // When isReady is false, a stored recording in preview is closed, or a
                            // new one is started if there is none.
                            if (!activity.isReady) {
                                activity.videoCapture?.apply {
                                    activity.preview?.apply {
                                        // Clearing preview after close means the next tap starts a
                                        // fresh recording.
                                        close().also {
                                            activity.preview = null
                                        }
                                    } ?: run {
                                        // One millisecond timestamp feeds both DATE_ADDED and the
                                        // name, e.g. 1234 gives "VID_1234".
                                        val currentTimeMillis = System.currentTimeMillis()
                                        val name = "VID_$currentTimeMillis"
                                        val contentValues = ContentValues().apply {
                                            put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis)
                                            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                                            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                                            // Above API 28 MediaStore places the file from the
                                            // relative path. On 28 and below the folder is created
                                            // here and the full file path goes into DATA.
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                                put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/AR_Drawing/Video")
                                            } else {
                                                val dir = Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_DCIM
                                                ).toString() + "/AR_Drawing/Video"
                                                val folder = File(dir)
                                                if (!folder.exists()) folder.mkdirs()
                                                put(MediaStore.MediaColumns.DATA, "${folder.absolutePath}/$name.mp4")
                                            }
                                        }

                                        val contentResolver = activity.contentResolver
                                        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                        // These checks fail before any recorder state changes.
                                        Preconditions.checkNotNull(contentResolver, "Content resolver can't be null.")
                                        Preconditions.checkNotNull(uri, "Collection Uri can't be null.")
                                        if (MediaStoreOutputOptions.DEFAULT_CONTENT_VALUES == null) {
                                            throw NullPointerException("Null contentValues")
                                        }
                                        val mediaStoreOutput = MediaStoreOutputOptions(
                                            OutputOptionsHolder(0L, 0L, contentResolver, uri, contentValues)
                                        )

                                        // Throws ClassCastException if the bound output is not a
                                        // RecorderImpl.
                                        val recorder = output as RecorderImpl
                                        val context = Preconditions.resolveContext(activity)
                                        val executor = ContextDefaults.executorOf(activity)
                                        val listener = RecordingEventListener(activity, 5)
                                        Preconditions.checkNotNull(executor, "Listener Executor can't be null.")

                                        var recordingId = 0L
                                        var error: IOException? = null
                                        var errorCode = 0
                                        var existingRecord: PendingRecording? = null
                                        // Claims a new recording id and registers a pending record unless one is already pending or active
                                        synchronized(recorder.lock) {
                                            // The id is advanced on every attempt, even rejected
                                            // ones, so no two attempts share an id.
                                            recordingId = recorder.lastRecordingId + 1L
                                            recorder.lastRecordingId = recordingId
                                            // Matches on ordinal, so reordering RecorderState
                                            // changes which states may start a recording. States
                                            // 0, 3, 6, 7 and 8 accept a new pending record. States
                                            // 1 and 2 mean one is already pending, and 4 and 5
                                            // mean one is active.
                                            when (recorder.state.ordinal) {
                                                0, 3, 6, 7, 8 -> {
                                                    // Only the idle state asserts that no record is
                                                    // pending or active. The other accepting states
                                                    // overwrite pendingRecord.
                                                    if (recorder.state == RecorderState.IDLING) {
                                                        Preconditions.checkState(
                                                            "Expected recorder to be idle but a recording is either pending or in progress.",
                                                            recorder.activeRecord == null && recorder.pendingRecord == null
                                                        )
                                                    }
                                                    try {
                                                        val record = PendingRecording(mediaStoreOutput, executor, listener, recordingId)
                                                        // If initialize throws IOException, pendingRecord
                                                        // and the state are left unchanged. The error is
                                                        // reported after the lock is released.
                                                        record.initialize(context)
                                                        recorder.pendingRecord = record
                                                        when (recorder.state) {
                                                            // Idle and error states each queue a state runnable
                                                            // (mode 0 or 1) on the recorder executor. Other
                                                            // accepting states only switch to PENDING_RECORDING.
                                                            RecorderState.IDLING -> {
                                                                recorder.updateState(RecorderState.PENDING_RECORDING)
                                                                recorder.executor.execute(RecorderStateRunnable(recorder, 0))
                                                            }

                                                            RecorderState.ERROR -> {
                                                                recorder.updateState(RecorderState.PENDING_RECORDING)
                                                                recorder.executor.execute(RecorderStateRunnable(recorder, 1))
                                                            }

                                                            else -> recorder.updateState(RecorderState.PENDING_RECORDING)
                                                        }
                                                    } catch (e: IOException) {
                                                        error = e
                                                        errorCode = 5
                                                    }
                                                }

                                                // The !! requires a pending record to exist in these
                                                // states.
                                                1, 2 -> existingRecord = recorder.pendingRecord!!
                                                4, 5 -> existingRecord = recorder.activeRecord
                                            }
                                        }
                                        // Checked outside the lock, so the exception never
                                        // propagates while the lock is held.
                                        if (existingRecord != null) {
                                            throw IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.")
                                        }
                                        val recording: ActiveRecording
                                        // On failure, a new PendingRecording with the same id is
                                        // passed to finishWithError. The returned ActiveRecording
                                        // is then built with true instead of false.
                                        if (errorCode != 0) {
                                            Logger.warn(
                                                "Recorder",
                                                "Recording was started when the Recorder had encountered error $error"
                                            )
                                            recorder.finishWithError(
                                                PendingRecording(mediaStoreOutput, executor, listener, recordingId),
                                                errorCode
                                            )
                                            recording = ActiveRecording(recorder, recordingId, mediaStoreOutput, true)
                                        } else {
                                            recording = ActiveRecording(recorder, recordingId, mediaStoreOutput, false)
                                        }
                                        // Storing the recording here is what routes the next tap
                                        // to the close branch.
                                        activity.preview = recording
                                    }
                                }
                            } else {
                                // Requires preview to be set. The !! throws NullPointerException
                                // when it is null.
                                innerBinding.container.isActivated = false
                                activity.preview!!.close()
                            }
                        } else {
                            // Nothing happens when imageCapture is null. The naming, MIME and
                            // folder rules mirror the video branch with IMG_, image/jpeg and an
                            // Image folder.
                            activity.imageCapture?.apply {
                                val currentTimeMillis = System.currentTimeMillis()
                                val name = "IMG_$currentTimeMillis"
                                val contentValues = ContentValues().apply {
                                    put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis)
                                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                        put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/AR_Drawing/Image")
                                    } else {
                                        val dir = Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM
                                        ).toString() + "/AR_Drawing/Image"
                                        val folder = File(dir)
                                        if (!folder.exists()) folder.mkdirs()
                                        put(MediaStore.MediaColumns.DATA, "${folder.absolutePath}/$name.jpg")
                                    }
                                }

                                val contentResolver = activity.contentResolver
                                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                // The result is delivered to ImageSavedCallback on the activity's
                                // executor.
                                takePicture(
                                    ImageCaptureOutputOptions(null, contentResolver, uri, contentValues, null, null),
                                    ContextDefaults.executorOf(activity),
                                    ImageSavedCallback(activity)
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                // The dialog is never offered while recording. Offline, or while recording, the
                // tap toggles v directly.
                if (Utils.isNetworkConnected(activity) && !activity.isRecording) {
                    val action = ToggleViewAction(v, activity, binding)
                    val dialog = Dialog(activity)
                    val bind = ExitProBinding.inflate(LayoutInflater.from(activity))
                    dialog.apply {
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                        setContentView(bind.root)
                        window?.apply {
                            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                            // Not focusable, so the dialog window does not take input focus when
                            // shown.
                            setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                        }
                    }
                    bind.apply {
                        // A tap anywhere on the backdrop dismisses the dialog.
                        root.setOnClickListener(DialogDismissListener(dialog, 0))
                        toggleView.setOnClickListener(IndexedClickListener(1))
                        proBtn.setOnClickListener(DialogActionClickListener(activity, action, dialog, 0))
                    }
                    dialog.show()
                } else {
                    // Requires v to be non-null. Its flipped activated state drives the icon
                    // visibility below.
                    v!!.isActivated = !v.isActivated
                    binding.apply {
                        innerBinding.icon.apply {
                            // Showing the icon first deactivates secondRow and hides the toolbar,
                            // so both panels are not open at once.
                            isVisible = if (v.isActivated) {
                                if (secondRow.isActivated) {
                                    secondRow.isActivated = false
                                    containerBinding.toolbar.isVisible = false
                                }
                                true
                            } else false
                        }
                    }
                }
            }
        }
    }
}
