/*
 * Serves as the item click listener for two adapters, and each public constructor fixes kind: 0
 * for a font in an OptionAdapter and 1 for a template in an ImagePreviewAdapter. For a font it
 * acts only when the clicked row is not already selected; it then passes the font to the adapter's
 * extra callback and moves the highlight. For a template it either reports the section type to the
 * adapter's TemplateTypeListener or launches RemoveBackgroundActivity with an android.resource URI
 * built from the package name and the template's image resource ID.
 */
package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ar.telmelio.paint.sketch.activity.RemoveBackgroundActivity
import ar.telmelio.paint.sketch.activity.TemplatesActivity
import android.content.Intent
import app.model2.Font
import app.model2.Template
import app.ui.listener.TemplateTypeListener
import app.ui.listeners.OptionAdapter

class ItemClickListener private constructor(
    val kind: Int,
    val position: Int,
    val owner: RecyclerView.Adapter<*>,
    val target: Any
) : View.OnClickListener {

    constructor(owner: OptionAdapter, position: Int, target: Font) :
        this(0, position, owner, target)

    constructor(position: Int, owner: ImagePreviewAdapter, target: Template) :
        this(1, position, owner, target)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = owner as OptionAdapter
                val font = target as Font
                if (adapter.selectedPosition != position) {
                    val callback = adapter.extra as (Font) -> Unit
                    callback.invoke(font)
                    // The old row is refreshed before selectedPosition changes and the new row
                    // after it, so both rows redraw with the right state. Clicking the row that is
                    // already selected does nothing.
                    adapter.notifyItemChanged(adapter.selectedPosition)
                    adapter.selectedPosition = position
                    adapter.notifyItemChanged(position)
                }
            }
            else -> {
                val adapter = owner as ImagePreviewAdapter
                val template = target as Template
                // Position 3 is handed to the listener; other positions open the template for editing
                if (position == 3) {
                    val listener = adapter.callback as TemplateTypeListener
                    listener.onTypeSelected(template.sectionType)
                } else {
                    val context = (adapter.callback as TemplateTypeListener).context
                    val activity = context as TemplatesActivity
                    val intent = Intent(activity, RemoveBackgroundActivity::class.java)
                        .putExtra(
                            "URI",
                            "android.resource://" + activity.packageName + "/" + template.imageResId
                        )
                        .putExtra("REMOVE_BACKGROUND", false)
                    activity.initialLauncher.launch(intent)
                }
            }
        }
    }
}
