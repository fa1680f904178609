package ui

import android.widget.SeekBar
import app.databinding.CameraLayoutBinding

/** The opacity panel's bar: its position is the tracing picture's alpha. */
class OpacitySeekBarListener(private val binding: CameraLayoutBinding) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        binding.image.alpha = progress / seekBar.max.toFloat()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
