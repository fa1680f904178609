/*
 * Moves the consent flow on after an update succeeds. Mode 0 loads and shows the consent form only
 * if it is required. Other modes load the form, and on success show the privacy options form. In
 * every case the dismissal reaches ConsentCallback through ConsentDismissListener, and failures go
 * through ConsentFailureListener.
 */
package app.consent

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentSuccessListener(private val manager: ConsentManager, private val listener: ConsentCallback, private val mode: Int) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        // This is reached only on the mode 2 instance created below; the callback hears of the
        // dismissal through ConsentDismissListener mode 1.
        UserMessagingPlatform.showPrivacyOptionsForm(manager.activity, ConsentDismissListener(listener, 1))
    }

    override fun onConsentInfoUpdateSuccess() {
        when (mode) {
            0 -> {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(manager.activity, ConsentDismissListener(listener, 0))
            }

            else -> {
                // This chains a mode 2 instance as the load-success listener, which then calls
                // onConsentFormLoadSuccess above.
                UserMessagingPlatform.loadConsentForm(manager.activity,
                    ConsentSuccessListener(manager, listener, 2),
                    ConsentFailureListener(listener, 2)
                )
            }
        }
    }
}
