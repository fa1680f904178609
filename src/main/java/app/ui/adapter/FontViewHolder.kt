package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContainerVariantBinding
import app.ui.listeners.OptionAdapter

/** A font row of the OptionAdapter. */
class FontViewHolder(val adapter: OptionAdapter, val binding: ContainerVariantBinding) :
    RecyclerView.ViewHolder(binding.root)
