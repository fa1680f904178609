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
import action.ActivityRunnable
import viewmodel.PickerViewModel

/**
 * Like MediaListFragment, but it loads gallery media and observes galleryMedia.
 */
class GalleryFragment : ViewBindingFragment<LinearRecyclerBinding>() {

    val viewModel: PickerViewModel by viewModels()
    private lateinit var adapter: MediaAdapter

    override fun createBinding(): LinearRecyclerBinding {
        return LinearRecyclerBinding.inflate(layoutInflater)
    }

    override fun setUpViews() {

        viewModel.loadGalleryMedia()

        // The host must be MyCreationActivity. The tapped Media goes to PreviewActivity as Gson
        // JSON under "MEDIA".
        adapter = MediaAdapter(attachedContext!!, { media: Media ->
                val json = Gson().toJson(media)
                (attachedContext!! as  MyCreationActivity).initialLauncher.launch(
                    Intent(attachedContext!!, PreviewActivity::class.java).putExtra("MEDIA", json)
                )
        },
            ActivityRunnable(this, 9))

        // Observed with the fragment as lifecycle owner. Each emission replaces the adapter items,
        // and an empty list clears them.
        viewModel.galleryMedia.observe(this, CallbackObserver<MutableList<Media>>(3) {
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
        // The adapter was created in setUpViews during onCreate, so it is initialised by now.
        binding.recyclerView.adapter = adapter
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

}
