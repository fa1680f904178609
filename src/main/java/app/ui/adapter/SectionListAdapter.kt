/*
 * Shows one row per SectionType in the caller-filled sections list. Each row nests a preview
 * ImagePreviewAdapter showing up to four templates from that section's catalog list. Tapping the
 * row's card reports the section to the shared TemplateTypeListener. The adapter never notifies
 * itself when sections changes.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ar.telmelio.paint.sketch.R
import app.databinding.SectionRowBinding
import app.model.state.TemplateCatalog
import app.model2.SectionType
import app.ui.listener.TemplateTypeListener

class SectionListAdapter(
    private val context: Context,
    val onItemClick: TemplateTypeListener
): RecyclerView.Adapter<SectionListAdapter.SectionViewHolder>() {

    /**
     * Public and mutable: callers that change it must call the notify methods themselves.
     */
    val sections = mutableListOf<SectionType>()

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        // Context is used only to resolve title strings; the listener reaches both the card and
        // the nested preview.
        holder.bind(sections[position], context, onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        return SectionViewHolder(
            SectionRowBinding.inflate(
                LayoutInflater.from(parent.context), null, false
            )
        )
    }

    class SectionViewHolder(
        private val binding: SectionRowBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            section: SectionType,
            context: Context,
            callback: TemplateTypeListener
        ) {

            // The callback's static type selects the TemplateTypeListener constructor, so the
            // nested list runs in four-tile preview mode; a fresh adapter per bind drops any
            // preview state left on a recycled row.
            val adapter = ImagePreviewAdapter(callback)
            binding.badgeView.adapter = adapter

            // The card click reports the whole section, separate from whatever the preview tiles
            // do on tap.
            binding.cardView.setOnClickListener {
                callback.onTypeSelected(section)
            }

            // Each branch pairs a catalog list with a title resource; a section with no branch
            // would leave the preview empty and keep the recycled row's old title.
            when (section) {
                SectionType.TERRESTRIAL_ANIMALS -> {
                    // setItems copies the catalog list, so later catalog changes need a rebind to
                    // appear.
                    adapter.setItems(TemplateCatalog.terrestrialList)
                    binding.titleView.text = context.getString(R.string.title_aerial)
                }
                SectionType.MARINE -> {
                    adapter.setItems(TemplateCatalog.marineList)
                    binding.titleView.text = context.getString(R.string.title_aquatic)
                }
                SectionType.ANIME -> {
                    adapter.setItems(TemplateCatalog.animeList)
                    binding.titleView.text = context.getString(R.string.title_cartoon)
                }
                SectionType.ROBOT -> {
                    adapter.setItems(TemplateCatalog.robotList)
                    binding.titleView.text = context.getString(R.string.title_future)
                }
                SectionType.MONSTER -> {
                    adapter.setItems(TemplateCatalog.monsterList)
                    binding.titleView.text = context.getString(R.string.title_mythical)
                }
            }
        }
    }

}
