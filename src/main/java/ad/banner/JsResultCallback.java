/*
 * Receives the result of a JavaScript evaluation in a banner web view. It marks the view viewable,
 * then attaches the view's listeners only when the result contains the mraid-defined marker;
 * otherwise it just logs.
 */
package ad.banner;

import android.util.Log;
import android.webkit.ValueCallback;

public final class JsResultCallback implements ValueCallback<String> {

    public final BannerWebView bannerWebView;

    public JsResultCallback(BannerWebView bannerWebView) {
        this.bannerWebView = bannerWebView;
    }

    @Override
    public final void onReceiveValue(String result) {
        // Set for every result, whether or not the marker is found.
        bannerWebView.viewable = true;
        bannerWebView.logger.log(Log.INFO, bannerWebView.getTag(), "evaluateJavascript result: " + result);

        if (result.contains("privonia://mraid-defined?mraid_version=")) {
            bannerWebView.logger.log(Log.INFO, bannerWebView.getTag(), "mraid is ready");
            bannerWebView.attachListeners();
        }
        else
            bannerWebView.logger.log(Log.INFO, bannerWebView.getTag(), "mraid is nothing");
    }
}
