// Stand-in for Google Mobile Ads (play-services-ads): ad response info (never made: no ad is loaded).
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }

    public String getMediationAdapterClassName() {
        return null;
    }
}
