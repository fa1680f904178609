/*
 * Starts playback in PreviewActivity. The constructor's argument order picks the mode: (activity,
 * player) gives mode 0, and (player, activity) gives mode 1. Mode 0 blocks the thread it runs on
 * for 500 ms, then posts mode 1 to the UI thread. Mode 1 plays the video, sets up the seek bar and
 * duration text, and starts a ProgressTicker.
 */
package app.camera

import ar.telmelio.paint.sketch.activity.PreviewActivity
import app.utils.roundFloatToInt
import androidx.media3.exoplayer.ExoPlayer
import common.ProgressTicker

class PlayerProgressRunnable private constructor(private val mode: Int, private val player: ExoPlayer, private val activity: PreviewActivity) : Runnable {
    constructor(activity: PreviewActivity, player: ExoPlayer) : this(0, player, activity)
    constructor(player: ExoPlayer, activity: PreviewActivity) : this(1, player, activity)

    override fun run() {
        when(mode){
            0 -> {
                // wait briefly, then start playback on the UI thread
                Thread.sleep(500L)
                activity.runOnUiThread(PlayerProgressRunnable(player, activity))
            }
            else -> {
                player.playWhenReady = true
                activity.binding.seekBar.min = 0
                // The maximum is in seconds; for example, durationMs 125400 gives 125.4 before
                // roundFloatToInt.
                activity.binding.seekBar.max = roundFloatToInt(activity.durationMs / 1000f)
                activity.binding.tvDuration.text = PreviewActivity.formatDuration(activity.durationMs)
                activity.binding.btnPlay.isActivated = true
                // PreviewClickListener's play toggle later starts or cancels this ticker through
                // activity.listener, so the toggle needs this step to have run.
                activity.listener = ProgressTicker(activity).apply { start() }
            }
        }
    }
}
