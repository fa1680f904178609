/*
 * Offers a camera or gallery choice for an image given by the "URI" extra, with flags read from
 * "WRITE_TEXT" and "REMOVE_BACKGROUND", and shows a native ad while open. The camera path goes
 * through openCamera, which launches either the camera screen or a permission screen through one
 * shared result launcher. A successful result that carries data is passed back unchanged as this
 * activity's own result, and the activity finishes.
 */
package ar.telmelio.paint.sketch.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import ads.AdManager
import ar.telmelio.paint.sketch.R
import callback.AdCallback
import app.camera.RemoveBackgroundClickListener
import app.camera.RemoveBackgroundAction
import app.camera.BaseBindingActivity
import app.databinding.RemoveBackgroundBinding

class RemoveBackgroundActivity : BaseBindingActivity<RemoveBackgroundBinding>() {

    var uri: Uri? = null
    var writeText: Boolean = false
    /**
     * These defaults match the defaults used when the extras are read, so an intent without the
     * extras gives the same values.
     */
    var removeBackground: Boolean = true


    override fun createBinding(): RemoveBackgroundBinding {
        return RemoveBackgroundBinding.inflate(layoutInflater)
    }

    override fun setupViews() {
        writeText = intent.getBooleanExtra("WRITE_TEXT", false)
        removeBackground = intent.getBooleanExtra("REMOVE_BACKGROUND", true)
        val path = intent.getStringExtra("URI")
        // When the extra is absent, uri stays null, and openCamera requires it to be set because
        // it dereferences it with !!.
        if (path != null) {
            uri = Uri.parse(path)
        }
        AdManager.loadNativeAd(
            this,
            AdManager.nativeAdHolder,
            binding.nativeAds,
            R.layout.layout_native_banner_ad
        )
        // Handle back button presses
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            }
        )
    }

    override fun bindViews(binding: RemoveBackgroundBinding) {
        with(binding) {
            viewCamera.setOnClickListener(RemoveBackgroundClickListener(this@RemoveBackgroundActivity, 0))
            viewGallery.setOnClickListener(RemoveBackgroundClickListener(this@RemoveBackgroundActivity, 1))
        }
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. A cancelled result, or an OK result with no data, leaves this
     * screen open.
     */
    val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let { data ->
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }

    fun showInterstitialAd(action: RemoveBackgroundAction) {
        AdManager.showInterstitialAd(
            this,
            AdManager.splashAdHolder,
            AdCallback(action, 1)
        )
    }

    companion object {
        const val DEFAULT_POSITION = 0

        @JvmStatic
        fun openCamera(activity: RemoveBackgroundActivity, removeBackground: Boolean) = with(activity) {
            // When camera permission is missing, the permission screen is launched through the
            // same launcher, so an OK result with data from it is also forwarded and finishes this
            // activity.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                cameraLauncher.launch(
                    Intent(
                        this,
                        CameraActivity::class.java
                    ).putExtra(
                        "IS_REMOVE",
                        removeBackground
                    )
                        .putExtra("URI", uri!!.toString())
                )
            } else {
                cameraLauncher.launch(Intent(this, PermissionActivity::class.java))
            }
        }
    }
}
