package common

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import ar.telmelio.paint.sketch.activity.PreviewActivity

/** At the end of the video the play button and the ticker stop and the player goes back to the start. */
class PlayerEventListener(private val player: ExoPlayer, private val activity: PreviewActivity) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            activity.binding.btnPlay.isActivated = false
            activity.listener?.cancel()
            player.seekTo(0)
            player.playWhenReady = false
        }
    }
}
