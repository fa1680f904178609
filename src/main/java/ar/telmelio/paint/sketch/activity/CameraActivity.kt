/*
 * Shows a CameraX preview together with an image picked by the caller. Unless WRITE_TEXT is set,
 * the image is scaled to 280dp wide. When IS_REMOVE is set, it is turned into a black-and-white
 * outline with OpenCV off the main thread. setupViews reads the intent extras, asks for camera
 * permission, loads the native library and starts the banner. bindViews then decodes imageUri and
 * wires the controls, so it relies on setupViews having run first. The camera provider arrives
 * asynchronously and is handed to DispatchTask on the main thread, while a one-thread scheduled
 * executor runs banner refreshes that follow pause and resume and stop in onDestroy.
 */
package ar.telmelio.paint.sketch.activity

import ads.AdManager
import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.ScreenBackPressedCallback
import androidx.lifecycle.lifecycleScope
import ar.telmelio.paint.sketch.R
import ar.telmelio.paint.sketch.view.ZoomableImageView
import com.bumptech.glide.Glide
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView
import com.google.common.util.concurrent.ListenableFuture
import app.model.state.AdConfig
import app.databinding.CameraLayoutBinding
import app.databinding.ConstraintVariantBinding
import app.databinding.ContainerVariantBinding
import app.dispatch.DispatchTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import app.camera.BaseBindingActivity
import app.camera.CameraControlClickListener
import app.camera.CameraNavClickListener
import app.camera.CameraRunnable
import app.camera.CameraTouchListener
import ui.RecordingCountDownTimer
import app.camera.ToggleClickListener
import app.camera.NoOpClickListener
import app.camera.showDialogCoroutine
import ui.OpacitySeekBarListener

class CameraActivity : BaseBindingActivity<CameraLayoutBinding>() {
    /**
     * Non-null exactly while a recording timer runs; toggleTimer uses null as the stopped state.
     */
    var countDownTimer: CountDownTimer? = null
    var elapsedTime = 0L
    var isTorchOn = false
    /**
     * Copied from AdConfig in setupViews. When false, onPause and onResume leave scheduledTask
     * alone and the banner is loaded once.
     */
    var bannerRefreshEnabled = false
    /**
     * Handle of the current refresh schedule. It is cancelled in onPause and replaced by a new
     * schedule on each later resume.
     */
    var scheduledTask: ScheduledFuture<*>? = null
    var dialog: Dialog? = null
    /**
     * Assigned in startCamera; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    /**
     * Parsed from the URI extra. bindViews dereferences it with !!, so starting without that extra
     * ends in a NullPointerException there.
     */
    var imageUri: Uri? = null
    var isRemove: Boolean = false
    var resumedOnce = false
    /**
     * From the WRITE_TEXT extra. When true, bindViews keeps the decoded image at its own size
     * instead of scaling it to 280dp.
     */
    var writeText: Boolean = false
    var isCameraReady: Boolean = false
    var isLocked = false
    var isRecording = false
    var camera: Camera? = null
    var imageCapture: ImageCapture? = null
    var videoCapture: VideoCapture<Recorder>? = null
    var recording: Recording? = null
    var isReady = false
    /**
     * This is copied once at construction, when isLocked is false. It does not follow later
     * changes to isLocked.
     */
    var isLockedAtStart = isLocked
    var refreshIntervalMs = 30_000L
    val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    companion object {
        const val DEFAULT_FLAGS = 0
    }


