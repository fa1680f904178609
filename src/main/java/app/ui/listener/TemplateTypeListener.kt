/*
 * Turns a chosen SectionType into a SelectorTemplatesActivity launch, passing type.toString() as
 * the "TYPE_IMAGE" extra through initialLauncher; context must be a TemplatesActivity for the cast
 * to succeed.
 */
package app.ui.listener

import android.content.Context
import android.content.Intent
import ar.telmelio.paint.sketch.activity.SelectorTemplatesActivity
import ar.telmelio.paint.sketch.activity.TemplatesActivity
import app.model2.SectionType

class TemplateTypeListener(private val owner: TemplateTypesFragment, val context: Context) {

    fun onTypeSelected(type: SectionType) {
        (context as TemplatesActivity).initialLauncher.launch(Intent(context, SelectorTemplatesActivity::class.java).putExtra("TYPE_IMAGE", type.toString()))
    }

}
