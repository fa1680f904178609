/*
 * Routes callbacks from camera preview, Remote Config tasks, AdMob native and interstitial ads,
 * and a SQLite event store through one class. The kind field and three untyped slots choose which
 * body runs and supply its inputs. Each interface method casts first, second and third to the
 * types its branch expects, so the object must be built with the matching kind and argument order
 * or a ClassCastException follows. Some bodies create further instances: onNativeAdLoaded
 * registers a kind 15 paid listener, and execute runs a kind 7 insert through the store's
 * inTransaction before scheduling. The apply branches take a SQLiteDatabase or a Cursor and write
 * or read the events, transport_contexts, event_payloads, event_metadata and
 * global_log_event_state tables.
 */
package app.events

import adtracking.AdFlags
import ads.SwitchableHandler
import app.ads2.FullScreenAdCallback
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log
import builders.EventBuilder
import camera.AdRequest2
import cameracore.SurfaceRequest
import cameracore.TransformationInfo
import cameracore.TransformationInfoListener
import clock.Clock
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import common.MultiHolder
import configstore.ConfigContainer
import configstore.RealtimeHandler
import cursors.CursorReader
import encoding.Encoding
import app.holder.AdHolder
import installations.AuthToken
import logging.Logging
import metrics.ClientMetrics
import metrics.DropReason
import metrics.DroppedCount
import metrics.GlobalMetrics
import metrics.SourceMetrics
import metrics.StorageStats
import metrics.TimeWindow
import persistence.EventStore
import data.eventstore.PersistedEvent
import persistence.StoreCallback
import persistence.StoreConfig
import persistence.StoreFunction
import preview.PreviewBinding
import preview.StreamState
import preview.StreamStateObserver
import preview.SurfaceViewImplementation
import priority.PriorityMapping
import remoteconfig.ActivationContinuation
import remoteconfig.ConfigActivator
import remoteconfig.RealtimeException
import scheduling.WorkScheduler
import shared.DropRecord
import synchronization.CriticalSection
import transport.EncodedPayload
import transport.EventInternal
import transport.TransportContext
import upload.EventUploader
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Executor

