/*
 * Adapter that supplies the three fixed intro pages shown by IntroActivity. onCreateViewHolder
 * inflates item_intro and checks that its image, description and title children all exist. It then
 * wraps them in a RootVariantBinding, which an IntroViewHolder holds. onBindViewHolder later fills
 * those views with the text and image for the page position.
 */
package app.camera

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import ar.telmelio.paint.sketch.R
import ar.telmelio.paint.sketch.activity.IntroActivity
import app.databinding.RootVariantBinding

class IntroPagerAdapter(
    private val activity: IntroActivity,
) : RecyclerView.Adapter<IntroViewHolder>() {
    /**
     * Fixed at three, matching positions 0 to 2 handled in onBindViewHolder.
     */
    override fun getItemCount(): Int = 3

    override fun onBindViewHolder(holder: IntroViewHolder, position: Int) {
        with(holder.binding) {
            // Any position outside 0..2 leaves the views unchanged, but none arises while the
            // count is 3.
            when (position) {
                // Page 0 uses getText, which keeps any styling in the string resource, while pages
                // 1 and 2 use getString, which returns plain text.
                0 -> {
                    (titleView as AppCompatTextView).text = activity.getText(R.string.let_s_draw)
                    (badgeView as AppCompatTextView).text = activity.getText(R.string.upload_your_photo)
                    (cardView as AppCompatImageView).setImageResource(R.drawable.ic_intro_a)
                }

                1 -> {
                    (titleView as AppCompatTextView).text = activity.getString(R.string.track_your_paint)
                    (badgeView as AppCompatTextView).text = activity.getString(R.string.tracing_mach_with_drawing_lines)
                    (cardView as AppCompatImageView).setImageResource(R.drawable.ic_intro_b)
                }

                2 -> {
                    (titleView as AppCompatTextView).text = activity.getString(R.string.enjoy_the_fun)
                    (badgeView as AppCompatTextView).text = activity.getString(R.string.track_and_paint_fast_tracking_paint_fun)
                    (cardView as AppCompatImageView).setImageResource(R.drawable.ic_intro_c)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = activity.layoutInflater.inflate(R.layout.item_intro, parent, false)
        // Id of the child that is looked up next, reported if it is missing
        var missingId = R.id.ivIntro
        // A missing child gives null here, so each lookup is checked before the next one runs.
        val imageView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.ivIntro) as AppCompatImageView?
        if (imageView != null) {
            missingId = R.id.tvDescription
            val descriptionView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvDescription) as AppCompatTextView?
            if (descriptionView != null) {
                missingId = R.id.tvTitle
                val titleView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvTitle) as AppCompatTextView?
                if (titleView != null) {
                    // The cast expects item_intro's root to be a LinearLayoutCompat, and any other
                    // root type throws ClassCastException.
                    val root = view as LinearLayoutCompat
                    val binding = RootVariantBinding(root, imageView, descriptionView, titleView, 1)
                    // Each page fills its parent.
                    root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    return IntroViewHolder(this, binding)
                }
            }
        }
        // Reached only when a lookup failed. missingId names the first absent child: for example,
        // if tvDescription is missing, missingId was set to it just before that lookup, so the
        // message names tvDescription.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
