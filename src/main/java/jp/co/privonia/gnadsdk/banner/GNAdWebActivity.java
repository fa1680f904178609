/*
 * Builds its screen in code: a vertical LinearLayout with a JavaScript-enabled WebView above a
 * dark gray WebToolbar, then loads the "URL" extra if the launching intent has one.
 */
package jp.co.privonia.gnadsdk.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ad.banner.WebToolbar;

/**
 * In-app browser for banner clicks: the page from extra "URL" above a navigation toolbar.
 */
public class GNAdWebActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height the wrap-content toolbar leaves;
        // without the weight it would get none.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        WebToolbar toolbar = new WebToolbar(this, this);
        toolbar.setBackgroundColor(Color.DKGRAY);
        layout.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
