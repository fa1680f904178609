/*
 * Adapts one wrapped target object to several listener, provider and helper interfaces. Each
 * method casts the target to the type it needs, so only the methods that match the target's
 * runtime type can succeed, and a mismatched call fails at the cast. The reward ad callbacks
 * forward to a GNAdGoogleRewardMediationAdapter target. onAdLoaded must run first, because it sets
 * the rewardedCallback that the shown, closed and rewarded callbacks use. Other targets serve
 * consent listeners, JSON writing from JsonOptions, EnumMap creation from a ParameterizedType, and
 * a set of subscriptions.
 */
package app.inject;

import format.FormatSpec;

import json.JsonOptions;
import json.JsonStreamWriter;

import events.Subscription;

import app.media.VastVideoPlayerView;

import app.ad.view.RewardVideoAdListener;
import app.common.AdException;
import app.ad.view.DialogAction;
import app.ad.view.RewardVideoAdView;
import app.ad.view.AdReward;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jp.co.privonia.gnadgooglerewardmediationadapter.GNAdGoogleRewardMediationAdapter;

import consent.ConsentHolder;
import consent.ValueSupplier;

import app.dispatch2.AppMeasurementImpl;
import app.dispatch2.ConsentStatus;
import app.dispatch2.ConsentUtils;
import app.dispatch2.DiagnosticsLogger;
import app.dispatch2.MeasurementService;

import app.common.Logger;

import callback.MediationForwarder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * Adapter whose behaviour depends on the type of the wrapped target object.
 */
public class MultiAdapter implements ScopedProvider, ValueSupplier, UserMessagingPlatform.OnConsentFormLoadFailureListener, ConsentInformation.OnConsentInfoUpdateSuccessListener, RewardVideoAdListener, DialogAction {
    /**
     * This is the only state, and every method reads it; no method reassigns it after
     * construction.
     */
    public Object target;

    /**
     * The value is stored as given; a null target passes the casts but fails on the first field
     * access.
     */
    public MultiAdapter(Object value) {
        this.target = value;
    }

    public MultiAdapter(int kind) {
        // Kind 16 creates an ordered set that removeListener can remove from; any other kind
        // leaves target null.
        if (kind != 16) {
            this.target = null;
        } else {
            this.target = new LinkedHashSet<>();
        }
    }

    public MultiAdapter(int i10, int i11) {}

    /**
     * Returns the same target on every call, so wrapping this adapter with SingleCheckProvider.of
     * caches that object unchanged.
     */
    @Override
    public Object get() {
        return this.target;
    }

