package app.ad.view;

import app.common.AdException;

/**
 * Ad lifecycle callbacks. Most of them receive the AdPager the event concerns.
 */
public interface AdListener2 {

    void onAdLoaded2(AdPager abstractAdRequester);

    void onAdFailed(AdPager abstractAdRequester);

    void onAdClosed();

    void onAdShown(AdPager abstractAdRequester);

    void onAdClicked2(AdException adException);
}
