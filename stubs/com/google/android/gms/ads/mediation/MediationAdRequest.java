// Stand-in for Google Mobile Ads (play-services-ads): mediation ad request (a type only).
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
