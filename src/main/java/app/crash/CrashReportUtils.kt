/*
 * Provides runtime permission checks, builders that fill a new l4.c_2 from a throwable, an ANR
 * reason or a saved file, and a full-screen rating dialog. createReport and createAnrReport name
 * entities <prefix><epoch seconds>.json, and createReportFromFile reads that prefix back to
 * recover the type, so the prefix lists in both places must change together. Version names come
 * from the PackageManager of the Context returned by com.facebook.p_2.a().
 */
package app.crash

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.camera.DialogDismissListener
import app.core.DispatchCallback
import com.willy.ratingbar.RotationRatingBar
import java.io.File
import androidx.core.content.ContextCompat
import ar.telmelio.paint.sketch.R
import org.json.JSONArray

object CrashReportUtils {

@JvmField
var askForRating: Boolean = true

/**
 * On API 33 and later only READ_MEDIA_IMAGES is checked; on earlier versions both WRITE_ and
 * READ_EXTERNAL_STORAGE must be granted.
 */
fun hasStoragePermission(context: Context): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_MEDIA_IMAGES,
        ) == PackageManager.PERMISSION_GRANTED
    } else {
        (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        ) == PackageManager.PERMISSION_GRANTED)
                &&
                (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                ) == PackageManager.PERMISSION_GRANTED)
    }
}

fun hasCameraPermission(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.CAMERA,
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * d gets the app versionName, or null if the package lookup fails. e gets the cause's toString
 * when there is a cause, otherwise the throwable's own. f gets a JSON array string of every frame
 * down the cause chain. A null throwable leaves e and f null. Example: a CrashReport at 1234
 * seconds is named crash_log_1234.json.
 */
fun createReport(throwable: Throwable?, type: l4.a_2): l4.c_2 {
    val entity = l4.c_2()
    entity.b = type
    val context: Context = com.facebook.p_2.a()
    val packageName = context.packageName
    var packageInfo: PackageInfo? = null
    try {
        packageInfo = context.packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
    }
    entity.d = packageInfo?.versionName
    entity.e =  throwable?.let {
        if (throwable?.cause == null) {
            throwable.toString()
        } else throwable.cause.toString()
    }
    entity.f =  throwable?.let {
        val frames:JSONArray = JSONArray()
        var error: Throwable? = throwable

        // Walk the cause chain, stopping at a cause that refers to itself
        while (error != null) {
            val stackElements = error.stackTrace

            for (i in stackElements.indices) {
                frames.put(stackElements[i].toString())
            }
            // when compares with equals, which Throwable inherits from Object, so the walk ends
            // when a throwable's cause is the same object.
            when (error) {
                error.cause -> error = null
                else -> error = error.cause
            }
        }
        frames.toString()
    }
    entity.g = System.currentTimeMillis() / 1000
    val buffer = StringBuffer()
    // Types without a prefix here get the literal "Unknown". createReportFromFile recognises no
    // prefix in such a name and maps it back to Unknown.
    buffer.append(
        when (type) {
            l4.a_2.CrashReport -> "crash_log_"
            l4.a_2.CrashShield -> "shield_log_"
            l4.a_2.ThreadCheck -> "thread_check_log_"
            l4.a_2.Analysis -> "analysis_log_"
            l4.a_2.AnrReport -> "anr_log_"
            else -> "Unknown"
        },
    )
    buffer.append(entity.g.toString())
    buffer.append(".json")
    entity.a = buffer.toString()
    return entity
}

/**
 * Unlike createReport, it stores reason and callstack as given and fixes the type and prefix to
 * AnrReport.
 */
fun createAnrReport(reason: String?, callstack: String?): l4.c_2 {
    val entity = l4.c_2()
    entity.b = l4.a_2.AnrReport
    val context: Context = com.facebook.p_2.a()
    val packageName = context.packageName
    var packageInfo: PackageInfo? = null
    try {
        packageInfo = context.packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
    }
    entity.d = packageInfo?.versionName
    entity.e = reason
    entity.f = callstack
    entity.g = System.currentTimeMillis() / 1000

    val buffer = StringBuffer()
    buffer.append("anr_log_")
    buffer.append(entity.g.toString())
    buffer.append(".json")
    entity.a = buffer.toString()
    return entity
}

/**
 * The type comes from the file-name prefix alone; the prefixes don't overlap, so test order
 * doesn't matter. Other fields are set only when readFile returns non-null. Then a missing
 * timestamp gives 0, missing strings give null, and feature_names stays null if it is absent or
 * not an array.
 */
fun createReportFromFile(file: File): l4.c_2 {
    val entity = l4.c_2()
    val filename = file.name
    entity.a = filename
    entity.b =
        if (filename.startsWith("crash_log_")) l4.a_2.CrashReport else if (filename.startsWith("shield_log_")
        ) l4.a_2.CrashShield else if (filename.startsWith("thread_check_log_")) {
            l4.a_2.ThreadCheck
        } else if (filename.startsWith("analysis_log_")) {
            l4.a_2.Analysis
        } else if (filename.startsWith("anr_log_")) {
            l4.a_2.AnrReport
        } else {
            l4.a_2.Unknown
        }
    // Only the file's name is passed, not its path.
    val contents = z.InstrumentUtility.readFile(filename)
    if (contents != null) {
        entity.g = contents.optLong("timestamp", 0)
        entity.d = contents.optString("app_version", null)
        entity.e = contents.optString("reason", null)
        entity.f = contents.optString("callstack", null)
        entity.c = contents.optJSONArray("feature_names")
    }
    return entity
}

/**
 * Shows the rating layout as a borderless, full-screen immersive dialog. If either required view
 * is absent, it throws NullPointerException naming that ID and shows nothing.
 */
fun showRatingDialog(context: Context) {
    val dialog = Dialog(context)
    val layoutId = R.layout.app_rating_dialog
    val view = LayoutInflater.from(context).inflate(layoutId, null, false)
    // missingViewId holds the last ID looked up, so the exception below names the view that was
    // missing.
    var missingViewId = R.id.messageTextView
    val rateIfYouTv = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, missingViewId) as TextView?
    if (rateIfYouTv != null) {
        missingViewId = R.id.starRatingBar
        val starRatingBar = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, missingViewId) as RotationRatingBar?
        if (starRatingBar != null) {
            // The root must be a FrameLayout, or the cast throws ClassCastException.
            val layout = view as FrameLayout
            dialog.let {
                it.requestWindowFeature(Window.FEATURE_NO_TITLE)
                it.setContentView(layout)
                it.window?.let {
                    // MATCH_PARENT size and a transparent background replace the default dialog
                    // frame, so the layout fills the screen.
                    it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    it.decorView.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                )
                    // FLAG_NOT_FOCUSABLE keeps the window from taking key input focus; touches
                    // still reach its views.
                    it.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    )
                }
            }

            starRatingBar.setOnRatingChangeListener(DispatchCallback(25, context, dialog))

            rateIfYouTv.setOnClickListener(DialogDismissListener(dialog, 3))

            dialog.show()
            return
        }
    }
    // Reached when either lookup returned null; getResourceName turns missingViewId into its full
    // resource name for the message.
    val resourceName = view.resources.getResourceName(missingViewId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
}
}
