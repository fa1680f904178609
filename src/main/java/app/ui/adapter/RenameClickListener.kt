/*
 * Applies a new display name to a media item from the rename dialog, then reloads the adapter and
 * closes the dialog. Empty or blank input shows a toast and returns, leaving the dialog open.
 * Otherwise the name is written to the item's content URI as DISPLAY_NAME and a media scan
 * broadcast is sent for that URI. Any exception there shows a permission toast, but the adapter
 * still reloads and the dialog still closes.
 */
package app.ui.adapter

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import app.databinding.RootVariantBinding
import app.model2.Media
import app.ui.listeners.MediaAdapter
import java.util.Locale

class RenameClickListener(
    val mediaInput: RootVariantBinding,
    val context: Context,
    val media: Media,
    val owner: MediaAdapter,
    val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        val input = mediaInput.titleView as AppCompatEditText
        if (input.text.toString().length == 0 || input.text.toString().isBlank()) {
            Toast.makeText(context, "Please enter your name media", Toast.LENGTH_SHORT).show()
            return
        }
        val newName = input.text.toString()
        val path = media.data.lowercase(Locale.ROOT)
        path.contains("/video/")
        val uri = Uri.parse(media.uri)
        try {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
            context.contentResolver.update(uri, values, null, null)
            val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            scanIntent.setData(uri)
            context.applicationContext.sendBroadcast(scanIntent)
        } catch (e: Exception) {
            Toast.makeText(context, "Can't rename this file. Permission denied", Toast.LENGTH_SHORT)
                .show()
        }
        owner.reload()
        dialog.dismiss()
    }
}
