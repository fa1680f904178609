/*
 * Routes each broadcast to a handler picked by kind, which is fixed at construction, while target
 * holds the object that handler casts to and acts on. Kinds 1 and 10 turn the active network into
 * a numeric type and report it to their target, first probing telephony when the type is 5 on SDK
 * 31 or later. Kind 7 relaunches a custom tab activity, kind 11 checks measurement trigger
 * broadcasts, and kind 12 starts a messaging sync once and then undoes the registration made by
 * registerConnectivityListener. Unlisted kinds treat target as an ad banner reacting to
 * screen-off.
 */
package app.broadcast

import ad.banner.AdBannerView
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import app.dispatch2.MeasurementFlags
import app.dispatch2.MeasurementService
import com.facebook.CustomTabMainActivity
import com.google.android.gms.internal.ads.Ex
import com.google.android.gms.internal.ads.Ff
import com.google.android.gms.internal.ads.dA
import com.google.android.gms.internal.measurement.H4_2
import com.google.firebase.messaging.FirebaseMessaging
import com.mbridge.msdk.foundation.entity.StringHelpers
import platform.BuildVersion
import platform.NetworkTypeHolder
import platform.TelephonyCallbackAdapter
import tasks.TriggerTask

/**
 * A BroadcastReceiver that dispatches to the appropriate handler based on kind.
 */
class DispatchReceiver : BroadcastReceiver {
    /**
     * The object the selected handler casts to its own expected type; pairing a kind with a target
     * of another type fails with ClassCastException inside onReceive. Kind 12 sets it back to null
     * after unregistering.
     */
    var target: Any?
    var kind: Int

    /**
     * Fixes kind 10, so onReceive classifies the network and reports the result through Ex.f.
     */
    constructor(controller: Ex) : this(controller, 10)

    /**
     * Fixes kind 1, so onReceive reports the classified network through
     * NetworkTypeHolder.updateType.
     */
    constructor(holder: NetworkTypeHolder) : this(holder, 1)

    /**
     * kind must agree with the runtime type of target, because onReceive casts target per kind
     * without checking it first.
     */
    constructor(target: Any?, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }

    /**
     * Stores kind and target exactly as the two-argument constructor does.
     */
    constructor(target: Any?, kind: Int, tag: Int) : super() {
        this.kind = kind
        this.target = target
    }

    /**
     * target must be an Ff here; the receiver is registered on the context returned by its a(),
     * and onReceive's kind-12 branch later unregisters from that same context once b() returns
     * true.
     */
    fun registerConnectivityListener() {
        // The message appears only when debug logging is enabled for this tag.
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        // Only broadcasts carrying this connectivity action reach the receiver through this
        // registration.
        val connectivityFilter =
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        (target as Ff).a().registerReceiver(this, connectivityFilter)
    }

