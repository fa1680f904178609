/*
 * Loads the consent form once the consent information has updated, and records any failure in
 * preferences. A successful update calls loadConsentForm with ConsentFormCallback(6) and a new
 * instance of this class as the failure listener. A failure in either step stores
 * KEY_ENABLE_SHOW_CONSENT = false in the private "my_prefs" file.
 */
package app.consent

import android.content.Context
import app.callbacks.ConsentFormCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class ConsentPrefsListener(private val manager: ConsentManager) : ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {
    override fun onConsentFormLoadFailure(formError: FormError) {
        // apply() saves in the background, so the new value may not be on disk yet when this
        // returns.
        this.manager.activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("KEY_ENABLE_SHOW_CONSENT", false).apply()
    }

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        this.manager.activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("KEY_ENABLE_SHOW_CONSENT", false).apply()
    }

    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadConsentForm(this.manager.activity,
            ConsentFormCallback(6),
            ConsentPrefsListener(this.manager)
        )
    }
}
