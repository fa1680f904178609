/*
 * Feeds a RecyclerView with Template images in one of two modes, chosen by the constructor used.
 * One mode is a full image list whose taps go to an ImageSelectionHandler, and the other is a
 * preview strip of at most four tiles built for a TemplateTypeListener. Each constructor leaves
 * exactly one of the two callback fields non-null. getItemCount, onCreateViewHolder and
 * onBindViewHolder all test onImageClickCallback, so the holder class created always matches the
 * cast made at bind time. setItems replaces the whole list and rebinds everything.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.databinding.ImageLayoutBinding
import app.databinding.RootVariantBinding
import app.model2.Template
import app.ui.handlers.ImageSelectionHandler
import app.ui.listener.TemplateTypeListener

class ImagePreviewAdapter : RecyclerView.Adapter<ImagePreviewAdapter.ViewHolder> {

    /**
     * The adapter's own list, filled by setItems, so later changes to the caller's ArrayList do
     * not show here.
     */
    private val items = mutableListOf<Template>()
    private val onImageClickCallback: ImageSelectionHandler?
    private val onItemClick: TemplateTypeListener?
    val callback: Any get() = onImageClickCallback ?: onItemClick!!


    constructor(callback: ImageSelectionHandler) {
        onImageClickCallback = callback
        onItemClick = null
    }

    constructor(onItemClick: TemplateTypeListener) {
        onImageClickCallback = null
        this.onItemClick = onItemClick
    }

    /**
     * A shared base type lets one adapter hold both holder kinds; the subclass is fixed per
     * adapter instance, not per row.
     */
    abstract class ViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
    
    private class ImageViewHolder(private val binding: ImageLayoutBinding) : ViewHolder(binding) {
        fun bind(data: Template, callback: ImageSelectionHandler?) {
            binding.imageView.setImageResource(data.imageResId)
            // Each tap hands the bound template to the handler; in image mode the adapter always
            // passes its non-null handler.
            binding.root.setOnClickListener { callback?.onImageClicked(data) }
        }
    }
    
    private class PreviewViewHolder(private val binding: RootVariantBinding) : ViewHolder(binding) {
        /**
         * size is the full list size, not the capped count, so nine templates show "+9" even
         * though only four tiles appear.
         */
        fun bind(data: Template, position: Int, size: Int, adapter: ImagePreviewAdapter) {
            (binding.titleView as TextView).text = "+$size"
            (binding.badgeView as ImageView).setImageResource(data.imageResId)
            binding.root.setOnClickListener(ItemClickListener(position, adapter, data))

            // Only the last preview tile shows the "see more" overlay
            if (position == 3) {
                binding.viewSeeMore.visibility = View.VISIBLE
            } else {
                binding.viewSeeMore.visibility = View.GONE
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(input: ArrayList<Template>) {
        items.clear()
        items.addAll(input)
        // The whole list may differ, so every row is redrawn rather than diffed.
        notifyDataSetChanged()
    }

    /**
     * Preview mode shows at most four items, and fewer while the list holds fewer.
     */
    override fun getItemCount(): Int {
        // The preview variant shows up to four tiles
        return if (onImageClickCallback != null) items.size else minOf(items.size, 4)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Uses the same test as onCreateViewHolder; if the two ever disagreed, the cast would
        // throw ClassCastException.
        if (onImageClickCallback != null) {
            (holder as ImageViewHolder).bind(items[position], onImageClickCallback)
        } else {
            (holder as PreviewViewHolder).bind(items[position], position, items.size, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (onImageClickCallback != null) {
            // viewType is ignored because one adapter instance never mixes holder kinds.
            ImageViewHolder(ImageLayoutBinding.inflate(LayoutInflater.from(parent.context), null, false))
        } else {
            PreviewViewHolder(RootVariantBinding.inflate(LayoutInflater.from(parent.context), null, false))
        }
    }

}
