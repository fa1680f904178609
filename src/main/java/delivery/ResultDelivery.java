package delivery;

import android.graphics.Bitmap;

import java.util.ArrayList;

import ad.banner.AdFetchTask;
import ad.banner.AdLoadListener;
import app.dispatch3.DispatchTask;
import popupmenu.ImageLoadTask;

/**
 * Hands a background result to its receiver on the handler's thread: kind 12 the ad tags an
 * AdFetchTask loaded (null when the load failed), kind 18 the bitmap an ImageLoadTask decoded.
 */
public final class ResultDelivery implements Runnable {
    public final int kind;
    public final DispatchTask source;
    public final Object result;

    public ResultDelivery(int kind, DispatchTask source, Object result) {
        this.kind = kind;
        this.source = source;
        this.result = result;
    }

    @Override
    public void run() {
        if (kind == 12) {
            ((AdLoadListener) ((AdFetchTask) source.target).listener).onAdTagLoaded((ArrayList) result);
        } else {
            ((ImageLoadTask) source.target).imageView.setImageBitmap((Bitmap) result);
        }
    }
}
