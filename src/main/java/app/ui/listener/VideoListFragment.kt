/*
 * Follows the same flow as PhotoListFragment, but for videos. setUpViews calls loadVideos, builds
 * a MediaAdapter whose item click serializes the Media to JSON and launches PreviewActivity via
 * the host MyCreationActivity's initialLauncher, and observes the videos LiveData. bindViews then
 * attaches the adapter to the linear recycler.
 */
package app.ui.listener

import android.content.Intent
import androidx.fragment.app.viewModels
import app.camera.CallbackObserver
import app.databinding.LinearRecyclerBinding
import app.model2.Media
import app.ui.listeners.MediaAdapter
import ar.telmelio.paint.sketch.activity.MyCreationActivity
import ar.telmelio.paint.sketch.activity.PreviewActivity
import com.google.gson.Gson
import action.CreationsReloadAction
import viewmodel.CreationsViewModel

/**
 * Like PhotoListFragment, but it loads the videos and observes videos.
 */
class VideoListFragment : ViewBindingFragment<LinearRecyclerBinding>() {

    val viewModel: CreationsViewModel by viewModels()
    private lateinit var adapter: MediaAdapter

    override fun createBinding(): LinearRecyclerBinding {
        return LinearRecyclerBinding.inflate(layoutInflater)
    }

    override fun setUpViews() {

        viewModel.loadVideos()

        // attachedContext is read inside the click lambda, so it is evaluated when the item is
        // tapped, not when the adapter is built.
        adapter = MediaAdapter(attachedContext!!, { media: Media ->
                val json = Gson().toJson(media)
                (attachedContext!! as  MyCreationActivity).initialLauncher.launch(
                    Intent(attachedContext!!, PreviewActivity::class.java).putExtra("MEDIA", json)
                )
        },
            CreationsReloadAction(this, 9))

        // The observer is tied to the fragment lifecycle. Each emission replaces the adapter
        // contents, and an empty list clears the videos shown earlier.
        viewModel.videos.observe(this, CallbackObserver<MutableList<Media>>(3) {
            if (it.isNotEmpty()) {
                adapter.items.clear()
                adapter.items.addAll(it)
                adapter.notifyDataSetChanged()
            } else {
                adapter.items.clear()
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun bindViews(binding: LinearRecyclerBinding) {
        binding.recyclerView.adapter = adapter
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

}
