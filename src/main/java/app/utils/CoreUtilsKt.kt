/*
 * Collects standalone helpers for coroutine resumption, context folding and channel creation, for
 * an HTTP request tagged with device details, for a SHA-1-keyed disk cache, and for small numeric
 * and text tasks. The cache helpers all read the shared diskCache field. They derive every entry
 * name from sha1Hex of the caller's key, so the same string maps to the same entry in each of
 * them. When diskCache is null they return false, null or 0 instead of failing. resumeTask calls
 * findUndispatchedFrame, and callUndeliveredHandler calls addSuppressedCompat, so those pairs must
 * stay in step.
 */
@file:JvmName("CoreUtilsKt")

package app.utils

import A8.u_2

import E.s_2

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Display
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.y_2

import com.google.zxing.qrcode.encoder.ByteMatrix

import api.ApiResult

import app.ad.AdvertisingIdHelper
import app.common.AdException
import app.common.Logger
import app.core.LocationUpdater
import app.dispatch2.HttpRequest

import app.identity.AppInfo

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

import l1.E_2

import v8.B_2
import v8.C0_2
import v8.D0_2
import v8.H_2
import v8.I_2
import v8.r_2
import v8.t_2

import x8.n_2

import kotlinx.coroutines.channels.BufferOverflow

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.internal.Ref

/**
 * Writes the surrounding text and selection under the EditorInfoCompat extras keys, so code that
 * reads them through EditorInfoCompat finds them. Non-null text is copied into a
 * SpannableStringBuilder, and null text is stored as null.
 */
fun EditorInfo.putSurroundingText(
    text: CharSequence?,
    selectionStart: Int,
    selectionEnd: Int,
) {
    // A fresh EditorInfo may have no extras Bundle, and the puts below would then fail on null.
    if (extras == null) {
        extras = Bundle()
    }
    extras.putCharSequence(
        "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
        text?.let { SpannableStringBuilder(it) },
    )
    extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionStart)
    extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
}

fun Exception.stackTraceToString(): String {
    val stringWriter = StringWriter()
    val pw = PrintWriter(stringWriter)
    this.printStackTrace(pw)
    // The flush makes sure everything printed has reached the StringWriter before its contents are
    // read.
    pw.flush()
    return stringWriter.toString()
}

/**
 * Calls block with receiver and this as the continuation argument. A normal return and a thrown
 * failure, wrapped in r_2 with false, both go through handleCoroutineResponse. The wrapped failure
 * is then rethrown from its field a.
 */
fun u_2<*>.invokeSuspendBlock(
    receiver: u_2<*>,
    block: (u_2<*>, Continuation<*>) -> Any?,
): Any? =
    runCatching {
        block.invoke(receiver, this)
    }
        .fold(
            onSuccess = { handleCoroutineResponse(it) },
            onFailure = {
                handleCoroutineResponse(r_2(it, false))
            },
        )

/**
 * COROUTINE_SUSPENDED passes straight through. Any other value is first mapped by R; the B_2.e
 * marker also becomes COROUTINE_SUSPENDED, an r_2 result throws its a, and anything else goes out
 * through B_2.k.
 */
