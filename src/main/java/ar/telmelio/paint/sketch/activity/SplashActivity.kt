/*
 * Runs the app's launch screen: it inflates the lazily built layout, hides the system bars and
 * then picks one of three paths. If the "KEY_OPEN_POLICY" preference is true (its default), a
 * non-cancelable terms and privacy dialog is shown. Otherwise, if AppUtils says consent is needed,
 * a consent update is requested through ConsentManager. If neither applies, LanguageActivity opens
 * after two seconds. fetchRemoteConfig is guarded by the fetchStarted flag, so once a fetch has
 * begun, later calls do nothing.
 */
package ar.telmelio.paint.sketch.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import app.core.DispatchCallback

import ar.telmelio.paint.sketch.R
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import app.consent.ConsentManager
import app.consent.ConsentFailureListener
import app.consent.ConsentSuccessListener

import app.databinding.LottieLayoutBinding
import app.databinding.VariantViewBinding

import java.util.concurrent.atomic.AtomicBoolean

import app.ui.listeners.ClickHandler

import app.model.state.AdConfig

import app.camera.DispatchClickListener
import app.camera.SplashSetupAction

import util.AppUtils

class SplashActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * The invoke result is cast, so it must be a LottieLayoutBinding or the first access throws
     * ClassCastException; in onCreate that first access is setContentView.
     */
    val bindingLazy: LottieLayoutBinding by lazy { SplashSetupAction(this, 0).invoke() as LottieLayoutBinding }

    /**
     * Set to true by the first fetchRemoteConfig call and never cleared here, so it blocks repeat
     * fetches for the life of this instance.
     */
    val fetchStarted = AtomicBoolean(false)

    /**
     * The 3600-second minimum interval lets Remote Config answer from its cache when the last
     * fetch was under an hour ago. onFetched runs from addOnCompleteListener, so it fires after
     * both a successful and a failed fetch.
     */
    fun fetchRemoteConfig() {
        if (!fetchStarted.get()) {
            fetchStarted.set(true)
            AppUtils.setFetchStarted(this, true)
            val onFetched = SplashSetupAction(this, 1)
            val remoteConfig = AdConfig.remoteConfig
            remoteConfig.setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build()
            )
            // Defaults come from the bundled remote config XML resource
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            remoteConfig.fetchAndActivate().addOnCompleteListener { onFetched() }
        }
    }

    /**
     * CLEAR_TASK with NEW_TASK starts LanguageActivity as the only activity in a fresh task, so
     * Back cannot return to the splash. finish() also ends this instance.
     */
    fun openLanguageActivity() {
        startActivity(
            Intent(this, LanguageActivity::class.java)
                .putExtra("LANGUAGE", true)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        finish()
    }

    /**
     * The success and failure listeners share one callback, so whichever way the update ends,
     * control passes through it. The debug settings apply only to the device with the listed
     * hashed ID, and the request is not tagged as under the age of consent.
     */
    fun requestConsentInfo() {
        val consentHandler = ConsentManager(this)
        val callback = DispatchCallback(24, consentHandler, this)
        val debugSettings = ConsentDebugSettings.Builder(this)
            .addTestDeviceHashedId("77684424987689fc")
            .build()

        val consentRequestParameters = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .setConsentDebugSettings(debugSettings)
            .build()

        consentHandler.consentInformation.requestConsentInfoUpdate(
            this,
            consentRequestParameters,
            ConsentSuccessListener(consentHandler, callback, 0),
            ConsentFailureListener(callback, 0)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)

        setContentView(bindingLazy.root)
        // When this activity is not the root of its task, another activity already sits below it,
        // so the splash closes instead of starting the flow a second time.
        if (!isTaskRoot) {
            finish()
            return
        }

        // The preference defaults to true, so the dialog appears whenever the key has never been
        // written.
        if (getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean("KEY_OPEN_POLICY", true)) {
            val dialog = Dialog(this)
            val dialogBinding = VariantViewBinding.inflate(LayoutInflater.from(this))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(dialogBinding.root)
            dialog.window?.let { dialogWindow ->
                dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogWindow.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
                // A non-focusable dialog window leaves focus with the activity window, so the
                // dialog does not take over focus from the hidden-bar setup.
                dialogWindow.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
            }
            // The dialog cannot be dismissed by Back or an outside tap, so it closes only through
            // the button handlers.
            dialog.setCancelable(false)
            // The accept button starts enabled with the checkbox already selected, so accepting
            // needs no extra tap.
            dialogBinding.btnAccept.isEnabled = true
            dialogBinding.ivSelectCheckbox.isSelected = true
            dialogBinding.tvTerms.text = Html.fromHtml("<u>Terms of use</u>", Html.FROM_HTML_MODE_COMPACT)
            dialogBinding.tvDrawingGallery.text = Html.fromHtml("<u>Privacy policy</u>", Html.FROM_HTML_MODE_COMPACT)
            dialogBinding.ivSelectCheckbox.setOnClickListener(ClickHandler(dialogBinding, 6))
            dialogBinding.llCheckbox.setOnClickListener(ClickHandler(this, 7))
            dialogBinding.btnAccept.setOnClickListener(DispatchClickListener(3, this, dialog))
            dialog.show()
        } else {
            if (AppUtils.shouldRequestConsent(this)) {
                requestConsentInfo()
            } else {
                // When no consent request is needed, the loading animation is hidden and the
                // language screen opens after a fixed 2000 ms unless the splash was closed by then.
                bindingLazy.animationView.visibility = View.GONE
                Handler(Looper.getMainLooper()).postDelayed({ if (!isFinishing && !isDestroyed) openLanguageActivity() }, 2000L)
            }
        }
    }

    /**
     * The system can show the bars again while the window is unfocused, so the immersive flags are
     * set again each time focus returns.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }


}
