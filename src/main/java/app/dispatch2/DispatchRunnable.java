/*
 * Runs one of three main-thread steps picked by kind, with target and arg cast to whatever that
 * kind expects; a wrong pairing throws ClassCastException. Banner checks render the slot's web
 * view into a bitmap and post a verdict to a handler, image delivery sets the bitmap and then
 * notifies through ImageTaskNotifier, and any other kind writes a string into a player's time
 * label.
 */
package app.dispatch2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ImageView;

import ad.banner.BitmapCheckResult;
import ad.banner.BannerWebView;
import app.media.ImageTaskNotifier;
import app.media.MediaRequest;
import app.media.NetworkTask;
import app.media.VastVideoPlayerView;

/**
 * Main-thread step chosen by kind: 13 checks a banner slot's web view for drawn content, 15
 * delivers a downloaded image, 17 sets the player's time label.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DispatchRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                // A slot counts as showing a banner when its web view drew more than one color.
                WebView webView = ((BannerWebView) target).webView;
                boolean detected = false;
                if (webView != null && webView.getWidth() > 0 && webView.getHeight() > 0) {
                    // A zero-sized or missing web view skips the scan and reports 0, since
                    // createBitmap rejects zero dimensions.
                    Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
                    webView.draw(new Canvas(bitmap));
                    // The top-left pixel is the reference: a view filled with one flat color finds
                    // no other pixel, so detected stays false and 0 is posted.
                    int first = bitmap.getPixel(0, 0);
                    for (int y = 0; y < bitmap.getHeight() && !detected; y++) {
                        for (int x = 0; x < bitmap.getWidth(); x++) {
                            if (bitmap.getPixel(x, y) != first) {
                                detected = true;
                                break;
                            }
                        }
                    }
                    // Recycling frees the bitmap's pixel memory right after the scan instead of
                    // waiting for garbage collection.
                    bitmap.recycle();
                }
                ((Handler) arg).post(new BitmapCheckResult(this, detected ? 1 : 0));
                return;
            }
            case 15: {
                Bitmap bitmap = (Bitmap) arg;
                // The owning MediaRequest's context field carries the target view;
                // downloadEndCardImage puts the end-card ImageView there.
                Object view = ((MediaRequest) ((NetworkTask) target).owner).context;
                if (bitmap != null && view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
                // Code 0 means a bitmap arrived, 1 means it was null; the notifier runs on this
                // thread rather than being posted.
                new ImageTaskNotifier(this, bitmap != null ? 0 : 1).run();
                return;
            }
            // Every kind other than 13 and 15 lands here, not just 17, and arg must be a String.
            default:
                ((VastVideoPlayerView) target).timeLabel.setText((String) arg);
        }
    }
}
