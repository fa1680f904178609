/*
 * RecyclerView holder for one intro page, keeping its adapter and page binding.
 */
package app.camera

import androidx.recyclerview.widget.RecyclerView
import app.databinding.RootVariantBinding

class IntroViewHolder(val adapter: IntroPagerAdapter, val binding: RootVariantBinding) :
    RecyclerView.ViewHolder(binding.root)
