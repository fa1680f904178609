package app.consent

import com.google.android.ump.FormError

/** Where a consent step reports that it is over: null when it went through, else the error. */
interface ConsentCallback {
    fun onConsentResult(result: FormError?)
}
