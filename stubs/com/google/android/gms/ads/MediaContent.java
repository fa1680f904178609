// Stand-in for Google Mobile Ads (play-services-ads): native ad media content.
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();

    VideoController getVideoController();
}
