// Stand-in for Google Mobile Ads (play-services-ads): mediation adapter status.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