    /**
     * Branches that use intent treat null differently: kind 7 asserts it non-null, while kind 11
     * and the default branch check for it before use.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            1 -> {
                // A null manager skips classification entirely, so the type reported below stays
                // 0.
                val connMgr = context.getSystemService("connectivity") as ConnectivityManager?

                // Determine network type internally
                var networkTypeValue = 0
                if (connMgr != null) {
                    try {
                        val netInfo = connMgr.activeNetworkInfo
                        // No active network, or one that is not connected, maps to 1.
                        if (netInfo == null || !netInfo.isConnected) {
                            networkTypeValue = 1
                        } else {
                            // Type decides first, subtype second for types 0, 4 and 5: type 0 with
                            // subtype 13 gives 5, type 1 gives 2, type 9 gives 7, and an unlisted
                            // type such as 3 gives 8.
                            when (netInfo.type) {
                                0 -> networkTypeValue = when (netInfo.subtype) {
                                    1, 2 -> 3
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                    13 -> 5
                                    18 -> 2
                                    // Subtype 20 gives 9 only from SDK 29; on older versions it
                                    // gives 0.
                                    20 -> if (BuildVersion.SDK_INT >= 29) 9 else 0
                                    else -> 6
                                }

                                1 -> networkTypeValue = 2

                                4, 5 -> when (netInfo.subtype) {
                                    1, 2 -> networkTypeValue = 3
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> networkTypeValue = 4
                                    13 -> networkTypeValue = 5
                                    18 -> networkTypeValue = 2
                                    20 -> networkTypeValue = if (BuildVersion.SDK_INT >= 29) 9 else 0
                                    else -> networkTypeValue = 6
                                }

                                6 -> networkTypeValue = 5
                                9 -> networkTypeValue = 7
                                else -> networkTypeValue = 8
                            }
                        }
                    } catch (ignored: SecurityException) {
                        // Reading the active network can throw SecurityException, for example
                        // without the network-state permission; the type is then reported as 0.
                        networkTypeValue = 0
                    }
                }

                // On SDK 31 or later a type of 5 is not reported here: the holder goes to a
                // TelephonyCallbackAdapter that is registered on the main executor and immediately
                // unregistered, and 5 is reported unchanged only if telephony access throws.
                if (BuildVersion.SDK_INT >= 31 && networkTypeValue == 5) {
                    val holder = target as NetworkTypeHolder
                    try {
                        val tm = context.getSystemService("phone") as TelephonyManager
                        val telephonyCallback = TelephonyCallbackAdapter(holder, 0)
                        tm.registerTelephonyCallback(context.mainExecutor, telephonyCallback)
                        tm.unregisterTelephonyCallback(telephonyCallback)
                    } catch (ignored: RuntimeException) {
                        NetworkTypeHolder.updateType(5, holder)
                    }
                } else {
                    // Every other outcome, including 0 from a missing manager or a
                    // SecurityException, is reported directly.
                    NetworkTypeHolder.updateType(networkTypeValue, target as NetworkTypeHolder)
                }
            }

            5 -> {
                StringHelpers.ignore(target)
                throw NullPointerException()
            }

            // Builds an explicit intent back to the target activity itself, copying only the extra
            // stored under CustomTabMainActivity.h from the received intent.
            7 -> {
                val intent2 =
                    Intent(
                        target as CustomTabMainActivity,
                        CustomTabMainActivity::class.java
                    )
                intent2.action = CustomTabMainActivity.j
                // The received intent must be non-null here, otherwise the !! throws
                // NullPointerException.
                intent2.putExtra(CustomTabMainActivity.h, intent!!.getStringExtra(CustomTabMainActivity.h))
                // If the activity already exists in the task, CLEAR_TOP removes the activities
                // above it and SINGLE_TOP hands this intent to that instance through onNewIntent
                // instead of creating a new one.
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                (target as CustomTabMainActivity).startActivity(intent2)
            }

            // Same classification as kind 1, but the SDK level comes from dA.a and results go to
            // Ex.f for an Ex target.
            10 -> {
                // Determine network type internally
                var networkTypeValue = 0
                val connMgr = context.getSystemService("connectivity") as ConnectivityManager?
                if (connMgr != null) {
                    try {
                        val netInfo = connMgr.activeNetworkInfo
                        if (netInfo == null || !netInfo.isConnected) {
                            networkTypeValue = 1
                        } else {
                            when (netInfo.type) {
                                0 -> networkTypeValue = when (netInfo.subtype) {
                                    1, 2 -> 3
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                    13 -> 5
                                    18 -> 2
                                    20 -> if (dA.a >= 29) 9 else 0
                                    else -> 6
                                }

                                1 -> networkTypeValue = 2

                                4, 5 -> when (netInfo.subtype) {
                                    1, 2 -> networkTypeValue = 3
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> networkTypeValue = 4
                                    13 -> networkTypeValue = 5
                                    18 -> networkTypeValue = 2
                                    20 -> networkTypeValue = if (dA.a >= 29) 9 else 0
                                    else -> networkTypeValue = 6
                                }

                                6 -> networkTypeValue = 5
                                9 -> networkTypeValue = 7
                                else -> networkTypeValue = 8
                            }
                        }
                    } catch (sx: SecurityException) {
                        networkTypeValue = 0
                    }
                }

                // On SDK 31 or later a type of 5 triggers the same telephony probe, this time for
                // the Ex target.
                if (dA.a >= 31 && networkTypeValue == 5) {
                    val holder2 = target as Ex

                    // Failing to obtain the telephony service reports 5 and leaves onReceive at
                    // once.
                    val tm2 = try {
                        context.getSystemService("phone") as TelephonyManager?
                    } catch (ignored: RuntimeException) {
                        Ex.f(5, holder2)
                        return
                    }
                    val phone = tm2!!

                    try {
                        val telephonyCallback2 = TelephonyCallbackAdapter(holder2, 1)
                        phone.registerTelephonyCallback(context.mainExecutor, telephonyCallback2)
                        phone.unregisterTelephonyCallback(telephonyCallback2)
                    } catch (ignored: RuntimeException) {
                        Ex.f(5, holder2)
                    }
                } else {
                    // All other results, including 0 on failure, go straight to Ex.f.
                    Ex.f(networkTypeValue, target as Ex)
                }
            }

            // Accepts only a non-null intent whose action is the measurement TRIGGERS_AVAILABLE
            // action; each rejection writes its own message to the service's error log and
            // returns.
            11 -> {
                if (intent == null) {
                    val diagnostics = (target as MeasurementService).diagnostics
                    // ensureInitialized is called on each service component just before that
                    // component is used, here the diagnostics before logging.
                    MeasurementService.ensureInitialized(diagnostics)
                    diagnostics.errorLog.log("App receiver called with null intent")
                    return
                }

                val action = intent.action
                if (action == null) {
                    val diagnostics = (target as MeasurementService).diagnostics
                    MeasurementService.ensureInitialized(diagnostics)
                    diagnostics.errorLog.log("App receiver called with null action")
                    return
                }

                // equals without ignoreCase compares exactly, so any other action, including a
                // differently cased one, is rejected.
                if (!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    val diagnostics = (target as MeasurementService).diagnostics
                    MeasurementService.ensureInitialized(diagnostics)
                    diagnostics.errorLog.log("App receiver called with unknown action")
                    return
                }

                val service = target as MeasurementService
                H4_2.a()
                // Logging and posting happen only when TRIGGERS_ENABLED is on; otherwise a valid
                // broadcast is dropped without any log entry.
                if (service.config.isEnabled(null, MeasurementFlags.TRIGGERS_ENABLED))
                {
                    val diagnostics = service.diagnostics
                    MeasurementService.ensureInitialized(diagnostics)
                    diagnostics.notifyLog.log("App receiver notified triggers are available")
                    val taskQueue = service.taskQueue
                    MeasurementService.ensureInitialized(taskQueue)
                    // The trigger work is posted to the service's task queue as a TriggerTask
                    // rather than done inside onReceive; 29 is passed to it unchanged.
                    taskQueue.post(TriggerTask(service, 29))
                }
            }

            // Acts only while the Ff target is still set and its b() returns true: it then starts
            // sync through FirebaseMessaging.b with a delay argument of 0L and unregisters from
            // the context that registerConnectivityListener used.
            12 -> {
                val receiverHost = target as Ff?
                if (receiverHost != null && receiverHost.b()) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                    }
                    val host = target as Ff
                    (host.f as FirebaseMessaging).javaClass
                    FirebaseMessaging.b(host, 0L)
                    (target as Ff).a().unregisterReceiver(this)
                    // Once target is null, the check above skips any broadcast still delivered
                    // after unregistering, so sync starts at most once per registration.
                    target = null
                }
            }

            else -> {
                // Default branch for every unlisted kind; target must be an AdBannerView, and the
                // three log lines record its state before the decision.
                val banner = target as AdBannerView
                banner.logger.log(Log.INFO, "GNAdView", "windowOFFStatus: ${banner.windowOffStatus}")
                banner.logger.log(Log.INFO, "GNAdView", "viewVisibility: ${banner.windowVisibility}")
                banner.logger.log(Log.INFO, "GNAdView", "intent: $intent")
                // Reacts only when the banner is already marked window-off or is currently visible
                // and an intent is present; SCREEN_OFF hides the banner through
                // onWindowVisibilityChanged(GONE).
                if ((banner.windowOffStatus || banner.windowVisibility == View.VISIBLE) && intent != null) {
                    val action = intent.action
                    if ("android.intent.action.SCREEN_OFF" == action) {
                        banner.onWindowVisibilityChanged(View.GONE)
                        // With the flag set, later broadcasts still pass the check above even
                        // after the view is no longer VISIBLE.
                        banner.windowOffStatus = true
                    } else if ("android.intent.action.USER_PRESENT" == action) {
                    }
                }
            }
        }
    }
}
