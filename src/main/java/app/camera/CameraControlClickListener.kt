/*
 * Handles taps on the camera screen's controls, reading the activity's shared camera state:
 * isCameraReady, isReady, isRecording, the capture use cases and the current recording. The photo
 * and video paths each build MediaStore ContentValues from one timestamp and hand them to CameraX,
 * which writes the file and reports back through the callback or listener passed in. Video capture
 * keeps its start/stop state in activity.recording, so the same button starts a clip on one tap
 * and closes it on the next. The other path either opens a full-screen dialog or flips the tapped
 * view and shows or hides the capture panel.
 */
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
import app.databinding.CameraLayoutBinding
import app.databinding.ExitProBinding
import app.recording.RecordingEventListener
import app.utils.Utils
import androidx.camera.core.ImageCapture
import androidx.camera.video.MediaStoreOutputOptions
import androidx.core.content.ContextCompat
import java.io.File

/**
 * Type 0 is the capture button: a photo, or a video start/stop when the video tab is activated. Any
 * other type shows an upgrade dialog when online and not recording, and otherwise toggles the
 * tapped view.
 */
class CameraControlClickListener(
    private val activity: CameraActivity,
    private val binding: CameraLayoutBinding,
    private val type: Int
) : View.OnClickListener {
    /**
     * v is used only in the non-capture branch, where v!! throws NullPointerException if the view
     * is null.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                binding.apply {
                    // Capture does nothing unless isCameraReady is true.
                    if (activity.isCameraReady) {
                        // The activated state of the video tab picks the mode, so switching tabs
                        // changes what the same capture button does.
                        if (layoutCapture.tabVideo.isActivated) {
                            // When isReady is false, a stored recording is closed, or a
                            // new one is started if there is none.
                            if (!activity.isReady) {
                                // When videoCapture is null the tap does nothing, and recording is
                                // not touched.
                                activity.videoCapture?.apply {
                                    activity.recording?.apply {
                                        // Clearing recording after close means the next tap starts a
                                        // fresh recording.
                                        close().also {
                                            activity.recording = null
                                        }
                                    } ?: run {
                                        // One millisecond timestamp names the clip and, in seconds,
                                        // feeds DATE_ADDED, e.g. 1234000 gives "VID_1234000" and 1234.
                                        val currentTimeMillis = System.currentTimeMillis()
                                        val name = "VID_$currentTimeMillis"
                                        val contentValues = ContentValues().apply {
                                            put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis / 1000)
                                            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                                            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                                            // Above API 28 the row is placed with RELATIVE_PATH
                                            // under DCIM. Older versions take an absolute DATA
                                            // path instead, so the folder is created first, e.g.
                                            // ".../DCIM/AR_Drawing/Video/VID_1234000.mp4".
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                                put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/AR_Drawing/Video")
                                            } else {
                                                val dir = Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_DCIM
                                                ).toString() + "/AR_Drawing/Video"
                                                val folder = File(dir)
                                                // mkdirs also creates DCIM/AR_Drawing when it is
                                                // missing, because the DATA path points inside it.
                                                if (!folder.exists()) folder.mkdirs()
                                                put(MediaStore.MediaColumns.DATA, "${folder.absolutePath}/$name.mp4")
                                            }
                                        }

                                        // The recorder inserts its row into the external video
                                        // collection using these values, so the name, type and
                                        // location come only from contentValues.
                                        val mediaStoreOutput = MediaStoreOutputOptions.Builder(
                                            activity.contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                        ).setContentValues(contentValues).build()
                                        // start throws IllegalStateException while another
                                        // recording is in progress. Storing the recording here is
                                        // what routes the next tap to the close branch.
                                        activity.recording = output.prepareRecording(activity, mediaStoreOutput)
                                            .start(ContextCompat.getMainExecutor(activity), RecordingEventListener(activity, 5))
                                    }
                                }
                            } else {
                                // Requires recording to be set. The !! throws NullPointerException
                                // when it is null.
                                layoutCapture.viewCapture.isActivated = false
                                activity.recording!!.close()
                            }
                        } else {
                            // When imageCapture is null the tap does nothing. Otherwise the photo
                            // follows the same timestamp naming as video, e.g. 1234000 gives
                            // "IMG_1234000" with DATE_ADDED 1234.
                            activity.imageCapture?.apply {
                                val currentTimeMillis = System.currentTimeMillis()
                                val name = "IMG_$currentTimeMillis"
                                val contentValues = ContentValues().apply {
                                    put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis / 1000)
                                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                                    // This is the same API split as for video, but under the Image
                                    // folder with a .jpg file name.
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
                                // CameraX writes the JPEG into the external images collection with
                                // these values. ImageSavedCallback receives the success or error
                                // on the main thread.
                                takePicture(
                                    ImageCapture.OutputFileOptions.Builder(contentResolver, uri, contentValues).build(),
                                    ContextCompat.getMainExecutor(activity),
                                    ImageSavedCallback(activity)
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                // The dialog appears only when there is a network connection and no recording is
                // running. In every other case the tap falls through to the plain toggle below.
                if (Utils.isNetworkConnected(activity) && !activity.isRecording) {
                    // The toggle is built now but runs only through the pro button's listener, so
                    // the tapped view's state is unchanged while the dialog is open.
                    val action = CaptureToggleAction(v!!, activity, binding)
                    val dialog = Dialog(activity)
                    val dialogBinding = ExitProBinding.inflate(LayoutInflater.from(activity))
                    dialog.apply {
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                        setContentView(dialogBinding.root)
                        window?.apply {
                            // The window fills the screen with a transparent background, so the
                            // inflated layout alone sets what is visible.
                            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            // These immersive flags hide the status and navigation bars while the
                            // dialog is up, matching the full-screen camera view.
                            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                            // FLAG_NOT_FOCUSABLE stops the dialog window from taking input focus.
                            setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                        }
                    }
                    dialogBinding.apply {
                        // Tapping the backdrop dismisses the dialog. toggleView gets its own
                        // listener so that it is clickable, which keeps taps on it from reaching
                        // root and closing the dialog.
                        root.setOnClickListener(DialogDismissListener(dialog, 0))
                        toggleView.setOnClickListener(NoOpClickListener(1))
                        proBtn.setOnClickListener(DialogActionClickListener(activity, action, dialog, 0))
                    }
                    dialog.show()
                } else {
                    // The view's activated flag is the toggle state, and the panel visibility
                    // below is derived from its new value.
                    v!!.isActivated = !v.isActivated
                    binding.apply {
                        layoutCapture.viewCapture.apply {
                            // Showing the panel first deactivates btnOpacity and hides its panel,
                            // so both panels are not open at once.
                            isVisible = if (v.isActivated) {
                                if (btnOpacity.isActivated) {
                                    btnOpacity.isActivated = false
                                    layoutOpacity.viewOpacity.isVisible = false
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
