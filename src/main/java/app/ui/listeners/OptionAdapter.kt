/*
 * Supplies RecyclerView rows in one of two modes fixed at construction; getItemCount,
 * onCreateViewHolder and onBindViewHolder each branch on type and cast the shared fields back to
 * that mode's objects. Row clicks go to ClickDispatcher in type 0 and to ItemClickListener in type
 * 1, and both modes compare against selectedPosition to mark the chosen row. The option list is
 * counted from source, the font list from items.
 */
package app.ui.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContainerVariantBinding
import app.model2.Font
import app.ui.adapter.ItemClickListener
import app.ui.adapter.FontViewHolder
import ar.telmelio.paint.sketch.R

/**
 * Two modes chosen by constructor: type 0 lists string options backed by a float array for
 * Z1.PlayerControlView, type 1 lists fonts. items, source and extra hold different objects per
 * mode, so every access casts by type.
 */
class OptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigning selectedPosition does not notify the adapter; rows show the new selection only
     * after they are bound again.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
        }
    val type: Int
    val items: Any
    val source: Any
    val extra: Any

    /**
     * selectedPosition starts at 0, so the first option is checked until another position is
     * assigned.
     */
    constructor(controlView: Z1.PlayerControlView, options: Array<String>, values: FloatArray) {
        this.type = 0
        this.items = controlView
        this.source = options
        this.extra = values
    }

    // Constructor for font adapter
    constructor(context: Context, listener: (Font) -> Unit) {
        // items begins as an empty ArrayList, so getItemCount returns 0 in this mode until fonts
        // are added to it.
        this.type = 1
        source = context
        extra = listener
        items = ArrayList<Font>()
    }

    override fun getItemCount(): Int =
        when (type) {
            0 -> (source as Array<String>).size
            else -> (items as ArrayList<*>).size
        }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        when (type) {
            0 -> {
                val frame = holder as Z1.SubSettingViewHolder
                val options = this.source as Array<String>
                // The bounds check guards only the label; selection state and the click listener
                // are set for every bound position.
                if (position < options.size) {
                    frame.textView.text = options[position]
                }
                // Unselected rows use INVISIBLE rather than GONE, so the check keeps its space and rows
                // do not shift.
                if (position == this.selectedPosition) {
                    frame.itemView.isSelected = true
                    frame.checkView.visibility = View.VISIBLE
                } else {
                    frame.itemView.isSelected = false
                    frame.checkView.visibility = View.INVISIBLE
                }
                // A new ClickDispatcher capturing this position is attached on each bind; its type
                // 0 branch reads selectedPosition, items and extra from this adapter.
                frame.itemView.setOnClickListener(ClickDispatcher(this, position, 0))
            }
            else -> {
                val fontHolder: FontViewHolder = holder as FontViewHolder
                // The font branch reads items, source and selectedPosition through the holder's
                // adapter reference, which onCreateViewHolder sets to this adapter.
                val adapter = fontHolder.adapter
                val font = (adapter.items as ArrayList<*>)[position] as Font
                val context = adapter.source as Context
                // ResourcesCompat.getFont loads the font resource font.id and throws
                // Resources.NotFoundException when that id does not exist.
                val typeFace = ResourcesCompat.getFont(context, font.id)
                val viewBinding = fontHolder.binding
                (viewBinding.childView as TextView).typeface = typeFace
                (viewBinding.childView as TextView).text = font.name
                val rootView: View =
                    when (viewBinding.variant) {
                        2 -> viewBinding.rootView as LinearLayoutCompat
                        else -> viewBinding.rootView as LinearLayoutCompat
                    }
                rootView.setOnClickListener(ItemClickListener(adapter, position, font))
                val selected = adapter.selectedPosition
                val checkView: View = viewBinding.siblingView as AppCompatImageView
                // Unlike type 0, unselected font rows hide the check with GONE, so it gives up its
                // space.
                if (selected == position) {
                    checkView.visibility = View.VISIBLE
                } else {
                    checkView.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder =
        when (type) {
            0 -> {
                // Type 0 inflates with the player control view's context and takes layout params
                // from parent; type 1 inflates with no parent, so the root's layout attributes are
                // not applied.
                val view =
                    LayoutInflater.from((items as Z1.PlayerControlView).context).inflate(R.layout.item_sub_settings, parent, false)
                Z1.SubSettingViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_font, null, false)
                // Both child views are looked up before the binding is built; ivCheck is checked
                // first, and the first one missing throws a NullPointerException naming its
                // resource.
                val childView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.ivCheck) as AppCompatImageView?
                if (childView != null) {
                    val textView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvFontName) as TextView?
                    if (textView != null) {
                        FontViewHolder(this, ContainerVariantBinding(view as LinearLayoutCompat, childView, textView))
                    } else {
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvFontName))
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivCheck))
                }
            }
        }
}
