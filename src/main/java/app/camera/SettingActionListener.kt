/*
 * Handles the settings screen buttons by action: 0 goes back, 1 opens LanguageActivity, 2 shares a
 * store link, 3 shows the rating dialog, 4 opens the privacy policy page, and any other value
 * refreshes ad consent. The consent path shows a blocking progress dialog and hands it, together
 * with the activity, to one DispatchCallback that both consent listeners receive.
 */
package app.camera

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import app.consent.ConsentFailureListener
import app.consent.ConsentSuccessListener
import app.core.DispatchCallback
import app.crash.CrashReportUtils
import ar.telmelio.paint.sketch.activity.LanguageActivity
import ar.telmelio.paint.sketch.activity.SettingActivity
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters

class SettingActionListener(
    val activity: SettingActivity,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.onBackPressedDispatcher.onBackPressed()
            }
            1 -> {
                activity.startActivity(Intent(activity, LanguageActivity::class.java))
                // Finishing after startActivity removes the settings screen, so backing out of
                // LanguageActivity does not return here.
                activity.finish()
            }
            2 -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.setType(TEXT_PLAIN)
                // The shared text is the store prefix followed by the package name; for a package
                // x.y the text ends in id=x.y. Only plain text is sent.
                intent.putExtra(Intent.EXTRA_TEXT, PLAY_STORE_URL + activity.packageName)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(intent, SHARE_CHOOSER_TITLE))
            }
            3 -> {
                CrashReportUtils.showRatingDialog(activity)
            }
            4 -> {
                // Any exception from startActivity is swallowed, for example when no app can
                // handle the view intent, so the tap then does nothing.
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(PRIVACY_POLICY_URL),
                        ),
                    )
                } catch (ignored: Exception) {
                }
            }
            else -> {
                val progressDialog = ProgressDialog(activity)
                progressDialog.setMessage(LOADING_MESSAGE)
                // Being non-cancelable, the dialog cannot be closed by back or an outside touch.
                // This method never dismisses it; it only passes it to DispatchCallback.
                progressDialog.setCancelable(false)
                progressDialog.show()
                val googleMobileAdsConsentManager = activity.consentManager
                val onConsentGatheringCompleteListener =
                    DispatchCallback(23, progressDialog, activity)
                // Both the debug settings and the update request use the consent manager's own
                // activity, not this listener's activity.
                val consentActivity = googleMobileAdsConsentManager.activity
                val consentDebugSettings = ConsentDebugSettings.Builder(consentActivity)
                    .addTestDeviceHashedId(TEST_DEVICE_HASHED_ID)
                    .build()
                // The request is marked as not under the age of consent and carries debug settings
                // naming the test device id.
                val params = ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(consentDebugSettings)
                    .build()
                // The success and failure listeners share the same DispatchCallback instance, each
                // with tag 1.
                googleMobileAdsConsentManager.consentInformation.requestConsentInfoUpdate(
                    consentActivity,
                    params,
                    ConsentSuccessListener(googleMobileAdsConsentManager, onConsentGatheringCompleteListener, 1),
                    ConsentFailureListener(onConsentGatheringCompleteListener, 1),
                )
            }
        }
    }

    companion object {
        private const val LOADING_MESSAGE = "Loading..."

        private const val TEST_DEVICE_HASHED_ID = "TEST-DEVICE-HASHED-ID"

        private const val PLAY_STORE_URL =
            "https://play.google.com/store/apps/details?id="

        private const val PRIVACY_POLICY_URL =
            "https://app-publisher.example/privacy-policy/"

        private const val TEXT_PLAIN = "text/plain"

        private const val SHARE_CHOOSER_TITLE = "Select"
    }
}
