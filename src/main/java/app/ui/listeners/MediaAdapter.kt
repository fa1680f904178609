/*
 * Binds a list of Media to item_media rows and loads each thumbnail from its uri with Glide. The
 * listing fragments fill items, and the row listeners call back into this adapter.
 */
package app.ui.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Media
import app.ui.adapter.MediaOptionsClickListener
import ar.telmelio.paint.sketch.R
import com.bumptech.glide.Glide

/**
 * The rows of a creations list: a thumbnail and the name. A tap on the row opens the item
 * ([onMediaClick]), the options button shows rename/share/delete; [reload] reloads the list.
 */
class MediaAdapter(
    val context: Context,
    val onMediaClick: (Media) -> Unit,
    val reload: () -> Unit
) : RecyclerView.Adapter<MediaAdapter.Holder>() {

    /**
     * The adapter owns this list, but other code fills it, so a caller that changes it must call
     * notifyDataSetChanged itself.
     */
    val items: MutableList<Media> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.ivThumb)
        val name: TextView = view.findViewById(R.id.tvName)
        val more: View = view.findViewById(R.id.ivMore)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_media, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val media = items[position]
        holder.name.text = media.name
        Glide.with(context).load(media.uri).into(holder.thumb)
        // Each bind makes new listeners, so they carry the Media now at this position; mode 1 is
        // the whole row and mode 0 is the options button.
        holder.itemView.setOnClickListener(MediaOptionsClickListener(this, media, 1))
        holder.more.setOnClickListener(MediaOptionsClickListener(this, media, 0))
    }
}
