/*
 * Click listener bound to one dialog: types 0 to 2 call dismiss, and any other type calls cancel,
 * which also notifies its cancel listener.
 */
package app.camera

import android.app.Dialog
import android.view.View

class DialogDismissListener(private val dialog: Dialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.apply {
            when (type) {
                0 -> dismiss()
                1 -> dismiss()
                2 -> dismiss()
                else -> cancel()
            }
        }
    }
}
