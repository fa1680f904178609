package action

import androidx.fragment.app.Fragment
import app.ui.listener.PhotoListFragment
import app.ui.listener.VideoListFragment

/** Reloads a creations list after an item changed: kind 8 the photos, kind 9 the videos. */
class CreationsReloadAction(private val fragment: Fragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            8 -> (fragment as PhotoListFragment).viewModel.loadPhotos()
            else -> (fragment as VideoListFragment).viewModel.loadVideos()
        }
    }
}
