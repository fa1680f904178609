/*
 * Passes the consent form's dismissal result, a FormError or null when there was no error, to
 * ConsentCallback. Both mode branches behave the same.
 */
package app.consent

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

class ConsentDismissListener(private val listener: ConsentCallback, private val mode: Int) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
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
