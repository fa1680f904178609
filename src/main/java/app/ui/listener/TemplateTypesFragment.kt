/*
 * Shows every SectionType entry in a recycler through SectionListAdapter. Clicks go to a
 * TemplateTypeListener, which opens the template selector for the tapped type.
 */
package app.ui.listener

import app.databinding.CompatRecyclerBinding
import app.model2.SectionType
import app.ui.adapter.SectionListAdapter

class TemplateTypesFragment : ViewBindingFragment<CompatRecyclerBinding>() {
    private var adapter: SectionListAdapter? = null

    override fun createBinding(): CompatRecyclerBinding {
        return CompatRecyclerBinding.inflate(layoutInflater)
    }

    override fun setUpViews() {
        attachedContext?.let { context ->
            adapter = SectionListAdapter(context, TemplateTypeListener(this, context))
        }
        // Clearing first keeps the sections equal to SectionType.entries, in declaration order,
        // with no repeated entries.
        adapter!!.sections.clear()
        adapter!!.sections.addAll(SectionType.entries)
        adapter!!.notifyDataSetChanged()
    }

    override fun bindViews(binding: CompatRecyclerBinding) {
        if (attachedContext != null) {
            this.binding.recyclerView.adapter = adapter!!
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
