/*
 * Reports consent failures to ConsentCallback.onConsentResult with the FormError. This covers both
 * a failed consent-info update and a failed form load, and the mode does not change what happens.
 */
package app.consent

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class ConsentFailureListener(private val listener: ConsentCallback, private val mode: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {
    /**
     * This is reached when loadConsentForm, called from ConsentSuccessListener's non-zero mode,
     * fails.
     */
    override fun onConsentFormLoadFailure(formError: FormError) {
        listener.onConsentResult(formError)
    }

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        when (mode) {
            0 -> {
                listener.onConsentResult(formError)
            }

            else -> {
                listener.onConsentResult(formError)
            }
        }
    }
}