    /**
     * The target must be a ParameterizedType whose first type argument is a Class. For example,
     * EnumMap<Color, V> yields an EnumMap keyed by Color. A raw type, wildcard or type variable
     * throws JsonIOException.
     */
    @Override
    public Object createEnumMap() {
        Object obj = this.target;
        if (!(obj instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumMap type: " + ((Type) this.target).toString());
        }
        Type type = ((ParameterizedType) obj).getActualTypeArguments()[0];
        if (type instanceof Class) {
            return new EnumMap((Class) type);
        }
        throw new JsonIOException("Invalid EnumMap type: " + ((Type) this.target).toString());
    }

    /**
     * The target must be a ConsentForm.OnConsentFormDismissedListener; the load failure's
     * FormError is passed to it as a dismissal.
     */
    @Override
    public void onConsentFormLoadFailure(FormError it) {
        ((ConsentForm.OnConsentFormDismissedListener) this.target).onConsentFormDismissed(it);
    }

    /**
     * The target must be a RewardVideoAdView. The dialog is hidden before playback resumes, and
     * each step is skipped when its view is null.
     */
    @Override
    public void onButtonClick() {
        View view = ((RewardVideoAdView) this.target).rewardDialog;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        VastVideoPlayerView vastVideoPlayerView = ((RewardVideoAdView) this.target).videoView;
        if (vastVideoPlayerView != null) {
            vastVideoPlayerView.resume();
        }
    }

    /**
     * Returns early when loadCallback is null. Otherwise rewardedCallback is set from
     * loadCallback.onSuccess and loadCallback is cleared, so a second call does nothing.
     */
    @Override
    public void onAdLoaded() {
        Object obj = this.target;
        if (((GNAdGoogleRewardMediationAdapter) obj).loadCallback == null) {
            return;
        }
        GNAdGoogleRewardMediationAdapter gNAdGoogleRewardMediationAdapter = (GNAdGoogleRewardMediationAdapter) obj;
        gNAdGoogleRewardMediationAdapter.rewardedCallback = (MediationRewardedAdCallback) gNAdGoogleRewardMediationAdapter.loadCallback.onSuccess((GNAdGoogleRewardMediationAdapter) this.target);
        ((GNAdGoogleRewardMediationAdapter) this.target).loadCallback = null;
    }

    /**
     * True only when the target's identifier is null or empty and its logger is loggable at level
     * 3; a non-empty identifier returns false without touching the logger.
     */
    public boolean hasFeature() {
        if (TextUtils.isEmpty(((MeasurementService) this.target).identifier)) {
            DiagnosticsLogger logger = ((MeasurementService) this.target).logger;
            MeasurementService.attach(logger);
            if (logger.isLoggable(3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * rewardedCallback must already be set, or the forward after logging throws
     * NullPointerException.
     */
    @Override
    public void onAdClosed(AdReward reward) {
        Logger logger = ((GNAdGoogleRewardMediationAdapter) this.target).logger;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("rewardVideoAdDidClose");
        sb2.append(reward.id);
        logger.log(4, "GNAdGoogleRewardMediationAdapter", sb2.toString());
        ((GNAdGoogleRewardMediationAdapter) this.target).rewardedCallback.onAdClosed();
    }

    @Override
    public void onAdShown(AdReward reward) {
        Logger logger = ((GNAdGoogleRewardMediationAdapter) this.target).logger;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("rewardVideoAdDidStartPlaying: ");
        sb2.append(reward.id);
        logger.log(4, "GNAdGoogleRewardMediationAdapter", sb2.toString());
        ((GNAdGoogleRewardMediationAdapter) this.target).rewardedCallback.onVideoStart();
    }

    /**
     * Reports the reward: rewardedCallback.onUserEarnedReward receives a
     * MediationForwarder wrapping this adapter and the value.
     */
    @Override
    public void onRewarded(AdReward reward) {
        // The number 18 and this adapter are passed to MediationForwarder as they stand, together
        // with the reward.
        Logger logger = ((GNAdGoogleRewardMediationAdapter) this.target).logger;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("didRewardUserWithReward: ");
        sb2.append(reward.id);
        logger.log(4, "GNAdGoogleRewardMediationAdapter", sb2.toString());
        ((GNAdGoogleRewardMediationAdapter) this.target).rewardedCallback.onUserEarnedReward(new MediationForwarder(18, this, reward));
    }

    @Override
    public void onAdFailedToLoad(AdException error) {
        String message;
        Logger logger = ((GNAdGoogleRewardMediationAdapter) this.target).logger;
        int code = error.code;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("didFailToLoadWithError: AdNetwardName");
        sb2.append(error.source);
        sb2.append(" ErrorCode = ");
        sb2.append(code);
        sb2.append(" ErrorMessage = ");
        sb2.append(error.message);
        logger.log(5, "GNAdGoogleRewardMediationAdapter", sb2.toString());
        // Maps the network error code to one message; for example, code 1101 or 1201 gives the
        // invalid request text, and an unlisted code such as 42 falls to the internal error text.
        switch (code) {
            case 1001:
                message = "The ad request was unsuccessful due to network connectivit";
                break;
            case 1101:
            case 1201:
                message = "The ad request was invalid for instance, the ad unit ID was incorrect";
                break;
            case 80011:
                message = "The ad request was successful, but no ad was returned due to lack of ad inventory";
                break;
            default:
                message = "Something happened internally for instance, an invalid response was received from the ad server";
                break;
        }
        // Both log lines use level 5, the first with the raw source, code and message and the
        // second with the mapped text.
        Logger logger2 = ((GNAdGoogleRewardMediationAdapter) this.target).logger;
        logger2.log(5, "GNAdGoogleRewardMediationAdapter", "didFailToLoadWithError: Google ErrorMessage:".concat(message));
        // The load callback fails at most once because it is cleared after onFailure.
        // rewardedCallback is told on every call while it is set.
        MediationAdLoadCallback mediationAdLoadCallback = ((GNAdGoogleRewardMediationAdapter) this.target).loadCallback;
        if (mediationAdLoadCallback != null) {
            mediationAdLoadCallback.onFailure(message);
            ((GNAdGoogleRewardMediationAdapter) this.target).loadCallback = null;
        }
        MediationRewardedAdCallback mediationRewardedAdCallback = ((GNAdGoogleRewardMediationAdapter) this.target).rewardedCallback;
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.onAdFailedToShow(message);
        }
    }

    /**
     * The target must be a Set, such as the one made by the kind 16 constructor; the lock is this
     * adapter, not the set.
     */
    public synchronized void removeListener(Subscription subscription) {
        ((Set) this.target).remove(subscription);
    }

    /**
     * The target must be JsonOptions, whose four options configure a fresh JsonStreamWriter on
     * every call.
     */
    public void writeJson(Object obj, Writer writer) throws IOException {
        JsonOptions jsonOptions = (JsonOptions) this.target;
        JsonStreamWriter jsonStreamWriter = new JsonStreamWriter(writer, jsonOptions.option1, jsonOptions.option2, jsonOptions.option3, jsonOptions.option4);
        jsonStreamWriter.write(obj);
        jsonStreamWriter.finish();
        // Flushing after finish pushes any buffered output through to the caller's writer before
        // returning.
        jsonStreamWriter.out.flush();
    }

    /**
     * A null or empty code, or one longer than one character, gives UNINITIALIZED; for example
     * "ab" yields UNINITIALIZED, while a single character is converted by ConsentUtils.fromChar.
     */
    public static MultiAdapter ofCode(String code) {
        ConsentStatus status = (!TextUtils.isEmpty(code) && code.length() <= 1) ? ConsentUtils.fromChar(code.charAt(0)) : ConsentStatus.UNINITIALIZED;
        return new MultiAdapter(status);
    }

    public FormatSpec resolveSize(int i10) {
        return null;
    }

    /**
     * An IOException during writing is dropped, and whatever text reached the StringWriter is
     * still returned.
     */
    public String toJson(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            writeJson(obj, stringWriter);
        } catch (IOException unused) {
        }
        return stringWriter.toString();
    }

    public FormatSpec createFormat(int i10) {
        return null;
    }

    public boolean handleResult(int i10, int i11, Bundle bundle) {
        return false;
    }

    /**
     * The target must be a ConsentHolder; loading is cleared under the holder's own lock so that
     * other code holding that lock sees the change.
     */
    @Override
    public void onConsentInfoUpdateSuccess() {
        ConsentHolder consentHolder = (ConsentHolder) this.target;
        synchronized (consentHolder.lock) {
            consentHolder.loading = false;
        }
    }
}