    /**
     * Inflates camera_layout with no parent and looks up each required child in turn. Before each
     * lookup, id is set to that child, so when one returns null the labelled block exits and the
     * final throw names exactly the missing view. icCapture, layoutControls and cardControls are
     * only checked for presence and not kept.
     */
    public override fun createBinding() : CameraLayoutBinding {
        var view = layoutInflater.inflate(R.layout.camera_layout, null, false);
        var id = R.id.btnClose
        run binding@{
            val closeButton = ViewBindings.findChildViewById<View>(view, R.id.btnClose) as AppCompatImageView? ?: return@binding
            id = R.id.btnCapture
            val btnCapture = ViewBindings.findChildViewById<View>(view, R.id.btnCapture) as ConstraintLayout? ?: return@binding
            id = R.id.btnFlash
            val btnFlash = ViewBindings.findChildViewById<View>(view, R.id.btnFlash) as LinearLayoutCompat? ?: return@binding
            id = R.id.btnFlip
            val btnFlip = ViewBindings.findChildViewById<View>(view, R.id.btnFlip) as LinearLayoutCompat? ?: return@binding
            id = R.id.btnHome
            val btnHome = ViewBindings.findChildViewById<View>(view, R.id.btnHome) as AppCompatImageView? ?: return@binding
            id = R.id.btnLock
            val btnLock = ViewBindings.findChildViewById<View>(view, R.id.btnLock) as LinearLayoutCompat? ?: return@binding
            id = R.id.btnOpacity
            val btnOpacity = ViewBindings.findChildViewById<View>(view, R.id.btnOpacity) as LinearLayoutCompat? ?: return@binding
            id = R.id.flBanner
            val flBanner = ViewBindings.findChildViewById<View>(view, R.id.flBanner) as FrameLayout? ?: return@binding
            id = R.id.icCapture
            ViewBindings.findChildViewById<View>(view, R.id.icCapture) as AppCompatImageView? ?: return@binding
            id = R.id.icLockReward
            val icLockReward = ViewBindings.findChildViewById<View>(view, R.id.icLockReward) as AppCompatImageView? ?: return@binding
            id = R.id.ivTrace
            val image = ViewBindings.findChildViewById<View>(view, R.id.ivTrace) as ZoomableImageView? ?: return@binding
            id = R.id.layoutControls
            ViewBindings.findChildViewById<View>(view, R.id.layoutControls) as LinearLayout? ?: return@binding
            id = R.id.layoutCapture
            val captureView = ViewBindings.findChildViewById<View>(view, R.id.layoutCapture) as View? ?: return@binding
            // Views of the included capture bar are reported against the included layout
            var childId = R.id.tabPhoto
            // Returns null at the first missing child of the included capture bar. The elvis then
            // throws naming childId, for example btnShutter if that view is absent.
            val layoutCapture = run capture@{
                val tabPhoto = ViewBindings.findChildViewById<View>(captureView, R.id.tabPhoto) as TextView? ?: return@capture null
                childId = R.id.btnShutter
                val btnShutter = ViewBindings.findChildViewById<View>(captureView, R.id.btnShutter) as AppCompatImageView? ?: return@capture null
                childId = R.id.tabVideo
                val tabVideo = ViewBindings.findChildViewById<View>(captureView, R.id.tabVideo) as TextView? ?: return@capture null
                // The included root is cast directly, so a different root type fails with
                // ClassCastException rather than with the missing-view message.
                val captureRoot = captureView as LinearLayoutCompat
                ConstraintVariantBinding(captureRoot, tabPhoto, btnShutter, tabVideo, captureRoot)
            } ?: throw NullPointerException("Missing required view with ID: " + captureView.resources.getResourceName(childId))
            id = R.id.layoutOpacity
            val opacityView = ViewBindings.findChildViewById<View>(view, R.id.layoutOpacity) as View? ?: return@binding
            // The opacity bar throws directly rather than through id, since it lives inside the
            // included opacity layout.
            val seekBarOpacity = ViewBindings.findChildViewById<View>(opacityView, R.id.seekBarOpacity) as SeekBar?
                ?: throw NullPointerException("Missing required view with ID: " + opacityView.resources.getResourceName(R.id.seekBarOpacity))
            val opacityRoot = opacityView as LinearLayoutCompat
            val layoutOpacity = ContainerVariantBinding(opacityRoot, seekBarOpacity, opacityRoot, 3)
            id = R.id.layoutProgressBar
            val layoutProgress = ViewBindings.findChildViewById<View>(view, R.id.layoutProgressBar) as LinearLayoutCompat? ?: return@binding
            id = R.id.line
            val line = ViewBindings.findChildViewById<View>(view, R.id.line) as View? ?: return@binding
            id = R.id.cardControls
            ViewBindings.findChildViewById<View>(view, R.id.cardControls) as MaterialCardView? ?: return@binding
            val root = view as ConstraintLayout
            id = R.id.previewView
            val cameraPreview = ViewBindings.findChildViewById<View>(view, R.id.previewView) as PreviewView? ?: return@binding
            id = R.id.tvTimeVideoCapture
            val tvTimeVideoCapture = ViewBindings.findChildViewById<View>(view, R.id.tvTimeVideoCapture) as TextView? ?: return@binding
            return CameraLayoutBinding(
                root, closeButton, btnCapture, btnFlash, btnFlip, btnHome, btnLock, btnOpacity,
                flBanner, icLockReward, image, layoutCapture, layoutOpacity, layoutProgress, line, cameraPreview,
                tvTimeVideoCapture
            )
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Starts the camera or requests permission for it, reads the URI, IS_REMOVE and WRITE_TEXT
     * extras, and loads OpenCV if needed. It then sets up the banner, the dialog coroutine and the
     * back handler.
     */
    override fun setupViews() {
        val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            startCamera(this)
        } else {
            // Uses request code 100. The camera is not started here, and this method carries on
            // without waiting for the answer.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                100
            )
        }

        intent.getStringExtra("URI")?.let { uriString ->
            imageUri = Uri.parse(uriString)
        }



        isRemove = intent.getBooleanExtra("IS_REMOVE", false)
        writeText = intent.getBooleanExtra("WRITE_TEXT", false)
        // The native library is loaded only when an outline will be made. If loading fails, the
        // labelled block returns after logging and skips the build-information dump, and
        // setupViews carries on.
        if (isRemove) run loadLibs@{
            Log.d("OpenCV/StaticHelper", "First attempt to load libs")
            Log.d("OpenCV/StaticHelper", "Trying to load library opencv_java4")
            try {
                System.loadLibrary("opencv_java4")
                Log.d("OpenCV/StaticHelper", "Library opencv_java4 loaded")
            } catch (e: UnsatisfiedLinkError) {
                Log.d("OpenCV/StaticHelper", "Cannot load library \"opencv_java4\"")
                e.printStackTrace()
                Log.d("OpenCV/StaticHelper", "First attempt to load libs fails")
                return@loadLibs
            }
            Log.d("OpenCV/StaticHelper", "First attempt to load libs is OK")
            val property = System.getProperty("line.separator")
            for (k in Pattern.compile(property).split(Core.getBuildInformation())) {
                Log.i("OpenCV/StaticHelper", k)
            }
        }


        // Either refresh the banner on a schedule or load it once
        bannerRefreshEnabled = AdConfig.bannerEnabled
        // Converts seconds to milliseconds, e.g. 45 becomes 45_000. The Long literal makes the
        // product a Long.
        refreshIntervalMs = AdConfig.refreshIntervalSeconds * 1000L

        if (bannerRefreshEnabled) {
            // An initial delay of 0 runs the task at once. Each later run starts
            // refreshIntervalMs after the previous one ends.
            scheduledTask = executor.scheduleWithFixedDelay(
                CameraRunnable(this, 0), 0L, refreshIntervalMs, TimeUnit.MILLISECONDS
            )
        } else {
            // Without refresh, the banner is requested once into flBanner together with the line
            // view.
            AdManager.loadBannerAd(
                this,
                AdManager.bannerAdId,
                binding.flBanner,
                binding.line
            )
        }
        // Launched in lifecycleScope, so the coroutine is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { showDialogCoroutine(this, this@CameraActivity) }
        // Registered with this activity as owner, so the callback only applies while the activity
        // is started and is removed on destroy.
        this.onBackPressedDispatcher.addCallback(this, ScreenBackPressedCallback(this, 1))

    }

