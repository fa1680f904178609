/*
 * Routes callbacks from several ad, consent, task and measurement libraries to one stored target
 * object, and also writes protobuf fields to a PlayerState output. The constructor that ran fixes
 * the target and the mode, and each method casts target to the one type it works with. A method
 * called on an instance whose target has another type throws ClassCastException. The mode field
 * only matters for the latch that the int constructor creates and for the branch that logEvent
 * takes. The PlayerState constructor links the output back to this dispatcher, so nested group
 * fields are written through the same object.
 */
package ads.mediation;

import adapter.PangleInterstitialAd;

import com.google.android.gms.common.internal.Preconditions;

import app.ad.view.RewardVideoAdListener;
import app.ad.view.AdReward;
import app.ad.view.DialogAction;
import app.ad.view.RewardVideoAdView;
import app.ad.view.RewardVideoAd;
import app.common.AdException;
import app.dispatch2.AppMeasurementContext;
import app.dispatch2.AppMeasurementImpl;
import app.dispatch2.DiagnosticsLogger;
import app.dispatch2.MeasurementHost;
import app.dispatch2.MeasurementService;
import app.nativead.AdClickListener;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import consent.ConsentInfoState;

import proto.ByteSequence;
import proto.HandlerTask;
import proto.PlayerState;
import proto.ProtoChecks;
import proto.ProtoMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.CountDownLatch;

import jp.co.privonia.gnadgooglerewardmediationadapter.GNRTBAdGoogleRewardMediation;

import popupmenu.ImageLoadTask;

import callback.MediationForwarder;

import time.WallClock;

