package app.camera

import android.view.View

/** Takes the clicks on a view that only covers others (the loading overlay, the dialog card). */
class NoOpClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
