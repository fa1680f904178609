/*
 * Reacts to CameraX recording events by driving the activity's timer and reporting how the
 * recording ended.
 */
package app.recording

import android.util.Log
import android.widget.Toast
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import ar.telmelio.paint.sketch.activity.CameraActivity

/** Kind 5, the camera screen's video: the clock runs from the start event to the finalize event. */
class RecordingEventListener(private val activity: CameraActivity, private val kind: Int) : Consumer<VideoRecordEvent> {
    override fun accept(event: VideoRecordEvent) {
        if (event is VideoRecordEvent.Start) {
            activity.toggleTimer(true)
        } else if (event is VideoRecordEvent.Finalize) {
            // The timer is stopped only when one exists, so a finalize that comes without a
            // running timer does not call toggleTimer(false).
            if (activity.countDownTimer != null) activity.toggleTimer(false)
            if (event.hasError()) {
                // On error the recording reference is dropped; on success it is left as it is.
                activity.recording = null
                Log.e("TAG", "Video capture failed: ${event.error}", event.cause)
            } else {
                Toast.makeText(activity, "Save Success", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
