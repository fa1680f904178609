// Stand-in for Google Mobile Ads (play-services-ads): adapter initialization callback.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();
}
