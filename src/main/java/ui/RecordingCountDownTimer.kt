package ui

import android.os.CountDownTimer
import ar.telmelio.paint.sketch.activity.CameraActivity
import java.util.Locale

/** The recording clock: from 00:00 at the start, every second it shows elapsedTime as mm:ss and adds to it. */
class RecordingCountDownTimer(private val activity: CameraActivity) : CountDownTimer(Long.MAX_VALUE, 1000L) {
    init {
        activity.elapsedTime = 0L
    }

    override fun onTick(millisUntilFinished: Long) {
        val seconds = activity.elapsedTime / 1000
        activity.binding.tvTimeVideoCapture.text = String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)
        activity.elapsedTime += 1000L
    }

    override fun onFinish() {
    }
}
