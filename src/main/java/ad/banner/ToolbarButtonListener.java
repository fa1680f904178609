/*
 * Handles clicks for all in-app browser toolbar buttons, with kind choosing the action. Kind 0
 * finishes the activity, 1 goes back, 2 goes forward and 3 reloads; any other kind opens the
 * current URL through ACTION_VIEW.
 */
package ad.banner;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ToolbarButtonListener implements View.OnClickListener {
    public final int kind;
    public final WebToolbar toolbar;


    public ToolbarButtonListener(WebToolbar toolbar, int kind) {
        this.kind = kind;
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                toolbar.activity.finish();
                break;
            case 1:
                toolbar.activity.webView.goBack();
                break;
            case 2:
                toolbar.activity.webView.goForward();
                break;

            case 3:
                toolbar.activity.webView.reload();
                break;
            default:
                // Kind 4, the Browser button, lands here as the default.
                toolbar.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(toolbar.activity.webView.getUrl())));
        }
    }
}
