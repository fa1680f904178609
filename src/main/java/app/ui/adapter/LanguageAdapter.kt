/*
 * Shows a fixed list of twelve languages, each with a label, a code and a flag, and marks the row
 * at selectedIndex as activated. The starting selection is the position TemplateCatalog has saved,
 * read when the adapter is built. onCreateViewHolder inflates item_language, requires three child
 * views and wraps them in a binding. onBindViewHolder fills the label and icon and routes clicks
 * on the row's panel to a ClickDispatcher of kind 1, which carries this adapter and the row
 * position.
 */
package app.ui.adapter

import android.view.View
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import app.databinding.ConstraintVariantBinding
import app.model2.Language
import app.model.state.TemplateCatalog
import app.ui.listeners.ClickDispatcher
import ar.telmelio.paint.sketch.R
import androidx.viewbinding.ViewBindings

class LanguageAdapter(val context: Context) :
    RecyclerView.Adapter<LanguageViewHolder>() {

    var selectedIndex: Int = TemplateCatalog.getSavedLanguagePosition(context)
    /**
     * Positions index this list, so reordering or inserting entries changes which language a saved
     * position points to; index 2, for example, is currently Spanish.
     */
    val languages = arrayListOf(
        Language(R.string.english, "en", R.drawable.flag_en),
        Language(R.string.french, "fr", R.drawable.flag_fr),
        Language(R.string.spanish, "es", R.drawable.flag_es),
        Language(R.string.hindi, "hi", R.drawable.flag_hi),
        Language(R.string.arabic, "ar", R.drawable.flag_ar),
        Language(R.string.bengali, "bn", R.drawable.flag_bn),
        Language(R.string.russian, "ru", R.drawable.flag_ru),
        Language(R.string.portuguese, "pt", R.drawable.flag_pt),
        Language(R.string.indonesian, "in", R.drawable.flag_in),
        Language(R.string.korean, "ko", R.drawable.flag_ko),
        Language(R.string.german, "de", R.drawable.flag_de),
        Language(R.string.italian, "it", R.drawable.flag_it)
    )

    override fun getItemCount(): Int = languages.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val binding = holder.binding
        binding.labelView.setText(
            holder.adapter.context.getText(holder.adapter.languages[position].name)
        )
        binding.iconView.setImageResource(holder.adapter.languages[position].image)
        // Activation is recomputed from selectedIndex on every bind, so a recycled row does not
        // keep a stale highlight.
        binding.rootView.isActivated = holder.adapter.selectedIndex == position
        binding.panelView.setOnClickListener(
            ClickDispatcher(this, position, 1)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false)
        // A missing child fails here with its resource name instead of failing later with a bare
        // null.
        val card = ViewBindings.findChildViewById<View>(view, R.id.teq_544) as CardView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.teq_544)
            )
        val icon = ViewBindings.findChildViewById<View>(view, R.id.teq_586) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.teq_586)
            )
        val layout = view as ConstraintLayout
        val textView = ViewBindings.findChildViewById<View>(view, R.id.teq_828) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.teq_828)
            )
        return LanguageViewHolder(this, ConstraintVariantBinding(layout, card, icon, layout, textView))
    }
}
