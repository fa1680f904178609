// Stand-in for Google Mobile Ads (play-services-ads): load failure value, and the one answer every load gets.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain, cause);
    }

    /** Posts "no fill" (code 3) for the ad unit to the receiver on the main looper. */
    public static void postNoFill(String adUnitId, Consumer<LoadAdError> receiver) {
        LoadAdError noFill = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill for ad unit " + adUnitId + ".", MobileAds.ERROR_DOMAIN, null, null);
        new Handler(Looper.getMainLooper()).post(() -> receiver.accept(noFill));
    }
}
