package app.actions

import android.content.Intent
import ar.telmelio.paint.sketch.activity.IntroActivity
import ar.telmelio.paint.sketch.activity.MainActivity

/** Action 2: the intro is over; the main screen takes its place. */
class OpenMainAction(private val activity: IntroActivity, private val action: Int) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
