package ad.widget;

import android.content.Context;

import ad.banner.AdBannerView;
import ad.banner.AdSize2;

/**
 * The banner view an app or adapter creates.
 */
public class BannerAdView extends AdBannerView {

    public BannerAdView(Context context, AdSize2 adSize) {
        super(context, adSize);
    }
}
