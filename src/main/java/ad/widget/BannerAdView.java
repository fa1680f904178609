package ad.widget;

import android.content.Context;

import ad.banner.AdBannerView;
import ad.banner.BannerSize;

/**
 * The banner view an app or adapter creates.
 */
public class BannerAdView extends AdBannerView {

    public BannerAdView(Context context, BannerSize adSize) {
        super(context, adSize);
    }
}
