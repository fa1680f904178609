/*
 * Shows a font chooser. setUpViews builds an OptionAdapter over twenty hard-coded Font entries,
 * each a font resource plus a display name. bindViews then attaches that adapter to the recycler
 * and wires the button to a DialogActionClickListener. ViewBindingFragment calls setUpViews from
 * onCreate before it calls bindViews from onCreateView, so the adapter already holds the list when
 * the recycler receives it.
 */
package app.ui.listener

import app.camera.DialogActionClickListener
import app.databinding.FontPickerBinding
import app.model2.Font
import app.ui.listeners.OptionAdapter
import ar.telmelio.paint.sketch.R
import click.FontClickListener

/**
 * Font chooser: a fixed font list in a recycler plus a button handled by DialogActionClickListener.
 */
class FontPickerFragment : ViewBindingFragment<FontPickerBinding>() {

    /**
     * Created in setUpViews and read in bindViews; both steps touch it only when attachedContext
     * is non-null.
     */
    private lateinit var adapter: OptionAdapter

    override fun createBinding(): FontPickerBinding {
        return FontPickerBinding.inflate(layoutInflater)
    }

    override fun setUpViews() {
        attachedContext?.let {
            adapter = OptionAdapter(it, FontClickListener(2, it, this))
            val fonts = arrayListOf(
                Font(R.font.archivo_condensed, "Archivo Condensed"),
                Font(R.font.arvo, "Arvo"),
                Font(R.font.bebas_neue, "Bebas Neue"),
                Font(R.font.concert_one, "Concert One"),
                Font(R.font.dosis, "Dosis"),
                Font(R.font.freeman, "Freeman"),
                Font(R.font.kanit, "Kanit"),
                Font(R.font.lexend, "Lexend"),
                Font(R.font.lxgw_wenkai_mono_tc, "LXGW WenKai Mono TC"),
                Font(R.font.m_plus_rounded_1c, "M PLUS Rounded 1c"),
                Font(R.font.oswald, "Oswald"),
                Font(R.font.outfit, "Outfit"),
                Font(R.font.reddit_mono, "Reddit Mono"),
                Font(R.font.reddit_sans_condensed, "Reddit Sans Condensed"),
                Font(R.font.roboto, "Roboto"),
                Font(R.font.rubik, "Rubik"),
                Font(R.font.teko, "Teko"),
                Font(R.font.tulpen_one, "Tulpen One"),
                Font(R.font.varela_round, "Varela Round"),
                Font(R.font.yanone_kaffeesatz, "Yanone Kaffeesatz")
            )
            (adapter.items as ArrayList<Font>).clear()
            (adapter.items as ArrayList<Font>).addAll(fonts)
            // The items are replaced rather than appended, so after this step the adapter holds
            // exactly these twenty fonts, in this order, with no duplicates from earlier contents.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Runs after setUpViews in the base lifecycle, so adapter has already been initialized here
     * whenever attachedContext was set.
     */
    override fun bindViews(binding: FontPickerBinding) {
        if (attachedContext != null) {
            binding.button.setOnClickListener(
                DialogActionClickListener(binding, attachedContext!!, this, 2)
            )
            binding.recyclerView.adapter = adapter
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