private fun u_2<*>.handleCoroutineResponse(response: Any?): Any? {
    if (response === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val result = R(response)
    if (result === B_2.e) return COROUTINE_SUSPENDED
    if (result is r_2) {
        throw result.a
    }
    return B_2.k(result)
}

/**
 * Returns null unless this continuation is a stack frame and the context holds an element under
 * D0_2.b. Otherwise it finds the nearest C0_2 caller frame, hands it context and result through
 * f0, and returns it.
 */
fun Continuation<*>.findUndispatchedFrame(
    context: CoroutineContext,
    result: Any?,
): C0_2<*>? =
    when {
        this !is CoroutineStackFrame -> null
        context[D0_2.b] == null -> null
        else -> {
            val yieldFrame = findYieldFrame()
            yieldFrame?.f0(context, result)
            yieldFrame
        }
    }

// Walks up the caller frames; only frames above this one are candidates.
private fun CoroutineStackFrame.findYieldFrame(): C0_2<*>? {
    var frame: CoroutineStackFrame = this
    // Reaching an H_2 frame, including this frame itself, ends the search with null. A frame with
    // no caller also yields null.
    while (frame !is H_2<*>) {
        frame = frame.callerFrame ?: return null
        if (frame is C0_2<*>) return frame
    }
    return null
}

// Bit 2 of defaultsMask selects the default SUSPEND overflow strategy.
fun <E> createChannel(
    capacity: Int,
    onBuffer: BufferOverflow,
    defaultsMask: Int,
): x8.c_2<E> {
    val suspendMode = BufferOverflow.SUSPEND
    // When the mask bit is set, onBuffer is ignored. For example, defaultsMask 2 with DROP_LATEST
    // still yields SUSPEND.
    val overflow = if ((defaultsMask and 2) != 0) suspendMode else onBuffer
    // Worked example: capacity 10 with DROP_LATEST and mask 0 goes to the else branch and builds
    // n_2(10, DROP_LATEST). Capacity 0 with a non-suspend strategy is raised to a size-1 n_2.
    // Int.MAX_VALUE ignores the overflow strategy entirely.
    return when (capacity) {
        -2 ->
            if (overflow == suspendMode) {
                x8.c_2(x8.f_2.b, null)
            } else {
                n_2(1, overflow, null)
            }
        -1 -> {
            if (overflow != suspendMode) {
                throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
            }
            n_2(1, BufferOverflow.DROP_OLDEST, null)
        }
        0 ->
            if (overflow == suspendMode) {
                x8.c_2(0, null)
            } else {
                n_2(1, overflow, null)
            }
        Int.MAX_VALUE -> x8.c_2(Int.MAX_VALUE, null)
        else ->
            if (overflow == suspendMode) {
                x8.c_2(capacity, null)
            } else {
                n_2(capacity, overflow, null)
            }
    }
}

/**
 * Sent as the ver query parameter of every fetchApiResponse request.
 */
private const val SDK_VERSION = "8.5.1"

/**
 * Shared by every cache helper below.
 */
@JvmField
var diskCache: Q7.c_2? = null

/**
 * Query parameter names for screen size and location. Each pair is sent only when both of its
 * values are present.
 */
internal const val SCREEN_WIDTH = "scw"

internal const val SCREEN_HEIGHT = "sch"

internal const val LATITUDE = "lati"

internal const val LONGITUDE = "long"

/**
 * Builds the request URL from uri plus fixed, device, locale and location parameters, then runs
 * one HttpRequest with 5000 connect and read timeouts. The returned ApiResult holds the status
 * and, only for a 200 status, the body.
 */
fun fetchApiResponse(
    context: Context,
    uri: String,
    zoneId: String,
    logger: Logger,
    userAgent: String?,
    locationInfo: LocationUpdater,
): ApiResult {
    val currentLocale = Locale.getDefault()
    val uriBuilder = Uri.parse(uri).buildUpon()
    uriBuilder.appendQueryParameter("ver", SDK_VERSION)
    uriBuilder.appendQueryParameter("zoneid", zoneId)
    uriBuilder.appendQueryParameter("tkf", "1")
    val telephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val carrierName = telephonyMgr.simOperator
    // The carr parameter is left out when the device reports an empty operator string.
    if (carrierName.isNotEmpty()) {
        uriBuilder.appendQueryParameter("carr", carrierName)
    }
    uriBuilder.appendQueryParameter("idfa", AdvertisingIdHelper.getAdvertisingId(context))
    // adtk is "0" when limit-ad-tracking is on and "1" otherwise, which is the reverse of the
    // flag.
    uriBuilder.appendQueryParameter(
        "adtk",
        if (AdvertisingIdHelper.isLimitAdTrackingEnabled(context)) "0" else "1",
    )
    uriBuilder.appendQueryParameter("ua", userAgent)
    uriBuilder.appendQueryParameter("dvmd", Build.MODEL)
    uriBuilder.appendQueryParameter("apid", context.packageName.lowercase(Locale.getDefault()))
    uriBuilder.appendQueryParameter("lang", currentLocale.language)
    uriBuilder.appendQueryParameter("apnm", AppInfo.getAppName(context))
    uriBuilder.appendQueryParameter("ran", s_2.f.toString())
    // A reflection failure leaves the point at 0,0, and then neither size parameter is sent.
    val deviceSize = determineDeviceResolution(context)
    if (deviceSize.x > 0) {
        if (deviceSize.y > 0) {
            uriBuilder.appendQueryParameter(SCREEN_WIDTH, deviceSize.x.toString())
            uriBuilder.appendQueryParameter(SCREEN_HEIGHT, deviceSize.y.toString())
        }
    }
    if (locationInfo.latitude.isNotEmpty() && locationInfo.longitude.isNotEmpty()) {
        uriBuilder.appendQueryParameter(LATITUDE, locationInfo.latitude)
        uriBuilder.appendQueryParameter(LONGITUDE, locationInfo.longitude)
    }
    logger.log(3, "Api", "apiZoneId=$zoneId")
    logger.log(3, "Api", "apiurl=${uriBuilder.build()}")
    val requestUrl = uriBuilder.build().toString()
    val apiResult = ApiResult()
    apiResult.response = ""
    // These defaults remain when an AdException is thrown, and response stays empty for any
    // status other than 200. Other exception types are not caught here.
    apiResult.statusCode = -2
    try {
        val request = HttpRequest()
        request.setUrl(requestUrl)
        request.connectTimeout = 5000
        request.readTimeout = 5000
        // The ua query parameter is always appended above, but the request header is set only for
        // a non-null, non-empty agent.
        if (userAgent != null && userAgent.isNotEmpty()) {
            request.setUserAgent(userAgent)
        }
        request.execute()
        apiResult.statusCode = request.statusCode
        // Any non-200 status is copied into statusCode while response stays empty.
        if (apiResult.statusCode == 200) {
            apiResult.response = request.body
            logger.log(3, "Api", "apiResult.response=" + apiResult.response)
        } else {
            logger.error("Api", "STATUS_CODE=" + apiResult.statusCode)
        }
    } catch (e: AdException) {
        logger.error("Api", e.message)
    }
    return apiResult
}

/**
 * Reads the full display size through getRealSize, looked up by reflection. Any exception is
 * printed and swallowed, so callers must treat a 0 coordinate as unknown.
 */
private fun determineDeviceResolution(context: Context): Point {
    val display =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display
        } else {
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        }
    val size = Point()
    try {
        Display::class.java.getMethod("getRealSize", Point::class.java).invoke(display, size)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return size
}

internal const val DISK_CACHE_LOG_PRIORITY = Log.INFO

private const val CACHE_HASH_ALGO = "SHA-1"

internal const val DEFAULT_IS_NOT_SENT_INVALID_DISKCACHE = false

/**
 * Hashes the UTF-8 bytes with SHA-1 and writes each digest byte as two hex digits, giving 40
 * lowercase characters. A byte of -1 formats as "FF" and becomes "ff". Any exception yields "",
 * which would then serve as the cache key.
 */
fun String.sha1Hex(): String =
    runCatching {
        val bytes = toByteArray(Charsets.UTF_8)
        StringBuilder()
            .apply {
                MessageDigest.getInstance(CACHE_HASH_ALGO)
                    .apply { update(bytes, 0, bytes.size) }
                    .run { digest() }
                    .forEach { append(String.format("%02X", it)) }
            }
            .toString().lowercase(Locale.US)
    }.getOrElse { "" }

/**
 * Copies inputStream into a new cache entry keyed by sha1Hex(hostUrl) and returns true only when
 * the edit is committed. The input stream is never closed here, so the caller still owns it.
 */
fun putToDiskCache(
    inputStream: BufferedInputStream,
    hostUrl: String,
): Boolean {
    if (diskCache == null) {
        return false
    }

    Logger.getInstance().log(DISK_CACHE_LOG_PRIORITY, "GNSCacheService", FUNC_PUT_TO_DISK_CACHE + " createValidDiskCacheKey(key)=" + hostUrl.sha1Hex())
    var editor: E_2? = null
    var out: BufferedOutputStream? = null
    try {
        // A null editor from b ends the call with false and nothing written.
        editor = diskCache!!.b(hostUrl.sha1Hex())
        if (editor == null) {
            return false
        }

        // open a new output stream
        out = BufferedOutputStream(editor.a())

        // Copies in 16384-byte reads until read returns -1. A 40000-byte stream takes at least
        // three writes, for example 16384, 16384 and 7232 bytes.
        val buffer = ByteArray(16 * 1024)
        do {
            val bufferLength = inputStream.read(buffer)
            if (bufferLength == -1) {
                break
            }
            out!!.write(buffer, 0, bufferLength)
        } while (true)

        // flush the stream
        out!!.flush()
        out.close()

        val cache = diskCache!!
        // Locks the same cache object that getMaxSize locks. A null k is thrown as
        // IllegalStateException, which the catch below turns into false.
        synchronized(cache) {
            if (cache.k == null) {
                throw IllegalStateException("cache is closed")
            }
            cache.s()
            cache.k.flush()
        }

        // The editor's c flag picks the branch: when it is set, the entry is handed to c with
        // false, then removed through k with the key held in d, and the call reports false.
        if (editor.c) {
            // discard the failed edit
            Q7.c_2.c(editor.g as Q7.c_2, editor, false)
            (editor.g as Q7.c_2).k((editor.d as Q7.b_2).a)
            return false
        } else {
            // commit the data
            Q7.c_2.c(editor.g as Q7.c_2, editor, true)
        }

        Logger.getInstance().log(DISK_CACHE_LOG_PRIORITY, "GNSCacheService", FUNC_PUT_TO_DISK_CACHE + " editor.commit()")
    } catch (e: Exception) {
        // Every thrown failure ends here with false. An IOException from editor.b() is swallowed so that
        // result still stands.
        Logger.getInstance().error("GNSCacheService", "Unable to put to DiskLruCache. " + e.message)
        // runCatching keeps a failing close from escaping the catch block.
        runCatching { out?.close() }

        // abort the pending edit
        if (editor != null) {
            try {
                editor.b()
            } catch (e1: IOException) {
                // nothing to do here
            }
        }
        return false
    }
    Logger.getInstance().log(DISK_CACHE_LOG_PRIORITY, "GNSCacheService", FUNC_PUT_TO_DISK_CACHE + " ret=true")
    return true
}

private const val FUNC_PUT_TO_DISK_CACHE = "putToDiskCache"

private const val NORMAL_EXT = ".0"

/**
 * Builds the path as the cache's b, a separator, sha1Hex of this string and ".0". The hash matches
 * the key putToDiskCache uses for the same string. Returns null when no cache is set, and says
 * nothing about whether the file exists.
 */
fun String.getCacheFilePath(): String? =
    diskCache?.let { diskCacheSnapshot ->
        buildString {
            append(diskCacheSnapshot.b)
            append(File.separator)
            append(this@getCacheFilePath.sha1Hex())
            append(NORMAL_EXT)
        }
    }

fun getMaxSize(): Long {
    // Reads h under the cache's lock. A missing cache is logged and reported as 0.
    return diskCache?.let { cache -> synchronized(cache) { cache.h } } ?: run {
        Logger.getInstance().error("GNSCacheService", FUNC_GET_MAX_SIZE + " sDiskLruCache is null")
        0L
    }
}

private const val FUNC_GET_MAX_SIZE = "getMaxSize"

/**
 * True only when g finds an entry for the hashed key. A missing cache or any exception yields
 * false.
 */
fun containsDiskCacheKey(key: String): Boolean =
    diskCache?.let { diskCache ->
        runCatching {
            diskCache.g(key.sha1Hex()) != null
        }
            .getOrDefault(DEFAULT_IS_NOT_SENT_INVALID_DISKCACHE)
    } ?: DEFAULT_IS_NOT_SENT_INVALID_DISKCACHE

fun Throwable.addSuppressedCompat(exception: Throwable) {
    // Adding an exception to itself is skipped, since Throwable.addSuppressed rejects
    // self-suppression. That method exists from API 19, so for lower reported versions the call
    // goes through i8.a_2.a, if that is set.
    if (this !== exception) {
        val sdkVersion = j8.a_2.a
        if (sdkVersion != null && sdkVersion < 19) {
            i8.a_2.a?.invoke(this, exception)
        } else {
            (this as java.lang.Throwable).addSuppressed(exception)
        }
    }
}

// Counts runs of five or more equal cells, adding (length - 2) for each such run.
fun countRunPenalty(matrix: ByteMatrix, horizontal: Boolean): Int {
    // Horizontal mode walks rows, where outer is the row index, and vertical mode walks columns.
    // Example: a row 0,0,0,0,0,0,1 has a run of six, so the change at the seventh cell adds 6 - 2
    // = 4.
    val outer = if (horizontal) matrix.height else matrix.width
    val inner = if (horizontal) matrix.width else matrix.height
    val cells = matrix.array
    var penalty = 0
    for (i in 0 until outer) {
        // The value -1 only starts each line, so the first cell resets runLength to 1.
        var previous: Byte = -1
        var runLength = 0
        for (j in 0 until inner) {
            val cell = if (horizontal) cells[i][j] else cells[j][i]
            if (cell == previous) {
                runLength++
            } else {
                if (runLength >= 5) {
                    penalty += runLength - 2
                }
                runLength = 1
                previous = cell
            }
        }
        // A run that reaches the end of a line never meets a differing cell, so it is scored here.
        if (runLength >= 5) {
            penalty += runLength - 2
        }
    }
    return penalty
}

fun bindUndeliveredHandler(
    handler: (Any?) -> Unit,
    element: Any?,
    context: CoroutineContext,
): L0.o_2 = L0.o_2(2, handler, element, context)

/**
 * Runs handler on element and returns the exception to carry forward. On the first failure, or
 * when previous already wraps the same throwable, it returns a new y_2 with that cause. Later
 * failures are attached to previous as suppressed, so passing the result back in on the next call
 * gathers all of them into one exception.
 */
fun callUndeliveredHandler(
    handler: (Any?) -> Unit,
    element: Any?,
    previous: y_2?,
): y_2? {
    try {
        handler.invoke(element)
    } catch (e: Throwable) {
        if (previous == null || previous.cause === e) {
            return y_2("Exception in undelivered element handler for $element", e)
        }
        previous.addSuppressedCompat(e)
    }
    return previous
}

fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
    if (first == second) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    val upperFirst = first.uppercaseChar()
    val upperSecond = second.uppercaseChar()
    // Comparing the uppercase forms and then their lowercase forms also covers characters whose
    // case mappings are not one-to-one. For example, 'a' and 'A' match on the first test.
    return upperFirst == upperSecond || upperFirst.lowercaseChar() == upperSecond.lowercaseChar()
}

