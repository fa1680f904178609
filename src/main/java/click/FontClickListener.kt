package click

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import app.model2.Font
import app.ui.listener.FontPickerFragment

/** Kind 2: a font picked in the list becomes the typeface of the text being written. */
class FontClickListener(
    private val kind: Int,
    private val context: Context,
    private val fragment: FontPickerFragment
) : (Font) -> Unit {
    override fun invoke(font: Font) {
        fragment.binding.editText.typeface = ResourcesCompat.getFont(context, font.id)
    }
}
