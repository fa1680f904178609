/*
 * Lists photos from CreationsViewModel. setUpViews starts loadPhotos, builds a MediaAdapter and
 * observes the photos LiveData, so each emitted list replaces the adapter contents; bindViews then
 * puts the adapter on the recycler. Tapping an item serializes its Media to JSON with Gson and
 * launches PreviewActivity through the host's initialLauncher with the "MEDIA" extra, which
 * requires the host to be a MyCreationActivity.
 */
package app.ui.listener

import action.CreationsReloadAction
import android.content.Intent
import androidx.fragment.app.viewModels
import app.camera.CallbackObserver
import app.databinding.RecyclerLayoutBinding
import app.model2.Media
import app.ui.listeners.MediaAdapter
import ar.telmelio.paint.sketch.activity.MyCreationActivity
import ar.telmelio.paint.sketch.activity.PreviewActivity
import com.google.gson.Gson
import viewmodel.CreationsViewModel

/**
 * Lists photos loaded by CreationsViewModel.loadPhotos and opens a tapped item in PreviewActivity.
 */
class PhotoListFragment : ViewBindingFragment<RecyclerLayoutBinding>() {

    /**
     * Obtained through viewModels(), so it is scoped to this fragment and the loaded lists last as
     * long as that scope.
     */
    val viewModel: CreationsViewModel by viewModels()
    private lateinit var adapter: MediaAdapter

    override fun createBinding(): RecyclerLayoutBinding {
        return RecyclerLayoutBinding.inflate(layoutInflater)
    }

    override fun setUpViews() {

        viewModel.loadPhotos()

        adapter = MediaAdapter(attachedContext!!, { media: Media ->
                val json = Gson().toJson(media)
                (attachedContext!! as MyCreationActivity).initialLauncher.launch(
                    Intent(attachedContext!!, PreviewActivity::class.java).putExtra("MEDIA", json)
                )
        },
            CreationsReloadAction(this, 8
            ))

        viewModel.photos.observe(this, CallbackObserver<MutableList<Media>>(2) {
            if (it.isNotEmpty()) {
                adapter.items.clear()
                adapter.items.addAll(it)
                adapter.notifyDataSetChanged()
            } else {
                adapter.items.clear()
                adapter.notifyDataSetChanged()
            }
        }
        )
    }

    override fun bindViews(binding: RecyclerLayoutBinding) {
        binding.recyclerView.adapter = adapter
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