/**
 * If neither context yields true from the t_2.d fold, the result is a plain plus. Otherwise
 * original is folded through t8.g_2, which is given the leftover reference so it can work with the
 * rest of appended. Appended is refolded through t_2.c only when its own t_2.d check was true. The
 * folded part comes first and the leftover is added after it.
 */
fun foldCopies(
    original: CoroutineContext,
    appended: CoroutineContext,
    isNewCoroutine: Boolean,
): CoroutineContext {
    val originalHasCopyable: Boolean = original.fold(false, t_2.d)
    val appendedHasCopyable: Boolean = appended.fold(false, t_2.d)
    if (!originalHasCopyable && !appendedHasCopyable) {
        return original.plus(appended)
    }
    val leftover = Ref.ObjectRef<CoroutineContext>()
    leftover.element = appended
    val folded = original.fold<CoroutineContext>(EmptyCoroutineContext, t8.g_2(1, leftover, isNewCoroutine))
    if (appendedHasCopyable) {
        leftover.element = leftover.element.fold<CoroutineContext>(EmptyCoroutineContext, t_2.c)
    }
    return folded.plus(leftover.element)
}

fun elementForKey(
    element: CoroutineContext.Element,
    key: CoroutineContext.Key<*>,
): CoroutineContext.Element? = if (element.key != key) null else element

