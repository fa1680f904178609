/*
 * Holds independent top-level helpers for rating snapping, a launch-count lookup, recording which
 * SDK areas appear in a stack trace, RSA key handling, a bounded wait for a key fetched on an
 * executor, sentinel checks and reading a Reader. The only shared state is the two top-level
 * fields: analysisEnabled gates the stack scan, and decimalFormat is built once by
 * getSnappedRating and reused on later calls.
 */
@file:JvmName("AppEventsUtils")

package app.analytics

import A8.v_2
import I7.PartialView
import app.ads.AdTaskRunnable
import android.app.Activity
import android.content.Context
import android.util.Base64
import com.facebook.J_2
import com.facebook.internal.r_2
import com.facebook.internal.t_2
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import java.io.Reader
import java.io.StringWriter
import java.net.MalformedURLException
import java.net.URL
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * When false, logFeatureUsageFromStack returns at once, without writing preferences or building
 * anything.
 */
@JvmField
var analysisEnabled = false

/**
 * Built on first use with an English locale and a '.' separator, so its output always parses back
 * with toFloat.
 */
@JvmField
var decimalFormat: DecimalFormat? = null

fun checkArgument(expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException()
    }
}

/**
 * Maps touch x on one star view to a rating snapped to multiples of offset; bar.tag must be an
 * Int, and it is the result when the snapped fraction is 1. Example: left 100, width 200 and x 190
 * give 0.45; with offset 0.5, round(0.9) = 1 gives a snap of 0.5; tag 3 then yields 3 - (1 - 0.5)
 * = 2.5.
 */
fun getSnappedRating(bar: PartialView, offset: Float, x: Float): Float {
    if (decimalFormat == null) {
        val formatterSymbols = DecimalFormatSymbols(Locale.ENGLISH)
        formatterSymbols.decimalSeparator = '.'
        decimalFormat = DecimalFormat("#.##", formatterSymbols)
    }

    val progress = decimalFormat!!.format((x - bar.left) / bar.width).toFloat()
    val snapRating = Math.round(progress / offset) * offset
    // Formatting again trims float error from the arithmetic, so 2.4999998 becomes 2.5.
    return decimalFormat!!.format((bar.tag as Int) - (1f - snapRating)).toFloat()
}


/**
 * Returns 0 when start is a positive window in milliseconds that has passed since the stored
 * first-start time, or when activity is null. Example: first time 1000, start 500 and now 2000
 * give 1500 < 2000, so 0. With start 0, the stored count is returned whatever its age. A missing
 * first-time entry reads as 0.
 */
fun getStartCount(start: Long, activity: Activity?, prefKey: String?): Int {
    val firstTimeKey = prefKey + "_start_cnt_first_unixtime"
    val countKey = prefKey + "_start_cnt"
    if (start > 0L &&
        (activity?.getSharedPreferences("privonia_pref.dat", Context.MODE_PRIVATE)?.getLong(firstTimeKey, 0L) ?: 0L) + start < System.currentTimeMillis()) {
        return 0
    }
    return activity?.getSharedPreferences("privonia_pref.dat", Context.MODE_PRIVATE)?.getInt(countKey, 0) ?: 0
}

fun logFeatureUsageFromStack(stackOrNull: Throwable?) {
    if (!analysisEnabled || stackOrNull == null) {
        return
    }

    val usedFeatures = HashSet<String?>()

    stackOrNull.stackTrace.forEach {element ->
        val className = element.className

        // The prefix map in t_2.b is filled only while it is empty, under a lock on t_2.a, so
        // concurrent callers populate it once.
        val featuresMap = synchronized(t_2.a) {
            val map = t_2.b
            if (map.isEmpty()) {
                map[r_2.AAM] = arrayOf("com.facebook.appevents.aam.")
                map[r_2.CodelessEvents] = arrayOf("com.facebook.appevents.codeless.")
                map[r_2.CloudBridge] = arrayOf("com.facebook.appevents.cloudbridge.")
                map[r_2.ErrorReport] = arrayOf("com.facebook.internal.instrument.errorreport.")
                map[r_2.AnrReport] = arrayOf("com.facebook.internal.instrument.anrreport.")
                map[r_2.PrivacyProtection] = arrayOf("com.facebook.appevents.ml.")
                map[r_2.SuggestedEvents] = arrayOf("com.facebook.appevents.suggestedevents.")
                map[r_2.RestrictiveDataFiltering] = arrayOf("com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager")
                map[r_2.IntelligentIntegrity] = arrayOf("com.facebook.appevents.integrity.IntegrityManager")
                map[r_2.ProtectedMode] = arrayOf("com.facebook.appevents.integrity.ProtectedModeManager")
                map[r_2.MACARuleMatching] = arrayOf("com.facebook.appevents.integrity.MACARuleMatchingManager")
                map[r_2.BlocklistEvents] = arrayOf("com.facebook.appevents.integrity.BlocklistEventsManager")
                map[r_2.FilterRedactedEvents] = arrayOf("com.facebook.appevents.integrity.RedactedEventsManager")
                map[r_2.FilterSensitiveParams] = arrayOf("com.facebook.appevents.integrity.SensitiveParamsManager")
                map[r_2.EventDeactivation] = arrayOf("com.facebook.appevents.eventdeactivation.")
                map[r_2.OnDeviceEventProcessing] = arrayOf("com.facebook.appevents.ondeviceprocessing.")
                map[r_2.IapLogging] = arrayOf("com.facebook.appevents.iap.")
                map[r_2.Monitoring] = arrayOf("com.facebook.internal.logging.monitor")
            }
            map
        }

        // First feature with a class name prefix matching this stack frame
        var usedFeature = r_2.Unknown
        // Entries are tried in the map's iteration order, so a class matching two features'
        // prefixes counts only for the earlier one.
        for ((key, value) in featuresMap) {
            if (value.any { className.startsWith(it) }) {
                usedFeature = key
                break
            }
        }
        if (usedFeature != r_2.Unknown) {
            val prefs = com.facebook.p_2.a().getSharedPreferences("com.facebook.internal.FEATURE_MANAGER", Context.MODE_PRIVATE)
            val key = "FBSDKFeature$usedFeature"
            prefs.edit().putString(key, "17.0.0").apply()
            usedFeatures.add(usedFeature.toString())
        }
    }

    // Skipped when J_2.c() is false or no frame matched. The set removes duplicate features. The
    // name uses epoch seconds in the analysis_log_ pattern that createReportFromFile maps back to
    // Analysis.
    if (J_2.c() && usedFeatures.isNotEmpty()) {
        val entity = l4.c_2().apply {
            b = l4.a_2.Analysis
            this.c = JSONArray(usedFeatures)
            g = System.currentTimeMillis() / 1000
            a = "analysis_log_${g}.json"
        }
        entity.b()
    }
}

