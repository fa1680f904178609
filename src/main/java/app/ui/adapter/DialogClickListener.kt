/*
 * Handles the rename and delete entries of a media options popup: kind 0 opens a rename dialog,
 * kind 1 opens a delete confirmation, and any other kind does nothing. The four constructor slots
 * are untyped and are cast on click, in this order, to the popup, the media adapter, a context and
 * the media item. Both branches first dismiss the popup and inflate their layout. They then look
 * up the required children, throwing NullPointerException with the missing ID's resource name, and
 * show an untitled, non-cancelable, full-width dialog centred on screen. Each button listener
 * receives the dialog so it can close it.
 */
package app.ui.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import app.databinding.RootVariantBinding
import app.model2.Media
import app.ui.listeners.ClickDispatcher
import app.ui.listeners.MediaAdapter
import app.camera.DialogActionClickListener
import app.camera.DialogDismissListener
import ar.telmelio.paint.sketch.R
import androidx.viewbinding.ViewBindings

class DialogClickListener(
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val popup = first as PopupWindow
                val adapter = second as MediaAdapter
                val context = third as Context
                val media = fourth as Media
                popup.dismiss()
                val dialog = Dialog(context)
                // Inflating with a null parent and attachToRoot false leaves the root detached
                // until setContentView adds it to the dialog.
                val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_rename, null, false)
                val btnCancel = ViewBindings.findChildViewById<View>(rootView, R.id.teq_368) as CardView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + rootView.resources.getResourceName(R.id.teq_368)
                    )
                val btnRename = ViewBindings.findChildViewById<View>(rootView, R.id.teq_385) as CardView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + rootView.resources.getResourceName(R.id.teq_385)
                    )
                val nameInput = ViewBindings.findChildViewById<View>(rootView, R.id.teq_453) as AppCompatEditText?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + rootView.resources.getResourceName(R.id.teq_453)
                    )
                // The found views are bundled so RenameClickListener can read the entered name
                // through this binding; the root must be a RelativeLayout or this cast throws.
                val binding = RootVariantBinding(
                    rootView as RelativeLayout,
                    btnCancel,
                    btnRename,
                    nameInput,
                    0
                )
                // The no-title feature has to be requested before setContentView, because the
                // platform rejects window feature requests after content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(rootView)
                // With cancel disabled, neither the back key nor an outside touch closes the
                // dialog, so only the button listeners can close it.
                dialog.setCancelable(false)
                val window = dialog.window
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // A transparent window background keeps the default dialog frame from showing
                    // around the inflated layout.
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    window.decorView.systemUiVisibility = 5894
                    val attrs = window.attributes
                    attrs.gravity = Gravity.CENTER
                    window.attributes = attrs
                }
                // Only the text before the first dot is prefilled, so "trip.final.mp4" shows
                // "trip"; split always returns at least one element, so a name without a dot is
                // shown whole.
                val parts = media.name.split(".")
                nameInput.setText(parts[0])
                btnCancel.setOnClickListener(DialogDismissListener(dialog, 1))
                btnRename.setOnClickListener(
                    RenameClickListener(binding, context, media, adapter, dialog)
                )
                dialog.show()
            }
            1 -> {
                val popup = first as PopupWindow
                val adapter = second as MediaAdapter
                val context = third as Context
                val media = fourth as Media
                popup.dismiss()
                val dialog = Dialog(context)
                val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null, false)
                val btnCancel = ViewBindings.findChildViewById<View>(rootView, R.id.teq_368) as CardView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + rootView.resources.getResourceName(R.id.teq_368)
                    )
                val btnDelete = ViewBindings.findChildViewById<View>(rootView, R.id.teq_372) as CardView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + rootView.resources.getResourceName(R.id.teq_372)
                    )
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(rootView)
                dialog.setCancelable(false)
                val window = dialog.window
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    window.decorView.systemUiVisibility = 5894
                    val attrs = window.attributes
                    attrs.gravity = Gravity.CENTER
                    window.attributes = attrs
                }
                btnCancel.setOnClickListener(DialogDismissListener(dialog, 2))
                // Deletion itself is left to DialogActionClickListener, which also receives the dialog.
                btnDelete.setOnClickListener(DialogActionClickListener(context, media, dialog, 1))
                dialog.show()
            }
        }
    }
}
