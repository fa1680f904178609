package action

import androidx.fragment.app.Fragment
import app.ui.listener.GalleryFragment
import app.ui.listener.MediaListFragment

/** Reloads a creations list after an item changed: kind 8 the photos, kind 9 the videos. */
class ActivityRunnable(private val fragment: Fragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            8 -> (fragment as MediaListFragment).viewModel.loadMedia()
            else -> (fragment as GalleryFragment).viewModel.loadGalleryMedia()
        }
    }
}
