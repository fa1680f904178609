/*
 * Click listener that routes a RewardVideoAdView's buttons by an action code fixed at
 * construction. Code 0 serves the player's close button: it shows the reward dialog and pauses the
 * video while the video is in start mode 1, and closes the ad otherwise. Any other code opens the
 * native ad's opt-out URL through an ACTION_VIEW intent.
 */
package app.ad.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Fixed per instance: RewardVideoAdView passes 0 for the close button and 1 for both the
     * privacy button and the cover image.
     */
    public final int action;

    public final RewardVideoAdView owner;

    public ClickHandler(RewardVideoAdView owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        RewardVideoAdView owner = this.owner;
        // Action 0 handles the video control; any other value opens the opt-out URL
        switch (this.action) {
            case 0:
                if (owner.videoView.startMode == 1) {
                    if (owner.rewardDialog != null) {
                        owner.rewardDialog.setVisibility(View.VISIBLE);
                        // The dialog is raised because it shares rootLayout with the video and
                        // must draw above it.
                        owner.rootLayout.bringChildToFront(owner.rewardDialog);
                    }
                    if (owner.videoView != null) {
                        owner.videoView.pause();
                        return;
                    }
                    return;
                }
                // Any other mode closes through the listener, which must be a RewardVideoAd.
                if (owner.listener != null) {
                    ((RewardVideoAd) owner.listener).close();
                    return;
                }
                return;
            default:
                // TextUtils.isEmpty is true for null too, so a missing or empty URL makes the tap
                // do nothing.
                if (!TextUtils.isEmpty(owner.nativeAd.optOutUrl)) {
                    owner.getContext().startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(owner.nativeAd.optOutUrl)));
                    return;
                }
                return;
        }
    }
}
