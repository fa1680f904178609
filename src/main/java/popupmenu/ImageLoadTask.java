package popupmenu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at url and sets it on imageView through handler. A failed download leaves
 * the view as it is.
 */
public final class ImageLoadTask implements Runnable {
    public final Handler handler;
    public final ImageView imageView;
    public String url;

    public ImageLoadTask(Handler handler, ImageView imageView) {
        this.handler = handler;
        this.imageView = imageView;
    }

    // kind 7, Google Analytics' event-logging job merged under this name, is reached only through
    // a stand-in and carries no image
    public ImageLoadTask(Object owner, String origin, String name, android.os.Bundle params, int kind) {
        this(null, null);
    }

    @Override
    public void run() {
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    handler.post(() -> imageView.setImageBitmap(bitmap));
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            android.util.Log.w("GNSImageRequestTask", "image load failed: " + url, e);
        }
    }
}
