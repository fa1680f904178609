package common

import android.os.CountDownTimer
import ar.telmelio.paint.sketch.activity.PreviewActivity

/** The preview's progress ticker: while it runs, the seek bar follows the playing position in seconds. */
class ProgressTicker(private val activity: PreviewActivity) : CountDownTimer(Long.MAX_VALUE, 500L) {
    override fun onTick(millisUntilFinished: Long) {
        activity.player?.let { activity.binding.seekBar.progress = (it.currentPosition / 1000).toInt() }
    }

    override fun onFinish() {
    }
}
