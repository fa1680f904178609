/*
 * Handles clicks on camera-screen controls, using the view's activated state as a toggle and
 * choosing the behaviour by tag. Tags 0 and the fallback tag act as selectors: they only act when
 * the view is not yet activated, and they deactivate a layoutCapture view and set its icon. Tag 1
 * mirrors the displayed image horizontally. Tag 2 shows or hides the opacity container and closes
 * the capture panel when opening it.
 */
package app.camera

import android.graphics.Matrix
import android.view.View
import ar.telmelio.paint.sketch.R
import app.databinding.CameraLayoutBinding

class ToggleClickListener(
    private val binding: CameraLayoutBinding, private val tag: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (tag) {
            0 -> {
                // Clicking a view that is already activated does nothing, so it cannot be
                // deselected here.
                if (!v.isActivated) {
                    v.isActivated = true
                    binding.layoutCapture.also {
                        with(it) {
                            labelView.isActivated = false
                            iconView.setImageResource(R.drawable.ic_switch)
                        }
                    }
                }
            }
            1 -> {
                binding.image.also {
                    with(it) {
                        val drawable = this.drawable
                        if (drawable != null) {
                            val values = FloatArray(9)
                            val matrix = zoomMatrix
                            matrix.getValues(values)
                            // This is the on-screen width of the drawable. For example, an
                            // intrinsic width of 400 at scale 2 gives 800.
                            val width = drawable.intrinsicWidth * values[Matrix.MSCALE_X]
                            // preScale(-1, 1) flips about drawable x = 0, and postTranslate(width)
                            // shifts the result back. With the numbers above, a drawable x of 0
                            // maps to tx + 800 and 400 maps to tx, so the image keeps its span but
                            // is reversed.
                            matrix.preScale(-1f, 1f)
                            matrix.postTranslate(width, 0f)
                            setImageMatrix(matrix)
                        }
                    }
                }
                // The activated state flips even when there is no drawable to mirror.
                v.isActivated = !v.isActivated
            }
            2 -> {
                v.isActivated = !v.isActivated
                val container = binding.layoutOpacity.rootView
                container.visibility = if (v.isActivated) {
                    // Opening the opacity container deactivates btnCapture and hides the capture
                    // container, so the two panels are never open together through this path.
                    binding.btnCapture.run {
                        if (isActivated) {
                            isActivated = false
                            binding.layoutCapture.containerView.visibility = View.GONE
                        }
                    }
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            else -> {
                if (!v.isActivated) {
                    v.isActivated = true
                    binding.layoutCapture.also {
                        with(it) {
                            panelView.isActivated = false
                            iconView.setImageResource(R.drawable.ic_mode)
                        }
                    }
                }
            }
        }
    }
}
