/*
 * Drives CameraActivity, the tracing camera, through the real CameraX stack over Robolectric's
 * camera2 shadows. backCameraWithFlash registers one back camera and one AVC encoder and grants
 * CAMERA. open writes a test picture, serves it through a content URI, builds the screen and waits
 * for the camera. until moves both the looper clock and real time, so CameraX's threads and the
 * screen's posted work both advance. The other helpers read the overlay's bitmap and zoom matrix,
 * send multi-touch events and reach CameraX's internal objects by reflection to check what the
 * shutter asked for.
 */
package ar.telmelio.paint.sketch.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.VideoRecordEvent
import androidx.startup.InitializationProvider
import app.ads2.AdHelper
import app.camera.CameraNavClickListener
import app.camera.ContourBitmapTask
import app.crash.CrashReportUtils
import app.databinding.TemplatesBinding
import app.recording.RecordingEventListener
import ar.telmelio.paint.sketch.R
import ar.telmelio.paint.sketch.activity.CameraActivity
import ar.telmelio.paint.sketch.activity.MainActivity
import ar.telmelio.paint.sketch.activity.RemoveBackgroundActivity
import ar.telmelio.paint.sketch.activity.SplashActivity
import ar.telmelio.paint.sketch.activity.TemplatesActivity
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The tracing camera as RemoveBackgroundActivity opens it (URI, IS_REMOVE, WRITE_TEXT), on the real
 * CameraX over Robolectric's camera2 shadows: a back camera with a flash unit and an AVC encoder.
 * Native graphics, as StartRunner: OpenCV binds to the first sandbox that loads it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun backCameraWithFlash() {
        // Runs the androidx-startup initializers before any activity is built, as at process
        // start.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "ar.telmelio.paint.sketch.androidx-startup")
        // Granted for every test; the permission test denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = ShadowCameraCharacteristics.newCameraCharacteristics()
        // These characteristics describe a back-facing sensor with a 1920x1080 active array and a
        // flash unit, at the full hardware level.
        Shadow.extract<ShadowCameraCharacteristics>(camera).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME)
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1080))
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            val map = StreamConfigurationMapBuilder.newBuilder()
            // Each of the five sizes is offered in all three formats, 15 stream configurations in
            // all, so every use case can find a size.
            for (size in listOf(Size(1920, 1080), Size(1280, 720), Size(720, 480), Size(640, 480), Size(320, 240)))
                for (format in intArrayOf(0x21 /* BLOB: JPEG */, ImageFormat.YUV_420_888, ImageFormat.PRIVATE)) map.addOutputSize(format, size)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
        }
        // Registered under id "0" in the shadow CameraManager.
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", camera)
        // An encoder for AVC video up to 1920x1088 that takes surface input, so the video recorder
        // can find a codec.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true).setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1088))
                .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatSurface))
                .setProfileLevels(arrayOf(CodecProfileLevel().apply { profile = 1; level = 0x200 })).build()).build())
    }

    @After
    fun shutDownCameraX() {
        // These statics outlive one test inside the sandbox, so they are set back to the values
        // the tests start from.
        AdHelper.isTestMode = false
        CrashReportUtils.askForRating = true
        // shutdown returns a future, and waiting on it keeps the next test from binding while the
        // old provider is still shutting down.
        val done = ProcessCameraProvider.shutdown()
        until { done.isDone }
    }

    /** Runs the screen until the check holds (up to 10 s: real time for CameraX's threads, looper time for the screen). */
    private fun until(check: () -> Boolean) {
        // Up to 1000 rounds of 10 ms, each moving the looper clock and also sleeping in real time.
        // It returns quietly on timeout, so callers assert the condition again afterwards.
        for (i in 0 until 1000) if (check()) return else {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Opens the screen on a picked 400x300 picture (a black box on white) and waits for the camera. */
    private fun open(vararg flags: String): CameraActivity {
        val file = File(app.cacheDir, "pick.png")
        // A 400x300 white picture with a black 200x140 box at (100, 80), so both colors and sharp
        // edges are present.
        val picture = BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB)
        picture.createGraphics().apply { color = Color.WHITE; fillRect(0, 0, 400, 300); color = Color.BLACK; fillRect(100, 80, 200, 140) }
        ImageIO.write(picture, "png", file)
        // A picked gallery item, served as a stream.
        val uri = Uri.parse("content://gallery/images/7")
        // Each time the URI is opened, it gets a new stream of the file.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        val intent = Intent(app, CameraActivity::class.java).putExtra("URI", uri.toString())
        // Each flag name becomes a boolean extra set to true, for example open("IS_REMOVE").
        flags.forEach { intent.putExtra(it, true) }
        val activity = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        // 0 is PERMISSION_GRANTED; without the permission the camera never becomes ready, so the
        // wait is skipped.
        if (app.checkSelfPermission(Manifest.permission.CAMERA) == 0) until { activity.isCameraReady }
        return activity
    }

    /** Runs the screen until the picture is shown over the camera. */
    private fun shown(activity: CameraActivity) = until { activity.binding.image.visibility == View.VISIBLE && activity.binding.image.drawable != null }

    /**
     * The overlay's current picture; the cast fails if the drawable is not a BitmapDrawable.
     */
    private fun bitmap(activity: CameraActivity) = (activity.binding.image.drawable as BitmapDrawable).bitmap

    /**
     * A copy of the nine values, so later gestures don't change it; index it with the Matrix
     * constants.
     */
    private fun matrix(activity: CameraActivity) = FloatArray(9).also { activity.binding.image.zoomMatrix.getValues(it) }

    /** Sends one touch event with a pointer at each (x, y) pair. */
    private fun touch(view: View, down: Long, at: Long, action: Int, vararg xy: Float) {
        // Coordinates are taken in pairs, one pair per pointer: four floats give two pointers with
        // ids 0 and 1.
        val n = xy.size / 2
        val ids = Array(n) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(n) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1]; pressure = 1f; size = 1f } }
        // The event time is down plus at, so all events of one gesture share a down time and carry
        // rising times.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + at, action, n, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    /** A package-private member (field or method) of CameraX's own classes, found by name. */
    private fun Any.peek(name: String): Any? {
        var type: Class<*>? = javaClass
        // Searches from the object's class up to Object, checking fields before no-argument
        // methods at each level, and throws NoSuchElementException when neither matches.
        while (type != null) {
            type.declaredFields.find { it.name == name }?.let { it.isAccessible = true; return it.get(this) }
            type.declaredMethods.find { it.name == name && it.parameterCount == 0 }?.let { it.isAccessible = true; return it.invoke(this) }
            type = type.superclass
        }
        throw NoSuchElementException(name)
    }

    /**
     * Calls a static factory chosen by name and argument count; when several methods have that
     * count, the first declared one is taken.
     */
    private fun event(type: Class<*>, name: String, vararg args: Any?): Any =
        type.declaredMethods.first { it.name == name && it.parameterCount == args.size }.apply { isAccessible = true }.invoke(null, *args)

    /**
     * After open, the capture use case is bound while the loading overlay still covers the
     * invisible image. Once the picture is shown, the overlay is gone and the picture is scaled to
     * 280 dp wide with its 4:3 aspect kept, for example 280 by 210 pixels at density 1.
     */
    @Test
    fun thePickedImageShows280dpWideOverTheBoundPreviewAfterTheLoadingOverlay() {
        val activity = open()
        val binding = activity.binding
        assertTrue(ProcessCameraProvider.getInstance(app).get().isBound(activity.imageCapture!!))
        assertEquals(View.VISIBLE, binding.layoutProgress.visibility)
        assertEquals(View.INVISIBLE, binding.image.visibility)
        shown(activity)
        assertEquals(View.GONE, binding.layoutProgress.visibility)
        assertEquals(View.VISIBLE, binding.image.visibility)
        val width = (280 * activity.resources.displayMetrics.density).toInt()
        assertEquals(width, bitmap(activity).width)
        assertEquals(300 * width / 400, bitmap(activity).height)
    }

    @Test
    fun theBannerRefreshThreadEndsWhenTheScreenIsDestroyed() {
        // Builds a second screen on the same intent; after destroy its executor must be shut down,
        // so awaitTermination returns true within a second.
        val screen = Robolectric.buildActivity(CameraActivity::class.java, open().intent).setup()
        screen.pause().stop().destroy()
        assertTrue(screen.get().executor.awaitTermination(1, TimeUnit.SECONDS))
    }

    @Test
    fun theWrittenTextGoesThroughTheStepOntoTheCameraAsTheOverlayAtItsOwnSize() {
        // The sandbox's only FileProvider user: the provider keeps its first caller's cache folder for the sandbox's life.
        val templates = Robolectric.buildActivity(TemplatesActivity::class.java).setup().get()
        (templates.binding as TemplatesBinding).tabWriteText.performClick()
        // Runs the tab switch so that the write-text fragment and its binding exist.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = templates.mWriteTextFragment.binding
        // Typing "Hello" and pressing the button starts RemoveBackgroundActivity, whose gallery
        // view then starts the camera.
        picker.editText.setText("Hello")
        picker.button.performClick()
        val step = Robolectric.buildActivity(RemoveBackgroundActivity::class.java, shadowOf(templates).nextStartedActivity).setup().get()
        step.binding.viewGallery.performClick()
        val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(step).nextStartedActivity).setup().get()
        shown(camera)
        // The overlay must match, pixel for pixel, the cache.png written for the text, so the
        // camera shows the text at its own size.
        assertTrue(BitmapFactory.decodeFile(File(app.cacheDir, "cache.png").path).sameAs(bitmap(camera)))
    }

    @Test
    fun isRemoveTurnsThePictureIntoBlackAndWhiteLineArt() {
        val activity = open("IS_REMOVE")
        shown(activity)
        val art = bitmap(activity)
        // Every pixel's RGB is pure black or pure white, and both colors occur; alpha is masked
        // off.
        val pixels = IntArray(art.width * art.height).also { art.getPixels(it, 0, art.width, 0, 0, art.width, art.height) }
        assertEquals(setOf(0x000000, 0xFFFFFF), pixels.map { it and 0xFFFFFF }.toSet())
    }

    @Test
    fun theContourTaskDrawsThePicturesOutlinesInBlackOnAClearBackground() {
        val activity = open("IS_REMOVE")
        shown(activity)
        val art = bitmap(activity)
        // a run on the line art, then one on a blank picture of its size, which has no outlines
        for (picture in listOf(art, Bitmap.createBitmap(art.width, art.height, Bitmap.Config.ARGB_8888).apply { eraseColor(-1) })) {
            // Kept so a new bitmap can be told apart from the old one by identity, since the
            // task's result arrives later.
            val before = bitmap(activity)
            ContourBitmapTask(activity, picture).run()
            until { (activity.binding.image.drawable as? BitmapDrawable)?.bitmap.let { it != null && it !== before } }
            val outline = bitmap(activity)
            val pixels = IntArray(outline.width * outline.height).also { outline.getPixels(it, 0, outline.width, 0, 0, outline.width, outline.height) }
            // The line art gives only transparent and opaque black pixels; the blank picture gives
            // only transparent pixels.
            assertEquals(if (picture === art) setOf(0, 0xFF000000.toInt()) else setOf(0), pixels.toSet())
        }
    }

    @Test
    fun dragPinchAndDoubleTapMoveTheOverlayUntilItIsLocked() {
        val activity = open()
        shown(activity)
        val image = activity.binding.image
        val start = matrix(activity)
        var t = SystemClock.uptimeMillis()
        // A one-finger drag from (100, 100) to (200, 160) must shift the translation by exactly
        // (100, 60).
        touch(image, t, 0, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(image, t, 20, MotionEvent.ACTION_MOVE, 150f, 130f)
        touch(image, t, 40, MotionEvent.ACTION_MOVE, 200f, 160f)
        touch(image, t, 60, MotionEvent.ACTION_UP, 200f, 160f)
        assertEquals(start[Matrix.MTRANS_X] + 100f, matrix(activity)[Matrix.MTRANS_X], 0.01f)
        assertEquals(start[Matrix.MTRANS_Y] + 60f, matrix(activity)[Matrix.MTRANS_Y], 0.01f)

        // Each gesture starts a second later, so its first touch is not read as part of the
        // previous gesture.
        t += 1000
        touch(image, t, 0, MotionEvent.ACTION_DOWN, 160f, 135f)
        // The second pointer, at index 1, goes down 200 px below the first.
        touch(image, t, 10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160f, 135f, 160f, 335f)
        // The gap grows from 300 to 400 around the middle line at y = 235; the expected scale of
        // 4/3 is the second gap over the first.
        for ((i, gap) in listOf(300f, 400f).withIndex()) touch(image, t, 20L + 10 * i, MotionEvent.ACTION_MOVE, 160f, 235f - gap / 2, 160f, 235f + gap / 2)
        touch(image, t, 50, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160f, 35f, 160f, 435f)
        touch(image, t, 60, MotionEvent.ACTION_UP, 160f, 35f)
        assertEquals(4f / 3f, matrix(activity)[Matrix.MSCALE_X], 0.01f)

        t += 1000
        // Two taps 100 ms apart make a double tap, which doubles the scale from 4/3 to 8/3.
        for (at in longArrayOf(0, 100)) {
            touch(image, t + at, 0, MotionEvent.ACTION_DOWN, 100f, 100f)
            touch(image, t + at, 10, MotionEvent.ACTION_UP, 100f, 100f)
        }
        assertEquals(8f / 3f, matrix(activity)[Matrix.MSCALE_X], 0.01f)

        // Once locked, a drag must leave every matrix value exactly as it was.
        activity.binding.btnLock.performClick()
        assertTrue(activity.binding.btnLock.isActivated)
        val locked = matrix(activity)
        t += 1000
        touch(image, t, 0, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(image, t, 20, MotionEvent.ACTION_MOVE, 200f, 200f)
        touch(image, t, 40, MotionEvent.ACTION_UP, 200f, 200f)
        assertArrayEquals(locked, matrix(activity), 0f)
    }

    @Test
    fun flipMirrorsTheOverlayInPlaceAndTheOpacityBarSetsItsAlpha() {
        val activity = open()
        shown(activity)
        val binding = activity.binding
        val start = matrix(activity)
        // Flip negates the horizontal scale while the vertical translation stays, so the picture
        // mirrors in place; a second flip restores the matrix within 0.001.
        binding.btnFlip.performClick()
        assertTrue(binding.btnFlip.isActivated)
        assertEquals(-start[Matrix.MSCALE_X], matrix(activity)[Matrix.MSCALE_X], 0f)
        assertEquals(start[Matrix.MTRANS_Y], matrix(activity)[Matrix.MTRANS_Y], 0f)
        binding.btnFlip.performClick()
        assertFalse(binding.btnFlip.isActivated)
        assertArrayEquals(start, matrix(activity), 0.001f)

        val opacity = binding.layoutOpacity.rootView
        binding.btnOpacity.performClick()
        assertEquals(View.VISIBLE, opacity.visibility)
        val bar = binding.layoutOpacity.seekBarOpacity as SeekBar
        // A quarter of the bar's maximum sets the overlay's alpha to 0.25.
        bar.progress = bar.max / 4
        assertEquals(0.25f, binding.image.alpha, 0.01f)
        // The same button hides the opacity bar again.
        binding.btnOpacity.performClick()
        assertEquals(View.GONE, opacity.visibility)
    }

    @Test
    fun thePhotoTabsShutterTakesAPictureForTheArDrawingImageFolder() {
        val activity = open()
        val top = activity.binding.layoutCapture
        // The photo tab must be activated and the video tab not, before the shutter is pressed.
        top.tabPhoto.performClick()
        assertTrue(top.tabPhoto.isActivated)
        assertFalse(top.tabVideo.isActivated)
        // Read before the click, as a lower bound for the time in the file name.
        val before = System.currentTimeMillis()
        top.btnShutter.performClick()
        // The request is made on CameraX's threads, so the test waits until the take-picture
        // manager holds one.
        until { activity.imageCapture!!.peek("getTakePictureManager")!!.peek("mCapturingRequest") != null }
        // The camera stand-in never delivers the JPEG: the request stays in flight with its options.
        val request = activity.imageCapture!!.peek("getTakePictureManager")!!.peek("mCapturingRequest")!!
        // The request's file options say where and how the picture will be saved.
        val options = request.peek("mTakePictureRequest")!!.peek("getOutputFileOptions") as ImageCapture.OutputFileOptions
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, options.saveCollection)
        val values = options.contentValues!!
        val millis = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).removePrefix("IMG_").toLong()
        // The name is "IMG_" followed by the capture time in milliseconds, which can't be earlier
        // than the click; for example, IMG_12345 must pair with a DATE_ADDED of 12.
        assertTrue(millis >= before)
        // MediaStore's DATE_ADDED is in seconds
        assertEquals(millis / 1000, values.getAsLong(MediaStore.MediaColumns.DATE_ADDED))
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // Pictures go to DCIM/AR_Drawing/Image as JPEG, in the shared image collection.
        assertEquals("DCIM/AR_Drawing/Image", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
    }

    @Test
    fun theVideoTabsShutterStartsAndStopsARecordingForTheArDrawingVideoFolderWithTheClockShown() {
        val activity = open()
        // The recorder's start and finalize events, as a working encoder sends them, run the clock.
        val listener = RecordingEventListener(activity, 5)
        // CameraX's event factories are called by reflection to build the events the recorder
        // would send; the output options only need to exist.
        val some = MediaStoreOutputOptions.Builder(app.contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).build()
        val audio = event(Class.forName("androidx.camera.video.AudioStats"), "of", 0, null, 0.0, 0L)
        val stats = event(Class.forName("androidx.camera.video.RecordingStats"), "of", 0L, 0L, audio)
        val results = event(Class.forName("androidx.camera.video.OutputResults"), "of", Uri.EMPTY)
        val clock = activity.binding.tvTimeVideoCapture
        // Run twice, so that the clock is also shown to restart after a finalized recording.
        repeat(2) {
            listener.accept(event(VideoRecordEvent::class.java, "start", some, stats) as VideoRecordEvent)
            assertEquals(View.VISIBLE, clock.visibility)
            // Runs the first tick, which shows 00:00.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("00:00", clock.text.toString())
            // 41 steps of 50 ms move the clock 2050 ms, just past 2 s, so it shows 00:02.
            repeat(41) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
            assertEquals("00:02", clock.text.toString())
            // The finalize event hides the clock and drops the timer.
            listener.accept(event(VideoRecordEvent::class.java, "finalize", some, stats, results) as VideoRecordEvent)
            assertEquals(View.INVISIBLE, clock.visibility)
            assertNull(activity.countDownTimer)
        }
        // A finalize event with no error reports the save in a toast.
        assertEquals("Save Success", ShadowToast.getTextOfLatestToast())

        val top = activity.binding.layoutCapture
        // Passing through the photo tab checks that the video tab takes the activation back.
        top.tabPhoto.performClick()
        top.tabVideo.performClick()
        assertTrue(top.tabVideo.isActivated)
        assertFalse(top.tabPhoto.isActivated)
        // The first click starts a recording, which the activity keeps; its options are read from
        // it by reflection.
        top.btnShutter.performClick()
        val recording = activity.recording!!
        val options = recording.peek("getOutputOptions") as MediaStoreOutputOptions
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, options.collectionUri)
        val values = options.contentValues
        // The same rule as for photos applies: "VID_" plus milliseconds, with DATE_ADDED in
        // seconds.
        assertEquals(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).removePrefix("VID_").toLong() / 1000, values.getAsLong(MediaStore.MediaColumns.DATE_ADDED))
        assertEquals("video/mp4", values.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals("DCIM/AR_Drawing/Video", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // The second click stops the recording: it is closed and the activity lets go of it.
        top.btnShutter.performClick()
        assertTrue(recording.isClosed)
        assertNull(activity.recording)

        // The stand-in's encoder takes no input surface, so the recorder ends each recording with an error.
        top.btnShutter.performClick()
        // The screen clears the recording once the recorder ends it, which takes time, so the test
        // waits.
        until { activity.recording == null }
        assertNull(activity.recording)
    }

    @Test
    fun theFlashButtonTurnsTheTorchOnAndOffOnTheFirstVisit() {
        val activity = open()
        val flash = activity.binding.btnFlash
        // The torch changes on the camera's threads, so each click is followed by a wait, and the
        // button's activation follows the torch.
        flash.performClick()
        until { activity.isTorchOn }
        assertTrue(activity.isTorchOn)
        assertTrue(flash.isActivated)
        flash.performClick()
        until { !activity.isTorchOn }
        assertFalse(activity.isTorchOn)
        assertFalse(flash.isActivated)
        // The home button's click listener is the camera's navigation listener.
        assertTrue(shadowOf(activity.binding.btnHome).onClickListener is CameraNavClickListener)
    }

    @Test
    fun theLockedRecordButtonOnlineAsksForARewardedAdAndUnlocksWhenNoneFills() {
        // ads come on through the app's own start: Accept on the policy dialog and the consent answer
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Accepting the policy and letting 3 s pass runs the start path that brings up ads.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAccept).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val activity = open()
        val binding = activity.binding
        val capture = binding.layoutCapture.rootView
        // Recording is locked, so a click shows a dialog whose proBtn asks for a rewarded ad.
        binding.btnCapture.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.proBtn).performClick()
        assertFalse(dialog.isShowing)
        // the rewarded request is out (the full-screen flag is set until its answer)
        assertTrue(AdHelper.isFullScreenShowing)
        // No ad fills in the test, yet recording starts once the answer comes back; the lock icon
        // goes and the full-screen flag is cleared.
        until { activity.isRecording }
        assertTrue(activity.isRecording)
        assertTrue(binding.btnCapture.isActivated)
        assertEquals(View.VISIBLE, capture.visibility)
        assertEquals(View.GONE, binding.icLockReward.visibility)
        assertFalse(AdHelper.isFullScreenShowing)

        // Counted so the next clicks can be shown to open no further dialog.
        val shown = ShadowDialog.getShownDialogs().size
        // A second click on the unlocked button hides the capture panel and shows no dialog.
        binding.btnCapture.performClick()
        assertEquals(View.GONE, capture.visibility)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)

        // Offline, a new screen skips the ad dialog and shows the capture panel on the first
        // click.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = open()
        offline.binding.btnCapture.performClick()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(View.VISIBLE, offline.binding.layoutCapture.rootView.visibility)
    }

    @Test
    fun theScreenShowsTheGestureHintAfterTenSecondsAndItsBackButtonLeavesTheScreen() {
        val activity = open()
        assertNull(activity.dialog)
        // The gesture hint appears only after 10 s of clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val dialog = activity.dialog!!
        assertTrue(dialog.isShowing)
        // The positive button only closes the hint.
        dialog.findViewById<View>(R.id.dialogPositive).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        val other = open()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // The negative button closes the hint and leaves the screen with RESULT_OK.
        other.dialog!!.findViewById<View>(R.id.dialogNegative).performClick()
        assertFalse(other.dialog!!.isShowing)
        assertTrue(other.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(other).resultCode)
    }

    @Test
    fun closeReturnsOkAndHomeOpensTheMainScreenWithTheRatingDialog() {
        val activity = open()
        // Close finishes the screen with RESULT_OK.
        activity.binding.closeButton.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // Home still starts the main screen, with IS_RATE true, even after finish was called.
        activity.binding.btnHome.performClick()
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertTrue(home.getBooleanExtra("IS_RATE", false))
        // The main screen, opened with IS_RATE, shows the rating dialog with its star bar.
        Robolectric.buildActivity(MainActivity::class.java, home).setup()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.starRatingBar))
    }

    @Test
    fun withoutTheCameraPermissionTheScreenAsksForItWithCode100() {
        // With the permission denied, open skips the wait for the camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val activity = open()
        // The screen asks for CAMERA alone, with request code 100, and the camera never becomes
        // ready.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(100, asked.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        assertFalse(activity.isCameraReady)
    }
}
