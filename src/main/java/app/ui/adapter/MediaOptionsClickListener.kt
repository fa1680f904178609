/*
 * Handles clicks on a media item: kind 0 opens an options popup beside the clicked view, and any
 * other kind passes the media to the adapter's onMediaClick. The popup layout must contain delete,
 * rename and share entries. Rename and delete pass the popup, adapter, context and media to
 * DialogClickListener kinds 0 and 1, which dismiss the popup and open their dialogs. Share goes to
 * DispatchClickListener. The listeners are attached after showAtLocation, so the popup is already
 * on screen when they are set.
 */
package app.ui.adapter

import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.LinearLayoutCompat
import app.camera.DispatchClickListener
import app.model2.Media
import app.ui.listeners.MediaAdapter
import ar.telmelio.paint.sketch.R
import androidx.viewbinding.ViewBindings

class MediaOptionsClickListener(
    val owner: MediaAdapter,
    val media: Media,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val context = owner.context
                val rootView = LayoutInflater.from(context).inflate(R.layout.popup_options, null, false)
                val btnDelete = ViewBindings.findChildViewById<View>(rootView, R.id.teq_372) as LinearLayoutCompat?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + rootView.resources.getResourceName(R.id.teq_372)
                    )
                val btnRename = ViewBindings.findChildViewById<View>(rootView, R.id.teq_385) as LinearLayoutCompat?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + rootView.resources.getResourceName(R.id.teq_385)
                    )
                val btnShare = ViewBindings.findChildViewById<View>(rootView, R.id.teq_389) as LinearLayoutCompat?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + rootView.resources.getResourceName(R.id.teq_389)
                    )
                val popup = PopupWindow(rootView as LinearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                rootView.setBackgroundResource(R.drawable.bg_popup)
                // A focusable, outside-touchable popup closes on a tap outside it or on a back
                // press.
                popup.isFocusable = true
                popup.isOutsideTouchable = true
                val location = IntArray(2)
                val rect = try {
                    view.getLocationOnScreen(location)
                    val r = Rect()
                    r.left = location[0]
                    r.top = location[1]
                    // The anchor rect spans half the view's width from its left edge. For a view
                    // at x 400, y 800 with width 100 and height 60, right is 450 and bottom is
                    // 860.
                    r.right = r.left + view.width / 2
                    r.bottom = r.top + view.height
                    r
                } catch (e: NullPointerException) {
                    null
                }
                // The x offset is converted from pixels using the display density
                popup.showAtLocation(
                    view,
                    Gravity.TOP,
                    (rect!!.right / context.resources.displayMetrics.density).toInt(),
                    rect.bottom
                )
                btnRename.setOnClickListener(DialogClickListener(popup, owner, context, media, 0))
                btnShare.setOnClickListener(DispatchClickListener(4, media, context))
                btnDelete.setOnClickListener(DialogClickListener(popup, owner, context, media, 1))
            }
            else -> {
                owner.onMediaClick(media)
            }
        }
    }
}
