// Stand-in for Google Mobile Ads (play-services-ads): mediation configuration (a type only).
package com.google.android.gms.ads.mediation;

public class MediationConfiguration {
}
