/*
 * Collects many unrelated callbacks and helpers behind one class. Each instance serves a single
 * role, chosen by its constructor and stored as the int type plus a target object that the role's
 * methods work on. The roles include a field writer that forwards values to a u2_2 output, a
 * consent-source map that round-trips through toString and parse, and session handling for a
 * MeasurementRuntime. Others are ad callbacks that turn network events into listener calls, Play
 * services task continuations, a Gson object constructor, a pool release, a swipe-dismiss view
 * action and a Firebase breadcrumb receiver. Most methods cast target without consulting type, so
 * callers must only invoke the methods belonging to the role the instance was built for. The
 * session methods also share the prefs' newSessionPending flag.
 */
package app.ads3;

import rewardedads.ConsentSettings;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.common.AdException;
import app.common.Logger;
import analyticsevents.AnalyticsEventReceiver;
import appset.AppSetIdFetcher;
import barcodeformats.Ean13Writer;
import breadcrumbs.BreadcrumbRecorder;
import breadcrumbs.BreadcrumbWriteTask;
import breadcrumbs.PermissionRequestTask;
import breadcrumbs.PlayerListener;
import breadcrumbsource.BreadcrumbSource;
import clock.DefaultClock;
import androidx.core.content.ContextCompat;
import com.google.gson.internal.ObjectConstructor;
import errors.ErrorFactory;
import app.format.SdkCodeNames;
import app.inject.ScopedProvider;
import measurement.ConsentSource;
import measurement.ConsentType;
import measurement.MeasurementFlags;
import measurement.MeasurementPrefs;
import measurement.MeasurementRuntime;
import app.dispatch2.MeasurementService;
import app.ad.AdController;
import app.ad.AdMediator;
import app.ad.ZoneInfo;
import pool.PooledKey;
import reflection.ReflectionHelper;
import rewarditems.RewardItemAdapter;
import app.ad.view.RewardVideoAdListener;
import app.ad.view.AdReward;
import app.ad.view.RewardVideoAd;
import app.nativead.AdClickListener;
import app.nativead.NativeAdParser;
import app.nativead.VideoPlayerView;
import viewcommand.ViewCommand;
import app.analytics.AppEventsUtils;
import com.google.android.gms.common.api.ApiException;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.internal.measurement.T4_2;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.k2_2;
import com.google.android.gms.internal.measurement.p3_2;
import com.google.android.gms.internal.measurement.s2_2;
import com.google.android.gms.internal.measurement.u2_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.privonia.gnadgooglefullscreeninterstitialmediationadapter.GNAdGoogleFullscreenInterstitialMediationAdapter;
import jp.co.privonia.gnadsdk.rewardvideo.GNSRewardVideoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultiAdapter implements PAGRewardedAdInteractionListener, ObjectConstructor, Continuation, UserMessagingPlatform.OnConsentFormLoadSuccessListener, BreadcrumbSource, AnalyticsEventReceiver, SuccessContinuation, ViewCommand {

    // Selects which role this instance plays for the wrapped target.
    public int type;

    /**
     * Object the current role works on, such as an EnumMap, queue, Field, Constructor, Type,
     * output, SharedPreferences or callback owner, depending on the constructor. A method of
     * another role casting it fails with ClassCastException. Roles 15 and 17 from the int
     * constructor leave it null.
     */
    public Object target;

    /**
     * Picks a default target for roles that start empty: 9 gets an empty consent-source EnumMap,
     * 21 an Ean13Writer, 15 and 17 nothing, and every other value an empty ArrayDeque. For
     * example, new MultiAdapter(9) is what parse returns for input it cannot read.
     */
    public MultiAdapter(int type) {
        this.type = type;
        if (type != 9) {
            if (type == 15) {
            } else if (type != 17) {
                if (type != 21) {
                    this.target = new ArrayDeque(0);
                } else {
                    this.target = new Ean13Writer(0);
                }
            }
        } else {
            this.target = new EnumMap(ConsentType.class);
        }
    }

    /**
     * Continuation for the app set ID task; a successful or cancelled task passes through
     * unchanged. A failure with an ApiException whose status is 43001, 43002, 43003 or 17 is
     * answered by a fresh getAppSetIdInfo() call on the fetcher's client, so the caller gets that
     * second attempt's result. Statuses 43000 and 15 become a task failing with a readable
     * message, and any other status or exception type keeps the original failed task.
     */
    @Override
    public final Object then(Task task) {
        AppSetIdFetcher fetcher = (AppSetIdFetcher) this.target;
        if (!task.isSuccessful() && !task.isCanceled()) {
            Exception exception = task.getException();
            if (exception instanceof ApiException) {
                int statusCode = ((ApiException) exception).getStatusCode();
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        task = Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                    } else if (statusCode == 15) {
                        task = Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
                    }
                } else {
                    task = fetcher.client.getAppSetIdInfo();
                }
            }
        }
        return task;
    }

    /**
     * Wraps the Pangle reward item for the mediation callback held in the ConsentSettings target;
     * with no callback set the reward is dropped.
     */
    @Override
    public final void onUserEarnedReward(PAGRewardItem pagRewardItem) {
        RewardItemAdapter rewardItem = new RewardItemAdapter(5, this, pagRewardItem);
        Object settings = this.target;
        if (((ConsentSettings) settings).adCallback != null) {
            ((ConsentSettings) settings).adCallback.onUserEarnedReward(rewardItem);
        }
    }

    /**
     * Stores a ready-made target with the given role; nothing checks that target has the type that
     * role's methods will cast it to.
     */
    public MultiAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Goes through the Field constructor, which makes the field accessible, then sets role 14, so
     * the passed type has no effect.
     */
    public MultiAdapter(Field field, int type) {
        this(field);
        this.type = 14;
    }

    /**
     * Ignores the Void result of the previous task and completes with TRUE; as a
     * SuccessContinuation it is only reached when that task succeeded.
     */
    @Override
    public final Task then(Object result) {
        Void ignored = (Void) result;
        return Tasks.forResult(Boolean.TRUE);
    }

    /**
     * Role 8 forwards field values to output. A null output throws NullPointerException, and this
     * instance is stored in output.a, which writeMessage and writeGroup later hand to schema.d.
     */
    public MultiAdapter(u2_2 output) {
        this.type = 8;
        if (output == null) {
            throw new NullPointerException("output");
        }
        this.target = output;
        output.a = this;
    }

    /**
     * Role 9 with a copy of sources, so later setSource calls and the caller's map do not affect
     * each other.
     */
    public MultiAdapter(EnumMap<ConsentType, ConsentSource> sources) {
        this.type = 9;
        EnumMap copy = new EnumMap(ConsentType.class);
        this.target = copy;
        copy.putAll(sources);
    }

    /**
     * Role 18: target becomes the private preference file, which is emptied when the marker check
     * below finds a missing marker. The marker sits in the no-backup directory, so a restore
     * brings the preferences back but not the marker.
     */
    public MultiAdapter(Context context) {
        this.type = 18;
        this.target = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        File noBackupDir = ContextCompat.getNoBackupFilesDir(context);
        File marker = new File(noBackupDir, "com.google.android.gms.appid-no-backup");
        // A missing marker file means the app data came back from a backup.
        if (!marker.exists()) {
            try {
                // createNewFile returns false if the file appeared meanwhile, and then nothing is
                // cleared. On a fresh install the preferences are empty, so only the marker gets
                // created.
                if (marker.createNewFile()) {
                    boolean empty;
                    synchronized (this) {
                        empty = ((SharedPreferences) this.target).getAll().isEmpty();
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state");
                        // commit() writes synchronously, so the preferences are empty before the
                        // constructor returns.
                        synchronized (this) {
                            ((SharedPreferences) this.target).edit().clear().commit();
                        }
                    }
                }
            } catch (IOException e) {
                // A failure to create the marker is only logged; the preferences are kept, and the
                // check runs again on the next construction because the marker is still missing.
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Role 14 with the field made accessible once here, so later reflective reads and writes skip
     * Java access checks.
     */
    public MultiAdapter(Field field) {
        this.type = 14;
        this.target = field;
        field.setAccessible(true);
    }

    /**
     * Role 13 configures the behavior; getClass() throws NullPointerException for a null behavior
     * before any setter runs.
     */
    public MultiAdapter(SwipeDismissBehavior behavior) {
        this.type = 13;
        behavior.getClass();
        // Each alpha distance is clamped to 0..1. Since 0.1 and 0.6 already lie inside, they pass
        // unchanged, and swiping is limited to start-to-end.
        behavior.setStartAlphaSwipeDistance(Math.min(Math.max(0.0f, 0.1f), 1.0f));
        behavior.setEndAlphaSwipeDistance(Math.min(Math.max(0.0f, 0.6f), 1.0f));
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }

    /**
     * Builds the JSON that onEvent records. For example, name "purchase" with a bundle holding x=1
     * gives {"name":"purchase","parameters":{"x":1}}. A value JSONObject rejects raises
     * JSONException for the caller to handle.
     */
    public static String toEventJson(Bundle bundle, String name) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : bundle.keySet()) {
            parameters.put(key, bundle.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    // Parses the form written by toString(): '1' followed by one source code per consent type.
    public static MultiAdapter parse(String encoded) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        ConsentType[] types = ConsentType.values();
        // Needs the leading '1' and at least one character per consent type. Shorter input, or
        // input with another first character, yields a role-9 instance with an empty map, which
        // toString reports as all UNSET. Extra trailing characters are ignored.
        if (encoded.length() <= types.length || encoded.charAt(0) != '1') {
            return new MultiAdapter(9);
        }
        int index = 1;
        for (ConsentType consentType : types) {
            int next = index + 1;
            char charAt = encoded.charAt(index);
            ConsentSource[] sources = ConsentSource.values();
            int length = sources.length;
            // A character matching no ConsentSource code leaves that type UNSET instead of
            // failing.
            ConsentSource source = ConsentSource.UNSET;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                ConsentSource candidate = sources[i];
                if (candidate.code == charAt) {
                    source = candidate;
                    break;
                }
                i++;
            }
            enumMap.put(consentType, source);
            index = next;
        }
        return new MultiAdapter(enumMap);
    }

    /**
     * Role 9: records or replaces the source for one consent type.
     */
    public final void setSource(ConsentType consentType, ConsentSource source) {
        ((EnumMap) this.target).put(consentType, source);
    }

    /**
     * Passes fieldNumber with code 3 to E; writeEndGroup uses 4 for the same field, and writeGroup
     * wraps a whole message between these two codes.
     */
    public final void writeStartGroup(int fieldNumber) {
        ((u2_2) this.target).E(fieldNumber, 3);
    }

    /**
     * Code 5 with the int passed to B; writeSFixed32 makes the same calls, and writeFloat reaches
     * B the same way after converting to bits.
     */
    public final void writeFixed32(int fieldNumber, int value) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 5);
        output.B(value);
    }

    /**
     * Code 0 with the value passed unchanged to C, exactly as in writeUInt64, so -1 produces the
     * same calls in both. writeSInt64 differs by transforming the value first.
     */
    public final void writeInt64(int fieldNumber, long value) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 0);
        output.C(value);
    }

    /**
     * Code 2, then the value returned by the message's a(schema) goes to F before schema.d
     * receives the message and output.a. output.a is the instance the u2_2 constructor stored
     * there. message must be both an e3_2 and a k2_2, or the casts throw ClassCastException.
     */
    public final void writeMessage(int fieldNumber, p3_2 schema, Object message) {
        u2_2 output = (u2_2) this.target;
        e3_2 messageLite = (e3_2) message;
        output.E(fieldNumber, 2);
        output.F(((k2_2) messageLite).a(schema));
        schema.d(messageLite, output.a);
    }

    /**
     * The recorder becomes the target, replacing whatever was there; while target is null, onEvent
     * drops events.
     */
    @Override
    public final void registerRecorder(BreadcrumbRecorder breadcrumbRecorder) {
        this.target = breadcrumbRecorder;
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Prefixes the serialized event with "$A$:" and submits it, with its age, to the recorder's
     * worker, so this returns before the write runs. A JSON failure logs a warning and drops the
     * event.
     */
    @Override
    public final void onEvent(Bundle bundle, String name) {
        BreadcrumbRecorder breadcrumbRecorder = (BreadcrumbRecorder) this.target;
        if (breadcrumbRecorder != null) {
            try {
                String message = "$A$:" + toEventJson(bundle, name);
                PermissionRequestTask core = breadcrumbRecorder.core;
                core.getClass();
                // Milliseconds since core.startTime; for example, a start at 5,000 and a current
                // time of 12,500 give 7,500.
                long elapsed = System.currentTimeMillis() - core.startTime;
                PlayerListener controller = core.controller;
                controller.getClass();
                BreadcrumbWriteTask writeTask = new BreadcrumbWriteTask(controller, elapsed, message);
                controller.worker.submit(writeTask);
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    /**
     * Role 9: -30 maps to TCF, -20 and 0 to API, -10 to MANIFEST and 30 to INITIALIZATION. Any
     * other code, such as 10, stores UNSET rather than keeping the previous entry.
     */
    public final void setSourceFromCode(ConsentType consentType, int code) {
        ConsentSource source = ConsentSource.UNSET;
        if (code != -30) {
            if (code != -20) {
                if (code == -10) {
                    source = ConsentSource.MANIFEST;
                } else if (code != 0) {
                    if (code == 30) {
                        source = ConsentSource.INITIALIZATION;
                    }
                } else {
                    source = ConsentSource.API;
                }
            } else {
                source = ConsentSource.API;
            }
        } else {
            source = ConsentSource.TCF;
        }
        ((EnumMap) this.target).put(consentType, source);
    }

    /**
     * Translates the network's load error into a Google error code before notifying the mediation
     * listener: 1001 becomes 2, 1101 and 1201 become 1, 80011 becomes 3, and everything else 0.
     * For example, 80011 ends as onAdFailedToLoad(3). Network name, code and message are only
     * logged; the listener receives just the mapped code.
     */
    public final void onInterstitialLoadFailed(AdException error) {
        GNAdGoogleFullscreenInterstitialMediationAdapter adapter = (GNAdGoogleFullscreenInterstitialMediationAdapter) this.target;
        Logger logger = adapter.logger;
        String tag = adapter.TAG;
        String networkName = error.source;
        int code = error.code;
        String message = error.message;
        logger.log(Log.WARN, tag, "didFailToLoadWithError: AdNetworkName" + networkName + " ErrorCode = " + code + " ErrorMessage = " + message);
        GNAdGoogleFullscreenInterstitialMediationAdapter adapter2 = (GNAdGoogleFullscreenInterstitialMediationAdapter) this.target;
        adapter2.logger.logDebug(adapter2.TAG, "didFailToLoadWithError Err: " + code + " " + message);
        int googleCode;
        String googleMessage;
        if (code == 1001) {
            googleCode = 2;
            googleMessage = "The ad request was unsuccessful due to network connectivit";
        } else if (code != 1101 && code != 1201) {
            if (code != 80011) {
                googleCode = 0;
                googleMessage = "Something happened internally for instance, an invalid response was received from the ad server";
            } else {
                googleCode = 3;
                googleMessage = "The ad request was successful, but no ad was returned due to lack of ad inventory";
            }
        } else {
            googleCode = 1;
            googleMessage = "The ad request was invalid for instance, the ad unit ID was incorrect";
        }
        GNAdGoogleFullscreenInterstitialMediationAdapter adapter3 = (GNAdGoogleFullscreenInterstitialMediationAdapter) this.target;
        adapter3.logger.log(Log.WARN, adapter3.TAG, "didFailToLoadWithError: Google ErrorCode:" + googleCode + " ErrorMessage:" + googleMessage);
        ((GNAdGoogleFullscreenInterstitialMediationAdapter) this.target).listener.onAdFailedToLoad(googleCode);
    }

    /**
     * Assumes the player's listener is a RewardVideoAd, and does nothing without one. The failure
     * is reported only while failureReported is false, as error 9001 keeping only the original
     * message. loading is cleared and any open reward video activity is finished on every call.
     */
    public final void onVideoFailed(AdException error) {
        AdClickListener listener = ((VideoPlayerView) this.target).listener;
        if (listener != null) {
            RewardVideoAd controller = (RewardVideoAd) listener;
            controller.logger.log(Log.INFO, "RewardVideo", "onVideoFailWithError");
            controller.loading = false;
            RewardVideoAdListener rewardListener = controller.listener;
            if (rewardListener != null && !controller.failureReported) {
                rewardListener.onAdFailedToLoad(new AdException("Privonia", 9001, error.message));
                controller.failureReported = true;
            }
            // Clearing the static instance after finish() keeps a second failure from finishing
            // the same activity again.
            Activity activity = GNSRewardVideoActivity.instance;
            if (activity != null) {
                activity.finish();
                GNSRewardVideoActivity.instance = null;
            }
        }
    }

    /**
     * The start of playback is reported with the ad's reward, and only when rewardInfo reports
     * that it has one.
     */
    public final void onVideoStarted() {
        AdClickListener listener = ((VideoPlayerView) this.target).listener;
        if (listener != null) {
            RewardVideoAd controller = (RewardVideoAd) listener;
            controller.logger.log(Log.INFO, "RewardVideo", "onVideoStartPlaying");
            // Without a reward listener or reward type only the log line happens; the reward
            // object copies type and amount as they are now.
            if (controller.listener != null && controller.adParser.hasType()) {
                NativeAdParser rewardInfo = controller.adParser;
                AdReward rewardData = new AdReward(rewardInfo.type);
                rewardData.amount = rewardInfo.amount;
                controller.listener.onAdShown(rewardData);
            }
        }
    }

    /**
     * Retries zone-info loading with a growing delay while loadCount is at most 5, then gives up
     * with error 1101. Starting from 0, the delays run 1 s, 2 s, up to 6 s, and the seventh call
     * reports failure. A stopped mediator returns without retrying or reporting.
     */
    public final void onZoneDataMissing(String reason) {
        AdMediator mediator = (AdMediator) this.target;
        mediator.logger.log(Log.INFO, "Mediator", "Zone data is missing " + mediator.loadCount + " " + reason);
        AdMediator current = (AdMediator) this.target;
        if (current.loadCount <= 5) {
            if (current.isStopped()) {
                return;
            }
            ((AdMediator) this.target).logger.log(Log.INFO, "Mediator", "Start re-acquiring ZoneInfo");
            AdMediator retrying = (AdMediator) this.target;
            int attempt = retrying.loadCount + 1;
            retrying.loadCount = attempt;
            // Back off one more second with every attempt.
            retrying.handler.postDelayed(retrying.timeoutTask, attempt * 1000);
            return;
        }
        // The exception is thrown and caught at once only to hand it to onLoadResult; nothing
        // escapes this method.
        try {
            throw new AdException("Privonia", 1101);
        } catch (AdException e) {
            ((AdMediator) this.target).onLoadResult(e);
        }
    }

    /**
     * A null zoneInfo is ignored, and no result is reported. Views are counted over a window of
     * resetMinutes minutes; for example, 30 gives 1,800,000 ms. Index 0 fails with 1201, and a
     * reached limit fails with 10531. While in the background, the zone info is parked in
     * pendingZoneInfo instead of applied.
     */
    public final void onZoneInfoLoaded(ZoneInfo zoneInfo) {
        String adTypeName;
        if (zoneInfo == null) {
            return;
        }
        AdMediator adMediator = (AdMediator) this.target;
        adMediator.adType = zoneInfo.adType;
        Activity activity = adMediator.activity;
        Logger logger = Logger.getInstance();
        // Ad type 2 is named "video" here rather than by SdkCodeNames; the name is passed on to
        // getStartCount.
        int priority = zoneInfo.adType;
        if (priority == 2) {
            adTypeName = "video";
        } else {
            adTypeName = SdkCodeNames.adTypeName(priority);
        }
        // 60000L makes the product a long, so a large resetMinutes cannot overflow int. This
        // logged count comes from a separate call to the one the limit check uses.
        logger.log(Log.DEBUG, "Term", "View count " + AppEventsUtils.getStartCount(zoneInfo.resetMinutes * 60000L, activity, adTypeName));
        logger.log(Log.DEBUG, "Term", "View limit count " + zoneInfo.viewLimit);
        logger.log(Log.DEBUG, "Term", "Reset interval of playback limit (minutes) " + zoneInfo.resetMinutes);
        int limit = zoneInfo.viewLimit;
        // A limit of 0 means unlimited playback.
        if (limit == 0 || limit > AppEventsUtils.getStartCount(zoneInfo.resetMinutes * 60000L, activity, adTypeName)) {
            // Even after passing the limit check, index 0 fails with 1201 and stops here.
            if (zoneInfo.index == 0) {
                try {
                    throw new AdException("Privonia", 1201);
                } catch (AdException e) {
                    ((AdMediator) this.target).onLoadResult(e);
                    return;
                }
            }
            AdMediator adMediator2 = (AdMediator) this.target;
            // Without a current mediator the zone info is neither stored nor applied, and nothing
            // is reported.
            if (adMediator2.currentMediator != null) {
                adMediator2.zoneInfo = zoneInfo;
                adMediator2.logger.log(Log.DEBUG, "Mediator", "Get ZoneInfo from API");
                AdController adController = (AdController) ((AdMediator) this.target).currentMediator;
                // Mode 0 calls updateZoneInfo and every other mode applyZoneInfo. In both, a
                // controller that needs its task stopped keeps the info in pendingZoneInfo,
                // overwriting any earlier pending value.
                switch (adController.mode) {
                    case 0:
                        if (!adController.needTaskStop()) {
                            adController.logger.log(Log.DEBUG, "Imt", "Zone information immediate update");
                            adController.updateZoneInfo(zoneInfo);
                            break;
                        } else {
                            adController.logger.log(Log.DEBUG, "Imt", "Update zone information after returning from background");
                            adController.pendingZoneInfo = zoneInfo;
                            break;
                        }
                    default:
                        if (!adController.needTaskStop()) {
                            adController.applyZoneInfo(zoneInfo);
                            break;
                        } else {
                            adController.pendingZoneInfo = zoneInfo;
                            break;
                        }
                }
            }
            return;
        }
        // Reached limit: for example, viewLimit 3 with 3 starts in the window fails with 10531,
        // while 2 starts would have passed.
        try {
            throw new AdException("Privonia", 10531);
        } catch (AdException e) {
            ((AdMediator) this.target).onLoadResult(e);
        }
    }

    /**
     * On a session timeout, marks a new session pending and starts it at once only if this process
     * is in the foreground. Otherwise the flag stays set and the next updateSession call starts
     * the session.
     */
    public final void checkSessionOnForeground() {
        ((MeasurementRuntime) this.target).checkOnWorkerThread();
        MeasurementPrefs prefs = ((MeasurementRuntime) this.target).prefs();
        ((DefaultClock) ((MeasurementRuntime) this.target).clock()).getClass();
        if (prefs.isSessionTimedOut(System.currentTimeMillis())) {
            ((MeasurementRuntime) this.target).prefs().newSessionPending.set(true);
            ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(processInfo);
            // getMyMemoryState fills in this process's importance; only IMPORTANCE_FOREGROUND
            // counts.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                ((MeasurementRuntime) this.target).logger().verbose.logMessage("Detected application was in foreground");
                ((DefaultClock) ((MeasurementRuntime) this.target).clock()).getClass();
                startSession(System.currentTimeMillis());
            }
        }
    }

    /**
     * Code 5 with the raw bits passed to B, e.g. 1.0f becomes 0x3F800000; raw conversion keeps NaN
     * payloads unchanged.
     */
    public final void writeFloat(float value, int fieldNumber) {
        u2_2 output = (u2_2) this.target;
        int bits = Float.floatToRawIntBits(value);
        output.E(fieldNumber, 5);
        output.B(bits);
    }

    /**
     * Clears data and owner so a pooled key holds no references, then returns it to the queue (an
     * ArrayDeque from the int constructor). ArrayDeque is not thread-safe, so any other access to
     * this queue must hold the same lock on this.
     */
    public final synchronized void release(PooledKey key) {
        key.data = null;
        key.owner = null;
        ((Queue) this.target).offer(key);
    }

    /**
     * A timeout marks a new session pending and, when RESET_ON_NEW_SESSION is enabled, resets
     * session data. The timeout test runs before lastActivityTime is overwritten with timeMillis.
     * A pending session, whether set here or earlier by checkSessionOnForeground, is started at
     * the end.
     */
    public final void updateSession(long timeMillis, boolean unused) {
        ((MeasurementRuntime) this.target).checkOnWorkerThread();
        ((MeasurementRuntime) this.target).ensureInitialized();
        if (((MeasurementRuntime) this.target).prefs().isSessionTimedOut(timeMillis)) {
            ((MeasurementRuntime) this.target).prefs().newSessionPending.set(true);
            T4_2.a();
            if (((MeasurementRuntime) this.target).config().isFlagEnabled(null, MeasurementFlags.RESET_ON_NEW_SESSION)) {
                ((MeasurementRuntime) this.target).storage().resetSessionData();
            }
        }
        ((MeasurementRuntime) this.target).prefs().lastActivityTime.set(timeMillis);
        if (((MeasurementRuntime) this.target).prefs().newSessionPending.get()) {
            startSession(timeMillis);
        }
    }

    /**
     * Does nothing while the service is disabled, leaving newSessionPending as it was. Otherwise
     * it records timeMillis as activity, sets the _sid user property and stored session id, clears
     * the pending flag and logs _s, plus _ssr when feature rollouts are stored.
     */
    public final void startSession(long timeMillis) {
        ((MeasurementRuntime) this.target).checkOnWorkerThread();
        if (((MeasurementService) ((MeasurementRuntime) this.target).service).isEnabled()) {
            ((MeasurementRuntime) this.target).prefs().lastActivityTime.set(timeMillis);
            ((DefaultClock) ((MeasurementRuntime) this.target).clock()).getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            ((MeasurementRuntime) this.target).logger().verbose.logWithValue(Long.valueOf(elapsedRealtime), "Session started, time");
            // The id is timeMillis in whole seconds, e.g. 12,345,678 ms gives 12345.
            Long sessionId = Long.valueOf(timeMillis / 1000);
            ((MeasurementRuntime) this.target).events().setUserProperty("auto", "_sid", sessionId, timeMillis);
            ((MeasurementRuntime) this.target).prefs().sessionId.set(sessionId.longValue());
            ((MeasurementRuntime) this.target).prefs().newSessionPending.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId.longValue());
            ((MeasurementRuntime) this.target).events().logEvent(timeMillis, bundle, "auto", "_s");
            String rollouts = ((MeasurementRuntime) this.target).prefs().featureRollouts.get();
            // TextUtils.isEmpty is true for both null and "", so _ssr is logged only when rollouts
            // holds text.
            if (!TextUtils.isEmpty(rollouts)) {
                Bundle rolloutBundle = new Bundle();
                rolloutBundle.putString("_ffr", rollouts);
                ((MeasurementRuntime) this.target).events().logEvent(timeMillis, rolloutBundle, "auto", "_ssr");
            }
        }
    }

    /**
     * Role 19 builds an empty EnumSet from the parameterized type in target. Every other role
     * calls target's no-argument Constructor, giving a fresh object per call.
     */
    @Override
    public final Object construct() {
        switch (this.type) {
            case 19:
                Type setType = (Type) this.target;
                if (!(setType instanceof ParameterizedType)) {
                    throw new com.google.gson.JsonIOException("Invalid EnumSet type: " + ((Type) this.target).toString());
                }
                // For EnumSet<TimeUnit> the first type argument is TimeUnit.class, giving
                // EnumSet.noneOf(TimeUnit.class). A raw EnumSet or a type-variable argument such
                // as EnumSet<T> throws JsonIOException.
                Type elementType = ((ParameterizedType) setType).getActualTypeArguments()[0];
                if (elementType instanceof Class) {
                    return EnumSet.noneOf((Class) elementType);
                }
                throw new com.google.gson.JsonIOException("Invalid EnumSet type: " + ((Type) this.target).toString());
            default:
                try {
                    return ((Constructor) this.target).newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.describe((Constructor) this.target) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    // The cause carried is what the constructor itself threw, not the reflection
                    // wrapper.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.describe((Constructor) this.target) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
        }
    }

    /**
     * The ad callbacks in this group forward to the adCallback of the ConsentSettings target and
     * do nothing while it is null.
     */
    @Override
    public final void onAdClicked() {
        Object settings = this.target;
        if (((ConsentSettings) settings).adCallback != null) {
            ((ConsentSettings) settings).adCallback.reportAdClicked();
        }
    }

    @Override
    public final void onAdDismissed() {
        Object settings = this.target;
        if (((ConsentSettings) settings).adCallback != null) {
            ((ConsentSettings) settings).adCallback.onAdClosed();
        }
    }

    /**
     * Opening is reported before the impression.
     */
    @Override
    public final void onAdShowed() {
        Object settings = this.target;
        if (((ConsentSettings) settings).adCallback != null) {
            ((ConsentSettings) settings).adCallback.onAdOpened();
            ((ConsentSettings) this.target).adCallback.reportAdImpression();
        }
    }

    /**
     * Keeps the most recently loaded form in the shared AtomicReference, where another thread can
     * read it; a later load replaces an earlier one.
     */
    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ((AtomicReference) this.target).set(consentForm);
    }

    /**
     * The view is moved by its full width and made invisible. With direction 0 it moves right in
     * left-to-right layouts and left in right-to-left ones; direction 1 reverses this, and any
     * other direction always moves right.
     */
    @Override
    public final boolean perform(View view) {
        int rtl;
        // A view the behavior refuses to dismiss is left as is and false is returned. For example,
        // a view 200 wide in a left-to-right layout moves by +200 and in right-to-left by -200,
        // with alpha 0 hiding it at once.
        if (((SwipeDismissBehavior) this.target).canSwipeDismissView(view)) {
            if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                rtl = 1;
            } else {
                rtl = 0;
            }
            // SwipeDismissBehavior has no public getter for its direction: the one set with setSwipeDirection (0)
            int swipeDirection = 0;
            view.offsetLeftAndRight((swipeDirection == 0 && rtl != 0) || (swipeDirection == 1 && rtl == 0) ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0f);
            ((SwipeDismissBehavior) this.target).getClass();
            return true;
        }
        return false;
    }

    /**
     * A failed reward is only logged at debug level; no listener is told.
     */
    @Override
    public final void onUserEarnedRewardFail(int errorCode, String message) {
        AdError adError = ErrorFactory.create(errorCode, "Failed to reward user: " + message);
        Log.d(PangleMediationAdapter.TAG, adError.toString());
    }

    /**
     * Code 0 with the zigzag form passed to C, so small magnitudes stay small: 0 gives 0, -1 gives
     * 1, 1 gives 2, -2 gives 3, and Long.MIN_VALUE gives -1.
     */
    public final void writeSInt64(int fieldNumber, long value) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 0);
        output.C(value >> 63 ^ (value << 1));
    }

    /**
     * Role 9 writes "1" plus one source code per ConsentType in declaration order, with UNSET for
     * missing entries. The result is always one longer than the number of types, so parse accepts
     * it back. Other roles use Object's default text.
     */
    @Override
    public final String toString() {
        switch (this.type) {
            case 9:
                StringBuilder builder = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentSource source = (ConsentSource) ((EnumMap) this.target).get(consentType);
                    if (source == null) {
                        source = ConsentSource.UNSET;
                    }
                    builder.append(source.code);
                }
                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Codes 3 and 4 with the same fieldNumber bracket the message that schema.d receives with
     * output.a; unlike writeMessage, no value goes to F first.
     */
    public final void writeGroup(int fieldNumber, p3_2 schema, Object message) {
        u2_2 output = (u2_2) this.target;
        e3_2 messageLite = (e3_2) message;
        output.E(fieldNumber, 3);
        schema.d(messageLite, output.a);
        output.E(fieldNumber, 4);
    }

    /**
     * Counterpart of writeStartGroup, passing code 4 for the field.
     */
    public final void writeEndGroup(int fieldNumber) {
        ((u2_2) this.target).E(fieldNumber, 4);
    }

    /**
     * Code 1 with the value passed to z, as writeSFixed64 and writeDouble also do.
     */
    public final void writeFixed64(int fieldNumber, long value) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 1);
        output.z(value);
    }

    /**
     * Raw bits, e.g. 1.0 becomes 0x3FF0000000000000, go to z with code 1; getClass() throws
     * NullPointerException first if target is null.
     */
    public final void writeDouble(int fieldNumber, double value) {
        u2_2 output = (u2_2) this.target;
        output.getClass();
        long bits = Double.doubleToRawLongBits(value);
        output.E(fieldNumber, 1);
        output.z(bits);
    }

    /**
     * Same calls as writeFixed32, so a negative value such as -1 takes the same path.
     */
    public final void writeSFixed32(int fieldNumber, int value) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 5);
        output.B(value);
    }

    /**
     * Code 0 with the int passed to D; writeEnum does the same, while writeUInt32 and writeSInt32
     * use F.
     */
    public final void writeInt32(int fieldNumber, int value) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 0);
        output.D(value);
    }

    /**
     * The enum's number goes to D with code 0, exactly as in writeInt32.
     */
    public final void writeEnum(int fieldNumber, int value) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 0);
        output.D(value);
    }

    /**
     * Same calls as writeFixed64.
     */
    public final void writeSFixed64(int fieldNumber, long value) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 1);
        output.z(value);
    }

    /**
     * Identical to writeInt64, with no conversion of the value here.
     */
    public final void writeUInt64(int fieldNumber, long value) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 0);
        output.C(value);
    }

    /**
     * Code 2 with the s2_2 handed to n as is.
     */
    public final void writeBytes(int fieldNumber, s2_2 bytes) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 2);
        output.n(bytes);
    }

    /**
     * Code 0 with the int passed to F unchanged, unlike writeInt32, which uses D.
     */
    public final void writeUInt32(int fieldNumber, int value) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 0);
        output.F(value);
    }

    /**
     * Zigzag form passed to F with code 0: -1 gives 1, 1 gives 2, -2 gives 3, and
     * Integer.MIN_VALUE gives -1.
     */
    public final void writeSInt32(int fieldNumber, int value) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 0);
        output.F(value >> 31 ^ (value << 1));
    }

    /**
     * Code 0 with one byte, 1 for true and 0 for false, passed to g.
     */
    public final void writeBool(int fieldNumber, boolean value) {
        u2_2 output = (u2_2) this.target;
        output.E(fieldNumber, 0);
        output.g((byte) (value ? 1 : 0));
    }
}