public final class AdCallbackDispatcher implements  MediaViewListener, PAGInterstitialAdInteractionListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, Continuation, OnSuccessListener, OnFailureListener, OnCanceledListener,
        RewardVideoAdListener, DialogAction, org.chromium.net.FileChannelProvider {
    /**
     * The argument is discarded and target stays null, so on this instance any method that
     * dereferences target throws NullPointerException.
     */
    public AdCallbackDispatcher(Object ignored) {
        this.mode = 3;
    }

    /**
     * For mode 14 the latch starts at a count of 1, so one call to onSuccess, onFailure or
     * onCanceled releases a waiter; every other mode gets no target.
     */
    public AdCallbackDispatcher(int mode) {
        this.mode = mode;
        // Mode 14 waits on a task result through a latch
        if (mode != 14) {
            this.target = null;
        } else {
            this.target = new CountDownLatch(1);
        }
    }

    /**
     * The caller must pass a target whose type matches the callbacks this instance will receive,
     * and a mode that selects the branch logEvent should take.
     */
    public AdCallbackDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public AdCallbackDispatcher(MeasurementHost host) {
        this.mode = 7;
        // The null check runs before assignment, so a null host throws and no instance is built.
        Preconditions.checkNotNull(host);
        this.target = host;
    }

    public AdCallbackDispatcher(PlayerState androidProtoOutput) {
        this.mode = 15;
        ProtoChecks.checkNotNull(androidProtoOutput, "output");
        this.target = androidProtoOutput;
        // Registering this dispatcher on the output lets writeGroup hand nested message writing
        // back through this same object.
        androidProtoOutput.dispatcher = this;
    }

    public AdCallbackDispatcher() {
        this(14);
    }

    /**
     * The double travels as its raw IEEE bits in a fixed64 field, so 1.0 becomes the long
     * 0x3FF0000000000000.
     */
    public final void writeDouble(int fieldNumber, double value) throws IOException {
        ((PlayerState) this.target).writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
    }

    /**
     * The parameter order here is value first and then field number, unlike the other write
     * methods.
     */
    public final void writeFloat(float value, int fieldNumber) throws IOException {
        ((PlayerState) this.target).writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
    }

    public final void writeUInt64(int fieldNumber, long value) throws IOException {
        ((PlayerState) this.target).writeUInt64(fieldNumber, value);
    }

    /**
     * sfixed64 and fixed64 share the same eight-byte layout, so the bits pass through unchanged.
     */
    public final void writeSFixed64(int fieldNumber, long value) throws IOException {
        ((PlayerState) this.target).writeFixed64(fieldNumber, value);
    }

    /**
     * int64 uses the unsigned varint path on the two's complement bits, so a negative value is
     * written as a large unsigned number.
     */
    public final void writeInt64(int fieldNumber, long value) throws IOException {
        ((PlayerState) this.target).writeUInt64(fieldNumber, value);
    }

    public final void writeFixed64(int fieldNumber, long value) throws IOException {
        ((PlayerState) this.target).writeFixed64(fieldNumber, value);
    }

    public final void writeBool(int fieldNumber, boolean value) throws IOException {
        ((PlayerState) this.target).writeBool(fieldNumber, value);
    }

    public final void writeUInt32(int fieldNumber, int value) throws IOException {
        ((PlayerState) this.target).writeUInt32(fieldNumber, value);
    }

    public final void writeSFixed32(int fieldNumber, int value) throws IOException {
        ((PlayerState) this.target).writeFixed32(fieldNumber, value);
    }

    /**
     * Enum values take the same int32 path as writeInt32.
     */
    public final void writeEnum(int fieldNumber, int value) throws IOException {
        ((PlayerState) this.target).writeInt32(fieldNumber, value);
    }

    public final void writeInt32(int fieldNumber, int value) throws IOException {
        ((PlayerState) this.target).writeInt32(fieldNumber, value);
    }

    public final void writeFixed32(int fieldNumber, int value) throws IOException {
        ((PlayerState) this.target).writeFixed32(fieldNumber, value);
    }

    // ZigZag encoding
    public final void writeSInt32(int fieldNumber, int value) throws IOException {
        ((PlayerState) this.target).writeUInt32(fieldNumber, (value >> 31) ^ (value << 1));
    }

    // ZigZag encoding
    public final void writeSInt64(int fieldNumber, long value) throws IOException {
        ((PlayerState) this.target).writeUInt64(fieldNumber, (value >> 63) ^ (value << 1));
    }

    public final void writeBytes(int fieldNumber, ByteSequence byteString) throws IOException {
        ((PlayerState) this.target).writeBytes(fieldNumber, byteString);
    }

    /**
     * The start tag, then the body, then the end tag with the same field number must be written in
     * this order for a reader to find the group's bounds.
     */
    public final void writeGroup(int fieldNumber, HandlerTask handlerTask, Object obj) throws IOException {
        PlayerState output = (PlayerState) this.target;
        ProtoMessage message = (ProtoMessage) obj;
        // Wire types 3 and 4 open and close the group
        output.writeTag(fieldNumber, 3);
        // The message fields are written through the output's linked dispatcher, so they land in
        // the same output between the two tags.
        handlerTask.writeTo(message, output.dispatcher);
        output.writeTag(fieldNumber, 4);
    }

    /**
     * The message is cast and handed to the output together with the task that writes its fields.
     */
    public final void writeMessage(int fieldNumber, HandlerTask handlerTask, Object obj) throws IOException {
        ((PlayerState) this.target).writeMessage(fieldNumber, (ProtoMessage) obj, handlerTask);
    }

    /**
     * Mode 14 selects a latch in the int constructor, and mode 8 selects the context branch in
     * logEvent.
     */
    public int mode;

    /**
     * Each callback casts this to the single type it expects.
     */
    public Object target;
    @Override
    public final FileChannel getChannel() throws FileNotFoundException {
        // Each call opens a new FileInputStream on the target file, so it throws
        // FileNotFoundException when that file cannot be opened, and the returned channel is
        // read-only.
        return new FileInputStream((File) this.target).getChannel();
    }

    /**
     * Hides the reward dialog with View.GONE, then tells the click handler. Either step is
     * skipped when its field is null.
     */
    @Override
    public final void onButtonClick() {
        Object adView = this.target;
        View view = ((RewardVideoAdView) adView).rewardDialog;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        AdClickListener clickListener = ((RewardVideoAdView) adView).listener;
        if (clickListener != null) {
            ((RewardVideoAd) clickListener).close();
        }
    }

    public final void logEvent(final String origin, final Bundle event, final String reason) {
        switch (mode) {
            case 8:
                // In mode 8 a non-empty origin is rejected; the getClass call first throws
                // NullPointerException if the context has no service.
                if (!TextUtils.isEmpty(origin)) {
                    ((MeasurementService) ((AppMeasurementContext) target).service).getClass();
                    throw new IllegalStateException("Unexpected call on client side");
                }
                AppMeasurementContext context = (AppMeasurementContext) target;
                ((WallClock) context.getService()).getClass();
                // The event is logged under origin "auto" with reason as its name and the current
                // wall-clock time as its timestamp.
                context.logEventInternal("auto", reason, event, true, true, System.currentTimeMillis());
                return;
            default:
                // With no origin in the other modes, the event is dropped: a warning naming the
                // reason is logged when a service exists, and nothing happens otherwise.
                if (TextUtils.isEmpty(origin)) {
                    final MeasurementService measurementService = ((AppMeasurementImpl) target).measurementService;
                    if (measurementService != null) {
                        DiagnosticsLogger logger = measurementService.logger;
                        MeasurementService.ensureInitialized(logger);
                        logger.warningLogger.warn(reason, "AppId not known when logging event");
                        return;
                    }
                    return;
                }
                ((AppMeasurementImpl) target).getTaskRunner().post(new ImageLoadTask(this, origin, reason, event,7));
                return;
        }
    }

    @Override
    public final void onAdDismissed() {
        // Dismissal is reported as a close; with no listener attached the event is ignored.
        if (((PangleInterstitialAd) this.target).listener != null) {
            ((PangleInterstitialAd) this.target).listener.onAdClosed();
        }
    }

    @Override
    public final void onAdShowed() {
        // The opened event is sent before the impression is recorded, and both are skipped
        // together when no listener is set.
        if (((PangleInterstitialAd) this.target).listener != null) {
            ((PangleInterstitialAd) this.target).listener.onAdOpened();
            ((PangleInterstitialAd) this.target).listener.reportAdImpression();
        }
    }

    @Override
    public final void onAdClicked() {
        // Only the click is reported here; no open or close event is sent.
        if (((PangleInterstitialAd) this.target).listener != null) {
            ((PangleInterstitialAd) this.target).listener.reportAdClicked();
        }
    }

    /**
     * Forwards as a close, to the callback that onAdLoaded stored after a successful load.
     */
    @Override
    public final void onAdClosed(AdReward reward) {
        ((GNRTBAdGoogleRewardMediation) this.target).logger.log(Log.INFO, "GNRTBAdGoogleRewardMediation", "rewardVideoAdDidClose" + reward.id);
        ((GNRTBAdGoogleRewardMediation) this.target).rewardedCallback.onAdClosed();
    }

    /**
     * rewardedCallback is set only by onAdLoaded, so a show before a successful load throws
     * NullPointerException.
     */
    @Override
    public final void onAdShown(AdReward reward) {
        ((GNRTBAdGoogleRewardMediation) this.target).logger.log(Log.INFO, "GNRTBAdGoogleRewardMediation", "rewardVideoAdDidStartPlaying: " + reward.id);
        ((GNRTBAdGoogleRewardMediation) this.target).rewardedCallback.onVideoStart();
    }

    @Override
    public final void onAdFailedToLoad(final AdException adError) {
        String adNetworkName = adError.source;
        int code = adError.code;
        String errorMessage = adError.message;
        ((GNRTBAdGoogleRewardMediation) this.target).logger.log(Log.WARN, "GNRTBAdGoogleRewardMediation", "didFailToLoadWithError: AdNetwardName" + adNetworkName + " ErrorCode = " + code + " ErrorMessage = " + errorMessage);
        String error;
        // Codes map to messages: 80011 means no fill; 1101 and 1201 mean an invalid request; 1001
        // means network; any other code counts as internal. For example, 1201 fails both
        // inequalities and gets the invalid-request text.
        if (code == 80011) {
            error = "The ad request was successful, but no ad was returned due to lack of ad inventory";
        } else if (code != 1101 && code != 1201) {
            if (code != 1001) {
                error = "Something happened internally for instance, an invalid response was received from the ad server";
            } else {
                error = "The ad request was unsuccessful due to network connectivit";
            }
        } else {
            error = "The ad request was invalid for instance, the ad unit ID was incorrect";
        }
        ((GNRTBAdGoogleRewardMediation) this.target).logger.log(Log.WARN, "GNRTBAdGoogleRewardMediation", "didFailToLoadWithError: Google ErrorMessage:" + error);
        // Clearing the load callback makes a load failure reported at most once, and stops a later
        // onAdLoaded from reporting success.
        if (((GNRTBAdGoogleRewardMediation) this.target).loadCallback != null) {
            ((GNRTBAdGoogleRewardMediation) this.target).loadCallback.onFailure(error);
            ((GNRTBAdGoogleRewardMediation) this.target).loadCallback = null;
        }
        // When a rewarded callback is left from an earlier successful load, the same message is
        // also reported to it as a failure to show.
        if (((GNRTBAdGoogleRewardMediation) this.target).rewardedCallback != null) {
            ((GNRTBAdGoogleRewardMediation) this.target).rewardedCallback.onAdFailedToShow(error);
        }
    }

    /**
     * The reward reaches the callback wrapped together with this dispatcher, and the callback must
     * already be set by onAdLoaded.
     */
    @Override
    public final void onRewarded(final AdReward reward) {
        ((GNRTBAdGoogleRewardMediation) this.target).logger.log(Log.INFO, "GNRTBAdGoogleRewardMediation", "didRewardUserWithReward: " + reward.id);
        ((GNRTBAdGoogleRewardMediation) this.target).rewardedCallback.onUserEarnedReward(new MediationForwarder(19,this,reward));
    }

    @Override
    public final void onAdLoaded() {
        // The callback returned by onSuccess is kept for the show, reward and close events; a load
        // that arrives after the callback was cleared changes nothing.
        if (((GNRTBAdGoogleRewardMediation) this.target).loadCallback != null) {
            ((GNRTBAdGoogleRewardMediation) this.target).rewardedCallback = (MediationRewardedAdCallback) ((GNRTBAdGoogleRewardMediation) this.target).loadCallback.onSuccess((GNRTBAdGoogleRewardMediation) this.target);
            ((GNRTBAdGoogleRewardMediation) this.target).loadCallback = null;
        }
    }

    /**
     * The fullscreen, volume, pause, play and enter or exit events need no handling and are left
     * empty.
     */
    @Override
    public final void onFullscreenForeground(MediaView mediaView) {
    }

    @Override
    public final void onFullscreenBackground(MediaView mediaView) {
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        return null;
    }

    /**
     * Failure, success and cancel each count the mode 14 latch down, so whichever comes first
     * releases the waiter; later calls leave the count at zero.
     */
    @Override
    public final void onFailure(Exception e) {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public final void onSuccess(Object result) {
        ((CountDownLatch) target).countDown();
    }

    @Override // com.google.android.gms.tasks.OnCanceledListener
    public final void onCanceled() {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public final void onVolumeChange(MediaView mediaView, float volume) {

    }

    @Override
    public final void onPause(MediaView mediaView) {

    }

    @Override
    public final void onPlay(MediaView mediaView) {

    }

    @Override
    public final void onEnterFullscreen(MediaView mediaView) {

    }

    @Override
    public final void onExitFullscreen(MediaView mediaView) {

    }

    @Override
    public final void onComplete(MediaView mediaView) {
        // Video completion is forwarded only when the mapper has a video listener.
        if (((NativeAdMapper) this.target).videoListener != null) {
            ((NativeAdMapper) this.target).videoListener.onVideoComplete();
        }
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        ConsentInfoState consentInfoState = (ConsentInfoState) target;
        // The flag is cleared under the state's own lock, so readers that synchronize on that lock
        // see the failure.
        synchronized (consentInfoState.lock) {
            consentInfoState.ready = false;
        }
    }
}
