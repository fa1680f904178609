/*
 * A row holder of LanguageAdapter that keeps its view binding.
 */
package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ConstraintVariantBinding

class LanguageViewHolder(val adapter: LanguageAdapter, val binding: ConstraintVariantBinding) :
    RecyclerView.ViewHolder(binding.root)