/**
 * Only modes 1 and 2 count, and every other integer is false.
 */
fun isCancellableMode(mode: Int): Boolean = mode == 1 || mode == 2

fun minusKeyOf(
    element: CoroutineContext.Element,
    key: CoroutineContext.Key<*>,
): CoroutineContext = if (element.key == key) EmptyCoroutineContext else element

/**
 * The match is case-sensitive, so "get" or "head" returns true.
 */
fun permitsRequestBody(method: String): Boolean = method != "GET" && method != "HEAD"

/**
 * Reads the whole file as UTF-8. use closes the reader, and with it the file stream, even when
 * reading throws.
 */
fun readFileText(file: File): String {
    val charset: Charset = Charsets.UTF_8
    return InputStreamReader(FileInputStream(file), charset).use { it.readText() }
}

/**
 * Builds a Result from the state read by g: it is a failure when d gives an exception and
 * otherwise holds the value from e. On the dispatched path it resumes the inner continuation g
 * with its context switched by A8.a_2.e using i. The old value is put back in finally, unless a
 * frame found by findUndispatchedFrame reports false from e0.
 */
fun I_2<*>.resumeTask(delegate: Continuation<Any?>, dispatchedPath: Boolean) {
    val state = g()
    val exception = d(state)
    val result: Result<Any?> = if (exception != null) Result.failure(exception) else Result.success(e(state))
    if (dispatchedPath) {
        val dispatched = delegate as A8.i_2<Any?>
        val continuation = dispatched.g
        val context = continuation.context
        val oldValue = A8.a_2.e(context, dispatched.i)
        val completion = if (oldValue !== A8.a_2.f) continuation.findUndispatchedFrame(context, oldValue) else null
        try {
            continuation.resumeWith(result)
        } finally {
            if (completion == null || completion.e0()) {
                A8.a_2.b(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

fun roundDoubleToInt(value: Double): Int {
    if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    // Values beyond the Int range clamp, so 3.0e9 gives Int.MAX_VALUE. In-range values use
    // Math.round, which rounds halves upward: -2.5 gives -2.
    return if (value > Int.MAX_VALUE.toDouble()) {
        Int.MAX_VALUE
    } else if (value < Int.MIN_VALUE.toDouble()) {
        Int.MIN_VALUE
    } else {
        Math.round(value).toInt()
    }
}

fun roundFloatToInt(value: Float): Int {
    if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    // Math.round on a Float already saturates to the Int range. The explicit NaN check is needed
    // because Math.round would otherwise return 0.
    return Math.round(value)
}