// One callback object shared by many call sites; kind selects which body runs.
class TaggedCallback(
    @JvmField
    val kind: Int,
    @JvmField
    val first: Any?,
    @JvmField
    val second: Any?,
    @JvmField
    val third: Any?
) : TransformationInfoListener, CriticalSection, StoreFunction,
    Continuation<Any?, Any?>, OnPaidEventListener,
    NativeAd.OnNativeAdLoadedListener {

    /**
     * Ignores kind; first, second and third must be a PreviewBinding, an AdRequest2 and a
     * SurfaceRequest. It copies the new transformation info onto previewView.d, together with the
     * surface request's resolution and a flag that is true only when the camera's lensFacing()
     * returns 0. It then sets previewView.f and calls previewView.a().
     */
    override fun onTransformationChanged(transformationInfo: TransformationInfo) {
        val binding = first as PreviewBinding
        val camera = second as AdRequest2
        val surfaceRequest = third as SurfaceRequest
        com.facebook.appevents.SdkUtils.logDebug(
            "PreviewView",
            "Preview transformation info updated. " + transformationInfo
        )
        val isFrontCamera = camera.cameraInfo().lensFacing() == 0
        val previewView = binding.previewView
        val transformation = previewView.d
        val resolution = surfaceRequest.resolution
        com.facebook.appevents.SdkUtils.logDebug(
            "PreviewTransform",
            "Transformation info set: " + transformationInfo + " " + resolution + " " + isFrontCamera
        )
        transformation.cropRect = transformationInfo.cropRect
        transformation.rotationDegrees = transformationInfo.rotationDegrees
        // targetRotation is read once, so the value stored on d and the value checked below are
        // the same.
        val targetRotation = transformationInfo.targetRotation.also { transformation.targetRotation = it }
        transformation.resolution = resolution
        transformation.isFrontCamera = isFrontCamera
        transformation.hasCameraTransform = transformationInfo.hasCameraTransform
        transformation.sensorToBufferTransform = transformationInfo.sensorToBufferTransform
        // When target rotation is -1, f becomes true whatever c holds. Otherwise f is true only
        // when c is a SurfaceViewImplementation.
        if (targetRotation != -1) {
            val implementation = previewView.c
            previewView.f = implementation is SurfaceViewImplementation
        } else {
            previewView.f = true
        }
        // a() is called last, after every field above has been assigned for this update.
        previewView.a()
    }

    /**
     * For kind 10 it decides whether a fetched config is activated; any other kind opens the
     * realtime HTTP connection. The task argument is never read. Both branches call getResult on
     * the tasks in second and third without waiting, and Task.getResult throws if a task is not
     * yet complete, so those tasks must already be done.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            10 -> {
                val activator = first as ConfigActivator
                val fetchedTask = second as Task<*>
                val activatedTask = third as Task<*>
                val resultTask: Task<*>
                // Returns false without writing when the fetch failed or produced null. It also
                // returns false when the activated task succeeded with a non-null container whose
                // content equals the fetched content. A failed activated task does not block
                // activation: the fetched container is still put.
                if (fetchedTask.isSuccessful() && fetchedTask.getResult() != null) {
                    val fetched = fetchedTask.getResult() as ConfigContainer
                    if (activatedTask.isSuccessful()) {
                        val activated = activatedTask.getResult() as ConfigContainer?
                        if (activated != null && fetched.content.equals(activated.content)) {
                            return Tasks.forResult(false)
                        }
                    }
                    val putTask = activator.activatedConfigs.put(fetched)
                    // The put task is continued with ActivationContinuation on the activator's
                    // executor, so the returned task's result comes from that continuation.
                    resultTask = putTask.continueWith(activator.executor, ActivationContinuation(activator))
                } else {
                    resultTask = Tasks.forResult(false)
                }
                return resultTask
            }

            else -> {
                val handler = first as RealtimeHandler
                val tokenTask = second as Task<*>
                val idTask = third as Task<*>
                val resultTask: Task<*>
                // Token failure is checked before ID failure. When both failed, the exception
                // message names the token and wraps the token task's exception.
                if (!tokenTask.isSuccessful()) {
                    resultTask = Tasks.forException<Any>(RealtimeException(
                        "Firebase Installations failed to get installation auth token for config update listener connection.",
                        tokenTask.getException()
                    ))
                } else if (!idTask.isSuccessful()) {
                    resultTask = Tasks.forException<Any>(RealtimeException(
                        "Firebase Installations failed to get installation ID for config update listener connection.",
                        idTask.getException()
                    ))
                } else {
                    val connection: HttpURLConnection
                    try {
                        var url: URL?
                        try {
                            url = URL(handler.buildRealtimeUrl(handler.namespace))
                        } catch (e: MalformedURLException) {
                            Log.e("FirebaseRemoteConfig", "URL is malformed")
                            url = null
                        }
                        // URL.openConnection only creates the connection object. An IOException
                        // thrown here or while setting headers returns a failed task wrapping it
                        // in a RealtimeException.
                        connection = url!!.openConnection() as HttpURLConnection
                        val token = (tokenTask.getResult() as AuthToken).token
                        handler.setRequestHeaders(
                            connection,
                            idTask.getResult() as String?,
                            token
                        )
                    } catch (e: IOException) {
                        return Tasks.forException<Any>(RealtimeException(
                            "Failed to open HTTP stream connection",
                            e
                        ))
                    }
                    // On success the task's result is the HttpURLConnection built above, carrying
                    // the installation ID and token headers.
                    resultTask = Tasks.forResult(connection)
                }
                return resultTask
            }
        }
    }

    /**
     * Ignores kind; first, second and third must be a PreviewBinding, a StreamStateObserver and an
     * AdRequest2. It detaches the observer from previewView.h, cancels the observer's pending
     * future and removes it as a capture callback from the camera.
     */
    fun cancelPending() {
        val binding = first as PreviewBinding
        val observer = second as StreamStateObserver
        val camera = third as AdRequest2
        val activeObserver = binding.previewView.h
        // compareAndSet clears h only while h still holds this observer. The loop retries only
        // while h still refers to it, so if h now holds something else, h is left untouched and no
        // IDLE update is sent.
        do {
            if (activeObserver.compareAndSet(observer, null)) {
                observer.updateState(StreamState.IDLE)
                break
            }
        } while (activeObserver.get() === observer)
        val flowFuture = observer.flowFuture
        if (flowFuture != null) {
            // cancel(false) does not interrupt a running task. Clearing the field afterwards means
            // a repeated call finds nothing to cancel.
            flowFuture.cancel(false)
            observer.flowFuture = null
        }
        // The capture callback is removed even when h no longer held this observer.
        camera.cameraInfoInternal().removeCaptureCallback(observer)
    }

    /**
     * Ignores kind; first, second and third must be an AdHolder, a SwitchableHandler and a String
     * log tag. It stores the loaded ad in the holder, clears isLoading and posts the ad to
     * liveData. It then attaches a kind 15 paid listener whose slots hold the handler, the holder
     * and the ad, matching the casts in onPaidEvent's kind 15 branch.
     */
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val nativeHolder = first as AdHolder
        val adCallBack = second as SwitchableHandler
        val tag = third as String
        nativeHolder.ad = nativeAd
        nativeHolder.isLoading = false
        nativeHolder.liveData.value = nativeAd
        nativeAd.setOnPaidEventListener(TaggedCallback(15, adCallBack, nativeHolder, nativeAd))
        // Only mode 0 sets the global AdFlags.nativeAdLoaded flag; other modes leave it as it was.
        when (adCallBack.mode) {
            0 -> {
                AdFlags.nativeAdLoaded = true
            }

            else -> {}
        }
        Log.d(tag, "onAdLoaded")
    }

    /**
     * Reports paid-ad revenue. adSource starts as "GoogleAdmob" and is replaced by the mediation
     * adapter class name when one is available. Kinds 13 and 16 and the default branch pass
     * value!!, so a null value throws there, while kind 15 ignores a null value.
     */
    override fun onPaidEvent(value: AdValue?) {
        var adSource = "GoogleAdmob"
        when (kind) {
            13 -> {
                val adCallBack = first as FullScreenAdCallback
                val nativeHolder = second as AdHolder
                val nativeAd = third as NativeAd
                // The ad unit is taken from the holder's adId(), not from the ad in third. A
                // missing response info or adapter name keeps the default source.
                val adUnit = nativeHolder.adId()
                val responseInfo = nativeAd.getResponseInfo()
                if (responseInfo != null) {
                    val mediationAdapterClassName = responseInfo.getMediationAdapterClassName()
                    if (mediationAdapterClassName != null) {
                        adSource = mediationAdapterClassName
                    }
                }
                adCallBack.onAdRevenue(value!!, adUnit, adSource)
                return
            }

            15 -> {
                val adCallBack = first as SwitchableHandler
                val nativeHolder = second as AdHolder
                val nativeAd = third as NativeAd
                if (value != null) {
                    val adUnit = nativeHolder.adId()
                    val responseInfo = nativeAd.getResponseInfo()
                    if (responseInfo != null) {
                        responseInfo.getMediationAdapterClassName()
                    }
                    // Both mode branches send the same Adjust report. Micros become currency
                    // units, so 1,250,000 micros in EUR is reported as 1.25 EUR, with source
                    // "admob_sdk" and the holder's ad unit.
                    when (adCallBack.mode) {
                        0 -> {
                            val adjustAdRevenue = AdjustAdRevenue("admob_sdk")
                            adjustAdRevenue.setRevenue(
                                (value.getValueMicros().toDouble() / 1000000),
                                value.getCurrencyCode()
                            )
                            adjustAdRevenue.setAdRevenueUnit(adUnit)
                            Adjust.trackAdRevenue(adjustAdRevenue)
                        }

                        else -> {
                            val adjustAdRevenue = AdjustAdRevenue("admob_sdk")
                            adjustAdRevenue.setRevenue(
                                (value.getValueMicros().toDouble() / 1000000),
                                value.getCurrencyCode()
                            )
                            adjustAdRevenue.setAdRevenueUnit(adUnit)
                            Adjust.trackAdRevenue(adjustAdRevenue)
                        }
                    }
                }
                return
            }

            16 -> {
                val adCallback = first as FullScreenAdCallback
                val interHolder = second as AdHolder
                val interstitialAd = third as InterstitialAd
                // The ad unit id comes from the InterstitialAd currently stored in the holder, and
                // a null holder ad throws here. The mediation name comes from the ad in third.
                val loadedAd = (interHolder.ad as InterstitialAd?)!!
                val adUnitId = loadedAd.getAdUnitId()
                val mediationAdapterClassName = interstitialAd.getResponseInfo().getMediationAdapterClassName()
                adCallback.onAdRevenue(
                    value!!,
                    adUnitId,
                    if (mediationAdapterClassName != null) mediationAdapterClassName else adSource
                )
                return
            }

            else -> {
                // This branch does the same as kind 13: the holder's ad unit, the adapter name
                // when present, and value!! passed to onAdRevenue.
                val adCallBack = first as FullScreenAdCallback
                val nativeHolder = second as AdHolder
                val nativeAd = third as NativeAd
                val adUnit = nativeHolder.adId()
                val responseInfo = nativeAd.getResponseInfo()
                if (responseInfo != null) {
                    val mediationAdapterClassName = responseInfo.getMediationAdapterClassName()
                    if (mediationAdapterClassName != null) {
                        adSource = mediationAdapterClassName
                    }
                }
                adCallBack.onAdRevenue(value!!, adUnit, adSource)
                return
            }
        }
    }

    /**
     * Ignores kind; first, second and third must be an EventUploader, a TransportContext and an
     * EventInternal. It persists the event and then schedules upload for the context.
     */
    override fun execute(): Any? {
        val uploader = first as EventUploader
        val transportContext = second as TransportContext
        val event = third as EventInternal
        val store = uploader.eventStore as EventStore
        val eventPriority = transportContext.priority
        val transportName = event.transportName
        val logTag = "TRuntime.".plus("SQLiteEventStore")
        // The message is only built when debug logging is enabled for this tag.
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(
                logTag,
                ("Storing event with priority=" + eventPriority + ", name=" + transportName + " for destination " + transportContext.backendName)
            )
        }
        // inTransaction receives a kind 7 instance whose slots match the casts in apply's kind 7
        // branch. The scheduler call runs only after inTransaction returns, with arguments 1 and
        // false, and execute always returns null.
        store.inTransaction(TaggedCallback(
            7,
            store,
            event,
            transportContext
        ))
        (uploader.scheduler as WorkScheduler).schedule(transportContext, 1, false)
        return null
    }

    /**
     * first is always the EventStore. Kind 6 runs cleanup statements on a database, kind 7 inserts
     * one event and returns its row id or -1, kind 8 reads event rows from a cursor into a list,
     * and any other kind builds ClientMetrics from a cursor of dropped-event counts.
     */
    override fun apply(input: Any?): Any? {
        val store = first as EventStore
        when (kind) {
            6 -> {
                val deleteSql = second as String
                val selectSql = third as String
                val database = input as SQLiteDatabase
                // The caller-supplied delete statement runs first. The select result then goes to
                // StoreCallback(store, 2). Last, every event row with 16 or more attempts is
                // deleted.
                database.compileStatement(deleteSql).execute()
                EventStore.tryWithCursor(
                    database.rawQuery(selectSql, null),
                    StoreCallback(store, 2)
                )
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16")
                    .execute()
                return null
            }

            7 -> {
                val event = second as EventInternal
                val transportContext = third as TransportContext
                val database = input as SQLiteDatabase
                // Storage size is page_size times page_count; for example, 4,096-byte pages times
                // 2,560 pages gives 10,485,760 bytes. When that reaches
                // config.maxStorageSizeInBytes, one CACHE_FULL drop is recorded for the transport
                // name, and -1 is returned with nothing inserted.
                val pageCount: Long =
                    store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val storageSize: Long = store.database().compileStatement("PRAGMA page_size")
                    .simpleQueryForLong() * pageCount
                val config = store.config
                if (storageSize >= config.maxStorageSizeInBytes) {
                    store.recordLogEventDropped(DropRecord(
                        1L, event.transportName, DropReason.CACHE_FULL
                    ))
                    return -1L
                }
                // A transport context is reused when it already has a row. A new one starts with
                // next_request_ms 0. Extras are stored as Base64 with default flags and are left out
                // when null.
                val existingContextId = EventStore.getTransportContextId(database, transportContext)
                val contextId: Long
                if (existingContextId != null) {
                    contextId = existingContextId
                } else {
                    val contextValues = ContentValues()
                    contextValues.put("backend_name", transportContext.backendName)
                    contextValues.put("priority", PriorityMapping.toInt(transportContext.priority))
                    contextValues.put("next_request_ms", 0)
                    val extras = transportContext.extras
                    if (extras != null) {
                        contextValues.put(
                            "extras", Base64.encodeToString(extras, Base64.DEFAULT)
                        )
                    }
                    contextId = database.insert("transport_contexts", null, contextValues)
                }
                // A payload no longer than maxBlobByteSizePerRow is stored inline in the events
                // row. A larger one leaves an empty blob there with inline false, and its bytes go
                // to event_payloads.
                val payload = event.encodedPayload.bytes
                val length = payload.size
                val maxBlobSize = config.maxBlobByteSizePerRow
                val inline = length <= maxBlobSize
                val eventValues =
                    ContentValues()
                eventValues.put("context_id", contextId)
                eventValues.put(
                    "transport_name", event.transportName
                )
                eventValues.put(
                    "timestamp_ms", event.eventMillis
                )
                eventValues.put("uptime_ms", event.uptimeMillis)
                eventValues.put(
                    "payload_encoding", event.encodedPayload.encoding.name
                )
                eventValues.put("code", event.code)
                eventValues.put("num_attempts", 0)
                eventValues.put("inline", inline)
                eventValues.put(
                    "payload", if (inline) payload else ByteArray(0)
                )
                val insert: Long = database.insert("events", null, eventValues)
                if (!inline) {
                    // Payloads larger than one row are stored in numbered chunks.
                    val chunkCount = Math.ceil(
                        (payload.size.toDouble() / maxBlobSize)
                    ).toInt()
                    var sequence = 1
                    while (sequence <= chunkCount) {
                        val chunk = Arrays.copyOfRange(
                            payload,
                            (sequence - 1) * maxBlobSize, Math.min(sequence * maxBlobSize, payload.size)
                        )
                        val chunkValues = ContentValues()
                        // Each chunk row is keyed by the events row id returned from the insert
                        // above, and sequence numbers start at 1.
                        chunkValues.put("event_id", insert)
                        chunkValues.put("sequence_num", sequence)
                        chunkValues.put("bytes", chunk)
                        database.insert("event_payloads", null, chunkValues)
                        sequence++
                    }
                }
                // One event_metadata row is written per autoMetadata entry, keyed by the same
                // event id; an empty map adds none.
                for (entry in Collections.unmodifiableMap(event.autoMetadata)
                    .entries) {
                    val metadataValues = ContentValues()
                    metadataValues.put("event_id", insert)
                    metadataValues.put(
                        "name",
                        entry.key as String?
                    )
                    metadataValues.put(
                        "value",
                        entry.value as String?
                    )
                    database.insert("event_metadata", null, metadataValues)
                }
                return insert
            }

            8 -> {
                val events = second as MutableList<Any?>
                val transportContext = third as TransportContext
                val cursor = input as Cursor
                // Columns are read by position: 0 id, 1 transport name, 2 timestamp, 3 uptime, 4
                // encoding name, 5 inline payload, 6 code, 7 inline flag. The cursor's query must
                // select them in that order.
                while (cursor.moveToNext()) {
                    val eventId: Long = cursor.getLong(0)
                    val inline = cursor.getInt(7) != 0
                    val builder = EventBuilder(4)
                    builder.autoMetadata = HashMap()
                    val transportName: String? = cursor.getString(1)
                    if (transportName == null) {
                        // A null transport name throws and ends the loop. Events already added to
                        // the list stay there.
                        throw NullPointerException("Null transportName")
                    }
                    builder.transportName = transportName
                    builder.eventMillis = cursor.getLong(2)
                    builder.uptimeMillis = cursor.getLong(3)
                    if (inline) {
                        val encodingName: String? = cursor.getString(4)
                        // A null encoding name falls back to EventStore.DEFAULT_ENCODING, in both
                        // the inline and chunked paths.
                        val encoding = if (encodingName == null) EventStore.DEFAULT_ENCODING else Encoding(encodingName)
                        builder.setEncodedPayload(EncodedPayload(encoding, cursor.getBlob(5)))
                    } else {
                        val encodingName: String? = cursor.getString(4)
                        val encoding = if (encodingName == null) EventStore.DEFAULT_ENCODING else Encoding(encodingName)
                        // For non-inline rows, chunks are queried by event id and ordered by
                        // sequence_num. The CursorReader(10) result is cast to the payload bytes.
                        val chunks = EventStore.tryWithCursor(
                            store.database().query(
                                "event_payloads",
                                arrayOf("bytes"),
                                "event_id = ?",
                                arrayOf(eventId.toString()),
                                null, null,
                                "sequence_num"
                            ), CursorReader(
                                10
                            )
                        ) as ByteArray
                        builder.setEncodedPayload(EncodedPayload(
                            encoding, chunks
                        ))
                    }
                    // code is set only when column 6 is not null; otherwise the builder keeps its
                    // own value.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6)
                    }
                    val event = builder.build()
                    // Each PersistedEvent pairs the row id with the context from third, not one
                    // read from the row.
                    events.add(PersistedEvent(eventId, transportContext, event))
                }
                return null
            }

            else -> {
                // Cursor rows hold a source, a reason code and a count. Each row appends a
                // DroppedCount to its source's list, creating the list the first time a source
                // appears. For example, rows (s, 2, 5) and (s, 4, 1) give s with DroppedCount(5,
                // CACHE_FULL) and DroppedCount(1, MAX_RETRIES_REACHED).
                val droppedBySource = second as MutableMap<String?, MutableList<Any?>>
                val metricsHolder = third as MultiHolder
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val source: String? = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    val reason: DropReason
                    when (reasonCode) {
                        0 -> {
                            reason = DropReason.REASON_UNKNOWN
                        }

                        1 -> {
                            reason = DropReason.MESSAGE_TOO_OLD
                        }

                        2 -> {
                            reason = DropReason.CACHE_FULL
                        }

                        3 -> {
                            reason = DropReason.PAYLOAD_TOO_BIG
                        }

                        4 -> {
                            reason = DropReason.MAX_RETRIES_REACHED
                        }

                        5 -> {
                            reason = DropReason.INVALID_PAYLOD
                        }

                        6 -> {
                            reason = DropReason.SERVER_ERROR
                        }

                        else -> {
                            // Codes outside 0 to 6 are logged through Logging.warn and counted as
                            // REASON_UNKNOWN.
                            Logging.warn(
                                reasonCode,
                                "SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN"
                            )
                            reason = DropReason.REASON_UNKNOWN
                        }
                    }
                    val count: Long = cursor.getLong(2)
                    if (!droppedBySource.containsKey(source)) {
                        droppedBySource.put(
                            source, ArrayList()
                        )
                    }
                    (droppedBySource.get(source) as MutableList<Any?>).add(
                        DroppedCount(
                            count,
                            reason
                        )
                    )
                }
                // Every map entry becomes a SourceMetrics appended to metricsHolder.second,
                // including any entry present before this call.
                for (entry in droppedBySource.entries) {
                    val sourceMetrics = SourceMetrics(
                        entry.key,
                        Collections.unmodifiableList(entry.value)
                    )
                    (metricsHolder.second as MutableList<Any?>).add(sourceMetrics)
                }
                // The time window runs from last_metrics_upload_ms in global_log_event_state to
                // the clock's current time. The read is wrapped in a transaction that is always
                // ended, and the cursor is always closed.
                val now = (store.clock as Clock).getTime()
                val readableDatabase =
                    store.database()
                readableDatabase.beginTransaction()
                var timeWindow: TimeWindow? = null
                try {
                    val rawQuery =
                        readableDatabase.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", arrayOf<String>())
                    try {
                        rawQuery.moveToNext()
                        val lastUpload = rawQuery.getLong(0)
                        timeWindow = TimeWindow(
                            lastUpload,
                            now
                        )
                    } finally {
                        rawQuery.close()
                    }
                    readableDatabase.setTransactionSuccessful()
                } finally {
                    readableDatabase.endTransaction()
                }
                metricsHolder.first = timeWindow
                // Size is computed the same way as in kind 7, paired with the limit from
                // StoreConfig.DEFAULT, and stored as GlobalMetrics.
                val pageCount: Long =
                    store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val storageSize: Long = store.database().compileStatement("PRAGMA page_size")
                    .simpleQueryForLong() * pageCount
                val defaultConfig = StoreConfig.DEFAULT
                val storageStats = StorageStats(
                    storageSize,
                    defaultConfig.maxStorageSizeInBytes
                )
                metricsHolder.third = GlobalMetrics(storageStats)
                // The returned ClientMetrics is built from the holder's four fields, with the
                // source list wrapped as unmodifiable.
                metricsHolder.label = store.appIdProvider.get() as String?
                return ClientMetrics(
                    metricsHolder.first as TimeWindow?,
                    Collections.unmodifiableList(metricsHolder.second as List<Any?>),
                    metricsHolder.third as GlobalMetrics?,
                    metricsHolder.label as String?
                )
            }
        }
    }
}