@Throws(
    NoSuchAlgorithmException::class,
    InvalidKeySpecException::class
)
/**
 * Accepts PEM text or bare Base64. It strips the newlines and the BEGIN/END markers, then decodes
 * the rest as an X.509 RSA key. Bad Base64 throws IllegalArgumentException, and non-RSA or
 * malformed key bytes throw InvalidKeySpecException.
 */
fun parsePublicKey(publicKeyString: String): PublicKey {
    var publicKeyString = publicKeyString
    publicKeyString = publicKeyString.replace("\n", "")
    publicKeyString = publicKeyString.replace("-----BEGIN PUBLIC KEY-----", "")
    publicKeyString = publicKeyString.replace("-----END PUBLIC KEY-----", "")
    val data = Base64.decode(publicKeyString, Base64.DEFAULT)
    val spec = X509EncodedKeySpec(data)
    val keyFactory = KeyFactory.getInstance("RSA")
    return keyFactory.generatePublic(spec)
}

/**
 * Verifies the signature of the contents of idTokenString against idTokenSignature
 */
fun verifySignature(
    key: PublicKey?,
    idTokenString: String,
    idTokenSignature: String
): Boolean {
    // Any failure, including a null key or malformed signature Base64, yields false rather than an
    // exception.
    return try {
        val sig = Signature.getInstance("SHA256withRSA")
        sig.initVerify(key)
        sig.update(idTokenString.toByteArray(Charsets.UTF_8))
        // The signature must be URL-safe Base64. The signed text is checked as its UTF-8 bytes.
        sig.verify(Base64.decode(idTokenSignature, Base64.URL_SAFE))
    } catch (e: Exception) {
        false
    }
}

@Throws(
    InterruptedException::class,
    MalformedURLException::class
)
fun fetchOidcKey(keyID: String): String? {
    val url = URL("https",
        "www." + com.facebook.p_2.q,
        "/.well-known/oauth/openid/keys/")

    val lock: ReentrantLock = ReentrantLock()
    val condition = lock.newCondition()

    val publicKey = Ref.ObjectRef<String?>()
    // The task shares the lock and condition, so a signal on that condition ends the wait below
    // early.
    com.facebook.p_2.c().execute(AdTaskRunnable(url,
        publicKey,
        keyID,
        lock,
        condition,
        3))
    lock.lock()
    try {
        // The return value of await is ignored, so a timeout and a signal are treated alike. The
        // result is whatever publicKey.element holds at that moment, or null. An interrupt
        // propagates only after finally unlocks.
        condition.await(5000, TimeUnit.MILLISECONDS)
    } finally {
        lock.unlock()
    }
    return publicKey.element
}

/**
 * The A8.a_2.b sentinel, compared by identity, throws IllegalStateException. Null passes through
 * as null, and any other non-v_2 value throws ClassCastException.
 */
fun getSegment(value: Any?): v_2<*>? {
    if (value === A8.a_2.b) {
        throw IllegalStateException("Does not contain segment")
    }
    return value as v_2<*>?
}

fun isClosed(value: Any?): Boolean = value === A8.a_2.b

/**
 * Copies the reader in 8192-char chunks until read returns -1. An empty reader gives "", and the
 * reader is not closed here.
 */
fun readText(reader: Reader): String {
    val writer = StringWriter()
    val buffer = CharArray(8192)
    var read = reader.read(buffer)
    while (read >= 0) {
        writer.write(buffer, 0, read)
        read = reader.read(buffer)
    }
    return writer.toString()
}
