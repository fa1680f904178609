/*
 * Shows one media item passed as JSON in the "MEDIA" extra, either as a still image loaded with
 * Glide or as a video played by ExoPlayer. setupViews decodes the item, decides between image and
 * video from its MIME type, and reads its duration. bindViews then fills the views from those
 * fields, so it relies on setupViews having run first. For video, a player is built in each
 * onStart and released in onStop, and a background progress runnable and an event listener both
 * get that same player.
 */
package ar.telmelio.paint.sketch.activity

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.google.gson.Gson
import app.camera.BaseBindingActivity
import common.ProgressTicker
import common.PlayerEventListener
import app.camera.PlayerProgressRunnable
import app.camera.PreviewClickListener
import app.camera.TouchToggleListener
import app.databinding.PreviewBinding
import app.model2.Media

class PreviewActivity : BaseBindingActivity<PreviewBinding>() {

    private var title = ""
    var uri: Uri? = null
    var isVideo = false
    var player: ExoPlayer? = null
    var listener: ProgressTicker? = null
    /**
     * Set in setupViews from the file's metadata, and stays at one second when no duration is
     * available.
     */
    var durationMs = 1000L

    override fun createBinding(): PreviewBinding {
        return PreviewBinding.inflate(layoutInflater)
    }

    override fun setupViews() {
        val media = Gson().fromJson(intent.getStringExtra("MEDIA"), Media::class.java)
        title = media.name
        // Lowercasing first means a type such as "VIDEO/MP4" counts as video; every other type is
        // shown as an image.
        isVideo = media.mimeType.lowercase().contains("video/")
        uri = Uri.parse(media.uri)
        val mediaUri = uri!!
        // Falls back to one second when the duration can't be read
        val retriever = MediaMetadataRetriever()
        // A missing duration key parses the "1000" default, and a non-numeric value throws inside
        // the try, so both cases end as 1000.
        durationMs = try {
            retriever.setDataSource(this, mediaUri)
            (retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            ) ?: "1000").toLong()
        } catch (e: Exception) {
            1000L
        } finally {
            // Runs whether or not reading succeeded, so the retriever is released on every path.
            retriever.release()
        }
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            }
        )
    }

    override fun bindViews(binding: PreviewBinding) {
        with(binding) {
            tvTitle.text = title
            tvTitle.isSelected = true
            // Video items keep the player and controls visible and leave the image view unloaded.
            if (!isVideo) {
                playerView.isVisible = false
                layoutControl.isVisible = false
                Glide.with(this@PreviewActivity).load(uri).into(ivMain)
            }
            llShare.setOnClickListener(PreviewClickListener(this@PreviewActivity, 0))
            llVideo.setOnClickListener(PreviewClickListener(this@PreviewActivity, 1))
            llInsta.setOnClickListener(PreviewClickListener(this@PreviewActivity, 2))
            llWhatsApp.setOnClickListener(PreviewClickListener(this@PreviewActivity, 3))
            llMore.setOnClickListener(PreviewClickListener(this@PreviewActivity, 4))

            root.setOnTouchListener(TouchToggleListener(binding, this@PreviewActivity))
        }
    }

    override fun onStart() {
        super.onStart()
        if (isVideo) {
            // A new player is built on every start, because onStop releases the previous one and
            // clears the field.
            val exoPlayer = ExoPlayer.Builder(this).build()
            binding.playerView.player = exoPlayer
            exoPlayer.setMediaItem(MediaItem.fromUri(uri!!))
            exoPlayer.prepare()

            // Keeps the playback progress updated in the background
            Thread(PlayerProgressRunnable(this, exoPlayer)).start()

            val listener = PlayerEventListener(exoPlayer, this)
            exoPlayer.addListener(listener)
            player = exoPlayer
        }
    }

    override fun onStop() {
        super.onStop()
        if (isVideo) {
            player?.release()
            player = null
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0

        @JvmStatic
        fun formatDuration(durationMillis: Long): String {
            val seconds = durationMillis / 1000 % 60
            val minutes = durationMillis / (1000 * 60) % 60
            val hours = durationMillis / (1000 * 60 * 60) % 24
            return String.format(
                "%02d:%02d:%02d",
                hours,
                minutes,
                seconds
            )
        }
    }
}