    /**
     * Decodes imageUri synchronously on the main thread and prepares the bitmap. It shows the
     * progress overlay while the image loads and attaches listeners to the controls.
     */
    override fun bindViews(binding: CameraLayoutBinding) {
        // Uses ImageDecoder from API 28 (P) onward and the deprecated MediaStore call below that.
        val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val source = ImageDecoder.createSource(contentResolver, imageUri!!)
            ImageDecoder.decodeBitmap(source)
        } else {
            @Suppress("DEPRECATION")
            MediaStore.Images.Media.getBitmap(contentResolver, imageUri!!)
        }
        // The copy is an immutable software ARGB_8888 bitmap, whatever config the decoder
        // returned, and Utils.bitmapToMat accepts that format.
        var scaledBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        if (!writeText) {
            // 280dp in pixels, e.g. 560 at density 2.0. A 1000x1500 image then becomes 560 by
            // 1500*560/1000 = 840. Multiplying before dividing means integer division loses less.
            val width = (280 * resources.displayMetrics.density).toInt()
            scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, width, scaledBitmap.height * width / scaledBitmap.width, true)
        }
        binding.layoutProgress.visibility = View.VISIBLE
        binding.image.visibility = View.INVISIBLE

        // Setting a click listener makes the overlay clickable, so taps on it do not reach the
        // views underneath.
        binding.layoutProgress.setOnClickListener(NoOpClickListener(0))
        if (isRemove){
            this@CameraActivity.lifecycleScope.launch {
                // Turns the photo into a line drawing off the main thread, then shows it
                val outline = withContext(Dispatchers.Default) {
                    val mat = Mat()
                    Utils.bitmapToMat(scaledBitmap, mat)
                    Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2GRAY)
                    // Each pixel becomes 255 if it is above the mean of its 11x11 neighbourhood
                    // minus 2, else 0. With a neighbourhood mean of 120 the cut-off is 118, so 119
                    // turns white and 117 black.
                    Imgproc.adaptiveThreshold(mat, mat, 255.0, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 11, 2.0)
                    // The output bitmap takes the Mat's size, and matToBitmap expands the single
                    // gray channel into RGBA.
                    val result = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888)
                    Utils.matToBitmap(mat, result)
                    mat.release()
                    result
                }
                // Once withContext returns, this runs back on the main dispatcher of
                // lifecycleScope, so Glide is called from the UI thread.
                loadImage(outline)
            }
        }
        else{
            loadImage(scaledBitmap)
        }

        // The same listener class serves close, home and lock, told apart only by its integer
        // argument.
        binding.closeButton.setOnClickListener(
            CameraNavClickListener(this, 0)
        )
        binding.btnHome.setOnClickListener(
            CameraNavClickListener(this, 1)
        )
        binding.btnLock.setOnClickListener(
            CameraNavClickListener(this, 2)
        )
        binding.btnFlip.setOnClickListener(ToggleClickListener(binding, 1))
        binding.btnOpacity.setOnClickListener(ToggleClickListener(binding, 2))
        (binding.layoutOpacity.seekBarOpacity as SeekBar).setOnSeekBarChangeListener(
            OpacitySeekBarListener(binding)
        )
        binding.btnCapture.setOnClickListener(
            CameraControlClickListener(this, binding, 1)
        )
        val capture = binding.layoutCapture
        capture.tabVideo.setActivated(true)
        capture.tabPhoto.setOnClickListener(ToggleClickListener(binding, 3))
        capture.tabVideo.setOnClickListener(
            ToggleClickListener(binding, 0)
        )
        capture.btnShutter.setOnClickListener(
            CameraControlClickListener(this@CameraActivity, binding, 0)
        )

        binding.image.setOnTouchListener(
            CameraTouchListener(this, 0)
        )

    }


    /**
     * Gets the process-wide ProcessCameraProvider future and adds DispatchTask as a listener that
     * runs on the main thread once the future completes. Each call, from setupViews or a later
     * resume, replaces cameraProviderFuture and adds a new listener.
     */
    fun startCamera(context: Context) {
        this.cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // The executor is created but not used afterwards
        Executors.newSingleThreadExecutor()
        cameraProviderFuture.addListener(
            DispatchTask(10, this, context),
            ContextCompat.getMainExecutor(context)
        )
    }

    /**
     * Loads the bitmap into the image view through Glide with disk caching off, so the bitmap is
     * not written to disk. The guard keeps Glide from starting on a destroyed activity, where
     * Glide.with throws. The delayed task is posted after one second even when the guard skipped
     * the load.
     */
    fun loadImage(imagePath: Bitmap) {
        if (!isDestroyed && !isFinishing) {
            Glide.with(this)
                .load(imagePath)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                )
                .into(binding.image)
        }
        Handler(Looper.getMainLooper()).postDelayed(CameraRunnable(this, 2), 1000)
    }

    fun transform(bitmap: Bitmap) = loadImage(bitmap)

    /**
     * Visibility follows isRecord, but starting or cancelling follows only whether a timer exists,
     * so calls must alternate. For example, toggleTimer(true) starts the timer and shows the
     * label, and the next toggleTimer(false) cancels it and hides the label.
     */
    fun toggleTimer(isRecord: Boolean) {
        binding.tvTimeVideoCapture.visibility = if (isRecord) View.VISIBLE else View.INVISIBLE
        if (countDownTimer == null) {
            countDownTimer = RecordingCountDownTimer(this).start()
        } else {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }


    /**
     * cancel(false) lets a refresh that is already running finish but stops later runs. A new
     * schedule is made on the next resume.
     */
    override fun onPause() {
        super.onPause()
        if (bannerRefreshEnabled) {
            scheduledTask?.cancel(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows setupViews, which already scheduled the task and requested the
        // camera. It only sets resumedOnce. Later resumes reschedule with a full delay first and
        // restart the camera if permission is held.
        if (bannerRefreshEnabled && resumedOnce) {
            scheduledTask = executor.scheduleWithFixedDelay(
                CameraRunnable(this, 0), refreshIntervalMs, refreshIntervalMs, TimeUnit.MILLISECONDS
            )
            val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                startCamera(this)
            }

        }else{
            resumedOnce = true
        }

    }




    /**
     * shutdown stops periodic tasks from running again and lets the executor's thread end once it
     * is idle.
     */
    override fun onDestroy() {
        super.onDestroy()
        executor.shutdown()
    }
}
