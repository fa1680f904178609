package app.callbacks

import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform

/** Kind 6: the splash start-up only preloads the form; it has no screen to show it on. */
class ConsentFormCallback(private val kind: Int) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
    }
}
