/*
 * Keeps the camera and storage switches in step with what the app has been granted, and refreshes
 * a banner ad. The switch state is set when views are bound, again on every resume after the
 * first, and again when a permission result arrives. A denied result opens a dialog pointing to
 * the app settings. The banner is either loaded once or refreshed on a single-thread scheduler:
 * the repeating task is cancelled in onPause, scheduled again in onResume and stopped for good in
 * onDestroy.
 */
package ar.telmelio.paint.sketch.activity

import android.app.AlertDialog
import android.content.pm.PackageManager
import app.camera.BaseBindingActivity
import app.camera.DialogCancelListener
import app.camera.DialogClickListener
import app.camera.PermissionCheckListener
import app.camera.PermissionClickListener
import app.camera.PermissionRunnable
import app.crash.CrashReportUtils
import app.databinding.PermissionBinding
import app.model.state.AdConfig
import ads.AdManager
import ar.telmelio.paint.sketch.R
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

// =====================================================
// Permission screen: camera and storage permission switches
// and a banner ad.
// =====================================================
class PermissionActivity : BaseBindingActivity<PermissionBinding>() {
    companion object {
        const val ZERO_VALUE: Int = 0
    }

    private var bannerRefreshEnabled = false
    /**
     * Stays false until the first onResume finishes. Both the switch refresh and the banner
     * scheduling already happen in setupViews and bindViews, so onResume skips them the first
     * time.
     */
    private var resumedOnce = false
    private var scheduledTask: ScheduledFuture<*>? = null
    private var refreshIntervalMs = 30_000L
    /**
     * One thread, so banner refresh runs never overlap. It is shut down in onDestroy.
     */
    private val scheduler = Executors.newScheduledThreadPool(1)

    // Inflate binding for this screen
    override fun createBinding(): PermissionBinding = PermissionBinding.inflate(layoutInflater)

    // Initialize banner ad
    override fun setupViews() {

        /*handle banner ad
* if enabled, a repeating task is scheduled
* if disabled, a normal banner will be loaded
*/
        bannerRefreshEnabled = AdConfig.bannerEnabled
        // Converts seconds to milliseconds. For example, 30 becomes 30_000.
        refreshIntervalMs = AdConfig.refreshIntervalSeconds * 1000L
        if (bannerRefreshEnabled) {
            // The first run starts at once. Each later run starts refreshIntervalMs after the
            // previous one finishes. Runs happen on the scheduler thread, not the main thread.
            scheduledTask = scheduler.scheduleWithFixedDelay(
                PermissionRunnable(this, 0),
                0L, refreshIntervalMs, TimeUnit.MILLISECONDS
            )
        } else {
            AdManager.loadBannerAd(
                this, AdManager.bannerAdId, binding.flBanner, binding.line
            )
        }
    }

    // Setup listeners and initial switch states
    override fun bindViews(binding: PermissionBinding) {
        // Set current state of permissions when opening the screen
        updatePermissionSwitches()

        binding.switchCamera.setOnCheckedChangeListener(PermissionCheckListener(this, 0))
        binding.switchStorage.setOnCheckedChangeListener(PermissionCheckListener(this, 1))

        binding.ivBack.setOnClickListener(
            PermissionClickListener(this, 0)
        )

        binding.tvDone.setOnClickListener(
            PermissionClickListener(this, 1)
        )
    }

    /**
     * Displays a dialog prompting the user to open app settings when
     * a permission is denied.
     *
     * @param permissionName readable permission name
     */
    fun showPermissionDialog(permissionName: String) {
        AlertDialog.Builder(this)
            .setTitle("$permissionName ${getString(R.string.permission_needed)}")
            .setMessage(
                getString(
                    R.string.this_app_needs_this_permission_to_work_as_expected_please_allow_permission_from_settings, permissionName.lowercase(
                        Locale.ROOT
                    )
                )
            ).setPositiveButton(
                getString(R.string.settings),
                DialogClickListener(this@PermissionActivity, 0)
            ).setNegativeButton(
                getString(R.string.cancel),
                DialogCancelListener()
            ).show()
    }

    // Refresh which permissions are granted and update switch UI
    fun updatePermissionSwitches() {
        val cameraPermission = CrashReportUtils.hasCameraPermission(this)
        binding.switchCamera.isChecked = cameraPermission
        // A granted switch is disabled, so only switches for missing permissions can be toggled.
        binding.switchCamera.isEnabled = !cameraPermission

        val storagePermission = CrashReportUtils.hasStoragePermission(this)
        binding.switchStorage.isChecked = storagePermission
        binding.switchStorage.isEnabled = !storagePermission
    }

    override fun onPause() {
        super.onPause()
        if (bannerRefreshEnabled) {
            // With cancel(false), a refresh that is already running may finish, but no more runs
            // start. onResume replaces this future with a new one.
            scheduledTask?.cancel(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Permissions may have changed while the screen was in the background
        if (resumedOnce) {
            updatePermissionSwitches()
        }
        // The new task waits a full interval before its first run, so coming back to the screen
        // does not reload the banner at once.
        if (bannerRefreshEnabled && resumedOnce) {
            scheduledTask = scheduler.scheduleWithFixedDelay(
                PermissionRunnable(this, 0),
                refreshIntervalMs, refreshIntervalMs, TimeUnit.MILLISECONDS
            )
        }
        // This is set after both checks so that the first resume does neither of them.
        resumedOnce = true

    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The codes 100 and 200 must match the request codes used where the permissions are asked
        // for. Any other code is ignored.
        when (requestCode) {
            // Camera permission result
            100 -> {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial and opens the settings dialog.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    binding.switchCamera.isEnabled = false
                    binding.switchCamera.isChecked = true
                } else {
                    // The switch is unchecked but stays enabled, so the user can try again.
                    binding.switchCamera.isChecked = false
                    showPermissionDialog(getString(R.string.camera))
                }
            }

            // Storage permission result
            200 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    binding.switchStorage.isEnabled = false
                    binding.switchStorage.isChecked = true
                } else {
                    binding.switchStorage.isChecked = false
                    showPermissionDialog(getString(R.string.files_and_media))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After shutdown the scheduler takes no new tasks, and its thread ends once any current
        // run finishes.
        scheduler.shutdown()
    }
}
