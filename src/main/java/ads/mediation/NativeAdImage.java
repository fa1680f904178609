/*
 * Holds an image for a native ad as an optional drawable and an optional URI, each returned as
 * stored or null when unset, with the scale always reported as 1.0.
 */
package ads.mediation;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;

public final class NativeAdImage extends NativeAd.Image {
    public Drawable drawable;
    public Uri uri;

    public NativeAdImage() {
    }

    public NativeAdImage(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public double getScale() {
        return 1.0d;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
