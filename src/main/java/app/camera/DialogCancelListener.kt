/*
 * Dialog button listener whose only action is dismissing its dialog.
 */
package app.camera

import android.content.DialogInterface

class DialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
