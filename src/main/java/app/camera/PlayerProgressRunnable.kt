package app.camera

import ar.telmelio.paint.sketch.activity.PreviewActivity
import app.util.roundFloatToInt
import g1.E_2
import g1.r_2

/**
 * The constructor picks the mode: activity first gives mode 0, player first gives mode 1.
 */
class PlayerProgressRunnable private constructor(private val mode: Int, private val player: r_2, private val activity: PreviewActivity) : Runnable {
    constructor(activity: PreviewActivity, player: E_2) : this(0, player, activity)
    constructor(player: r_2, activity: PreviewActivity) : this(1, player, activity)

    override fun run() {
        when(mode){
            0 -> {
                // wait briefly, then start playback on the UI thread
                Thread.sleep(500L)
                activity.runOnUiThread(PlayerProgressRunnable(player, activity))
            }
            else -> {
                // The cast holds when this instance comes from mode 0, whose constructor takes
                // only an E_2.
                player as E_2
                player.M(true)
                activity.getBinding().seekBar.min = 0
                // The seek bar counts seconds, e.g. durationMs 90000 gives max 90.
                activity.getBinding().seekBar.max = (activity.durationMs / 1000f).roundFloatToInt()
                activity.getBinding().tvDuration.text = activity.formatDuration(activity.durationMs)
                activity.getBinding().btnPlay.isActivated = true
                activity.listener = MeasurementFlags(activity).apply { start() }
            }
        }
    }
}
