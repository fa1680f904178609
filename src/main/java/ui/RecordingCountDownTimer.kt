package ui

import android.os.CountDownTimer
import ar.telmelio.paint.sketch.activity.CameraActivity
import java.util.Locale

/** The recording clock: every second it adds to elapsedTime and shows it as mm:ss. */
class RecordingCountDownTimer(private val activity: CameraActivity) : CountDownTimer(Long.MAX_VALUE, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        activity.elapsedTime += 1000L
        val seconds = activity.elapsedTime / 1000
        activity.binding.tvTimeVideoCapture.text = String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun onFinish() {
    }
}
