/*
 * Handles PreviewActivity's controls by mode: 0 goes back, 1 shares the media, 2 rewinds 10 s, 3
 * skips ahead 10 s, and any other mode toggles play and pause. Seeks are clamped to the range from
 * 0 to durationMs. Modes 2 and 3 do nothing when player is null.
 */
package app.camera

import android.content.Intent
import android.net.Uri
import android.view.View
import ar.telmelio.paint.sketch.activity.PreviewActivity

class PreviewClickListener(private val activity: PreviewActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode){
            0 -> {activity.onBackPressedDispatcher.onBackPressed()}
            1 -> {
                activity.run {
                    // The read grant goes to this app's own package; the !! below throws if uri is
                    // null.
                    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    val uri: Uri = uri!!
                    val intent = Intent(Intent.ACTION_SEND)
                    // isVideo alone chooses the MIME type: video/mp4 for videos, image/jpg
                    // otherwise.
                    if (!isVideo) intent.type = "image/jpg" else intent.type = "video/mp4"

                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    // Lets the chosen app read the shared uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(intent, "Select"))
                }
            }
            // At 25000 ms this seeks to 15000, and at 4000 ms it seeks to 0.
            2 -> { activity.player?.run { if (currentPosition > 10000) seekTo(currentPosition - 10000) else seekTo(0L) } }
            // With durationMs 60000, a position of 55000 seeks to 60000, and 30000 seeks to 40000.
            3 -> { activity.player?.run { if (activity.durationMs - currentPosition > 10000) seekTo(currentPosition + 10000) else seekTo(activity.durationMs) } }
            else -> {
                // listener!! throws unless PlayerProgressRunnable mode 1 has set it, and the
                // ticker toggles even when player is null.
                v?.isActivated = !v?.isActivated!!
                activity.player?.playWhenReady = v?.isActivated!!
                // The button's new activated state drives both playWhenReady and whether listener starts or is
                // cancelled.
                if (v?.isActivated!!) activity.listener!!.start() else activity.listener!!.cancel()
            }
        }
    }
}
