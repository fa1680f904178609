/*
 * Native reward video ad laid over a VAST video player. The constructor builds everything inside
 * rootLayout: an action bar with privacy and cover buttons, an icon and a title, then a
 * call-to-action button, the video view and a hidden close-confirm dialog. Once loadMedia gets the
 * VAST XML and the native ad has a type, setUpRewardVideoLayout picks one of two arrangements by
 * video ratio, fills in the texts and loads the images on background threads. Taps on the
 * call-to-action button reach onClick. The privacy, cover and close buttons go through
 * ClickHandler, and the dialog's buttons go through its DialogAction fields.
 */
package app.ad.view;

import app.media.PlaybackState;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.SdkUtils;

import ads.mediation.AdCallbackDispatcher;
import app.core.AdTarget;
import app.inject.MultiAdapter;
import app.media.VastVideoPlayerView;
import app.nativead.TrackingPoster;
import app.nativead.NativeAdParser;
import app.nativead.VideoPlayerView;
import popupmenu.ImageLoadTask;
import app.common.Logger;

/**
 * Reward video ad view: a native ad on a video player. It lays out the icon, title, button and
 * video after media loads, and treats clicks as ad clicks.
 */
public final class RewardVideoAdView extends VideoPlayerView implements View.OnClickListener {

    /**
     * Stays hidden until ClickHandler action 0 shows it and brings it to the front, when close is
     * tapped in start mode 1.
     */
    public DialogView rewardDialog;

    public ImageButton coverImage;

    public ImageView iconImage;

    public Button actionButton;

    public TextView titleText;

    /**
     * Pixel width of the whole display, not of this view. It is read once in the constructor and
     * sizes both the action button and the video height.
     */
    public double width;

    /**
     * If this is left null, loadMedia skips the ad layout. setUpRewardVideoLayout reads its title,
     * cta, icon URL, opt-out image URL and video ratio.
     */
    public NativeAdParser nativeAd;

    public ImageButton privacyButton;

    public RelativeLayout rootLayout;

    /**
     * Holds the video only in the non-0.56 layout. There it is placed in rootLayout between the
     * action bar and the action button.
     */
    public RelativeLayout bodyLayout;

    /**
     * Top bar for the privacy button, cover image, icon and title. In the 0.56 layout it also
     * takes the action button.
     */
    public RelativeLayout actionLayout;

    @Override
    public final synchronized void loadMedia(String vastXml) {
        super.loadMedia(vastXml);
        // The player handles the VAST XML first. The ad layout follows only for a non-null ad
        // whose hasType holds, so a plain video keeps the constructor's arrangement.
        if (this.nativeAd != null && this.nativeAd.hasType()) {
            setUpRewardVideoLayout(this.nativeAd.videoRatio);
        }
    }

    public NativeAdParser getGNNativeAd() {
        return this.nativeAd;
    }

    public PlaybackState getPlayStatus() {
        return this.videoView.getPlayStatus();
    }

    @Override
    public final void onClick(View view) {
        // Only the call-to-action button registers this view as its listener. With no video view
        // the tap is ignored. Otherwise the player is told first, and then the trackers and the
        // landing page follow.
        if (this.videoView != null) {
            this.videoView.onVideoClicked();
            if (getGNNativeAd() != null) {
                NativeAdParser nativeAdParser = this.nativeAd;
                Logger logger = nativeAdParser.logger;
                logger.print(4, "GNNativeAd", "onTrackingClick");
                if (nativeAdParser.clickTrackerUrls.length() > 0) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Click trackers are posted on a new thread only when some exist. The task is
                    // given a Handler bound to the main looper.
                    new Thread(new TrackingPoster(nativeAdParser, handler, 1)).start();
                }
                String landingUrl = nativeAdParser.landingUrl;
                // An empty landing URL only logs at level 5 below. The trackers above have been
                // started either way.
                if (landingUrl.length() > 0) {
                    logger.log(4, "GNNativeAd", "onTrackingClick landingURL: ".concat(landingUrl));
                    AdTarget adTarget = nativeAdParser.nativeAd;
                    if (adTarget != null) {
                        RewardVideoAd rewardVideoAd = (RewardVideoAd) adTarget.listener;
                        if (rewardVideoAd != null) {
                            rewardVideoAd.getClass();
                        }
                    }
                    logger.log(4, "GNNativeAd", "onShowWebPage : ".concat(landingUrl));
                    if (adTarget != null) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(landingUrl));
                        // NEW_TASK lets startActivity run from adTarget.context even when that
                        // context is not an Activity. With no AdTarget the page is not opened.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ((Context) adTarget.context).startActivity(intent);
                        return;
                    }
                    return;
                }
                logger.log(5, "GNNativeAd", "onTrackingClick can not open the landing URL: landingURL is empty!");
            }
        }
    }

    /**
     * Builds the child views; setUpRewardVideoLayout places them once the ad is known. The
     * player's close button asks through the reward dialog while the video plays.
     */
    public RewardVideoAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.logger = Logger.getInstance();
        this.width = getResources().getDisplayMetrics().widthPixels;
        this.rootLayout = new RelativeLayout(context);
        // rootLayout fills the player and first owns every child built below.
        // setUpRewardVideoLayout later moves some of them out of it.
        addView(this.rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.actionLayout = new RelativeLayout(context);
        this.actionLayout.setId(View.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.rootLayout.addView(this.actionLayout, params);
        this.privacyButton = new ImageButton(context);
        this.privacyButton.setId(View.generateViewId());
        this.privacyButton.setImageResource(android.R.drawable.ic_dialog_info);
        // The privacy and cover buttons both use action 1, so either one opens the opt-out URL.
        // The cover later shows the opt-out image.
        this.privacyButton.setOnClickListener(new ClickHandler(this, 1));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.actionLayout.addView(this.privacyButton, params);
        this.coverImage = new ImageButton(context);
        this.coverImage.setOnClickListener(new ClickHandler(this, 1));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, this.privacyButton.getId());
        this.actionLayout.addView(this.coverImage, params);
        this.iconImage = new ImageView(context);
        this.iconImage.setId(View.generateViewId());
        this.actionLayout.addView(this.iconImage);
        this.titleText = new TextView(context);
        this.actionLayout.addView(this.titleText);
        this.actionButton = new Button(context);
        this.actionButton.setId(View.generateViewId());
        // This is the only view whose clicks reach this class's onClick.
        this.actionButton.setOnClickListener(this);
        this.rootLayout.addView(this.actionButton);
        // Created here but not attached until the non-0.56 layout adds it to rootLayout.
        this.bodyLayout = new RelativeLayout(context);
        this.videoView = new VastVideoPlayerView(context);
        // Close goes through ClickHandler action 0. It asks through the dialog in start mode 1 and
        // closes directly otherwise.
        this.videoView.closeButton.setOnClickListener(new ClickHandler(this, 0));
        this.rootLayout.addView(this.videoView);
        this.rewardDialog = new DialogView(context);
        this.rewardDialog.setTitle("Close the video?");
        this.rewardDialog.setMessage("Closing now gives no reward.");
        this.rewardDialog.negativeButton.setText("Resume");
        this.rewardDialog.positiveButton.setText("Close");
        // DialogView.onClick sends Resume to negativeAction and Close to positiveAction.
        this.rewardDialog.negativeAction = new MultiAdapter(this);
        this.rewardDialog.positiveAction = new AdCallbackDispatcher(this, 0);
        this.rewardDialog.setVisibility(View.GONE);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added last, so it draws above every earlier child of rootLayout.
        this.rootLayout.addView(this.rewardDialog, params);
    }

    /**
     * Called from loadMedia once the ad is known. It moves views to new parents (the action button
     * into actionLayout, or the video into bodyLayout). Android lets a view have only one parent,
     * so this must run at most once per view.
     */
    private void setUpRewardVideoLayout(double ratio) {
        RelativeLayout.LayoutParams layoutParams;
        // Only an exact 0.56 takes this branch. A ratio of 0.5625 compares unequal and falls
        // through to the else layout.
        if (Double.compare(ratio, 0.56d) == 0) {
            layoutParams = new RelativeLayout.LayoutParams(SdkUtils.dpToPx(80, getContext()), SdkUtils.dpToPx(80, getContext()));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The icon is 80 dp square and sits under the privacy button. It is hidden when the
            // icon URL is empty.
            layoutParams.addRule(RelativeLayout.BELOW, this.privacyButton.getId());
            layoutParams.setMargins(SdkUtils.dpToPx(5, getContext()), 5, SdkUtils.dpToPx(5, getContext()), 0);
            this.iconImage.setLayoutParams(layoutParams);
            this.iconImage.setVisibility(SdkUtils.isEmpty(this.nativeAd.iconUrl) ? View.GONE : View.VISIBLE);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // RelativeLayout treats any non-zero CENTER_VERTICAL value as true, so this centers
            // the title vertically in actionLayout; the icon id is not used as an anchor.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, this.iconImage.getId());
            // Start/end and left/right rules are both given, so the title sits between the icon
            // and the action button in either layout direction.
            layoutParams.addRule(RelativeLayout.START_OF, this.actionButton.getId());
            layoutParams.addRule(RelativeLayout.END_OF, this.iconImage.getId());
            layoutParams.addRule(RelativeLayout.LEFT_OF, this.actionButton.getId());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, this.iconImage.getId());
            layoutParams.setMargins(0, 0, SdkUtils.dpToPx(5, getContext()), 0);
            this.titleText.setLayoutParams(layoutParams);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.BELOW, this.actionLayout.getId());
            this.videoView.setLayoutParams(layoutParams);
            // Relative rules can only anchor on siblings. The button therefore moves into
            // actionLayout so the title can sit to its left.
            this.rootLayout.removeView(this.actionButton);
            this.actionLayout.addView(this.actionButton);
            // Full width when SdkUtils.isEmpty holds for both icon URL and title, otherwise a third. With
            // width 900 that is 900 or 300. The cast truncates, so 1000 gives 333.
            int buttonWidth = (int) (SdkUtils.isEmpty(this.nativeAd.iconUrl) && SdkUtils.isEmpty(this.nativeAd.title) ? this.width : this.width / 3.0d);
            layoutParams = new RelativeLayout.LayoutParams(buttonWidth, SdkUtils.dpToPx(40, getContext()));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, this.iconImage.getId());
            // The left margin is 10 dp only for the full-width button and 0 otherwise. The right
            // margin is always 10 dp.
            layoutParams.setMargins(SdkUtils.dpToPx(SdkUtils.isEmpty(this.nativeAd.iconUrl) && SdkUtils.isEmpty(this.nativeAd.title) ? 10 : 0, getContext()), 0, SdkUtils.dpToPx(10, getContext()), 0);
            this.actionButton.setMaxLines(1);
            this.actionButton.setLayoutParams(layoutParams);
        } else {
            // Tall layout: the icon is at the top left of actionLayout, the title is beside it,
            // the video is centered in bodyLayout, and a full-width 40 dp button runs along the
            // bottom.
            layoutParams = new RelativeLayout.LayoutParams(SdkUtils.dpToPx(80, getContext()), SdkUtils.dpToPx(80, getContext()));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.setMargins(SdkUtils.dpToPx(5, getContext()), 5, SdkUtils.dpToPx(5, getContext()), 0);
            this.iconImage.setLayoutParams(layoutParams);
            this.iconImage.setVisibility(SdkUtils.isEmpty(this.nativeAd.iconUrl) ? View.GONE : View.VISIBLE);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, this.iconImage.getId());
            layoutParams.addRule(RelativeLayout.END_OF, this.iconImage.getId());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, this.iconImage.getId());
            layoutParams.setMargins(0, SdkUtils.dpToPx(5, getContext()), SdkUtils.dpToPx(5, getContext()), 0);
            this.titleText.setLayoutParams(layoutParams);
            this.rootLayout.addView(this.bodyLayout);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, this.actionLayout.getId());
            // In this branch the action button stays in rootLayout, a sibling of bodyLayout, so
            // bodyLayout can anchor above it.
            layoutParams.addRule(RelativeLayout.ABOVE, this.actionButton.getId());
            this.bodyLayout.setLayoutParams(layoutParams);
            this.rootLayout.removeView(this.videoView);
            this.bodyLayout.addView(this.videoView);
            // The height keeps the video's ratio against the display width. A width of 900 with
            // ratio 1.5 gives 600 px. The cast truncates, so ratio 1.6 gives 562.
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (this.width / this.nativeAd.videoRatio));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.videoView.setLayoutParams(layoutParams);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SdkUtils.dpToPx(40, getContext()));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(SdkUtils.dpToPx(5, getContext()), SdkUtils.dpToPx(10, getContext()), SdkUtils.dpToPx(5, getContext()), SdkUtils.dpToPx(10, getContext()));
            this.actionButton.setLayoutParams(layoutParams);
        }
        // Both branches end here, filling in the texts and images the same way.
        this.titleText.setText(this.nativeAd.title);
        this.actionButton.setText(this.nativeAd.cta);
        Handler handler = new Handler(Looper.getMainLooper());
        // The icon loader starts on its own thread even when the URL is empty; in that case the
        // icon was already hidden above.
        ImageLoadTask imageLoadTask = new ImageLoadTask(handler, this.iconImage);
        imageLoadTask.url = this.nativeAd.iconUrl;
        new Thread(imageLoadTask).start();
        // The cover image is loaded only when an opt-out image URL exists. Otherwise it stays as
        // the constructor built it.
        if (!TextUtils.isEmpty(this.nativeAd.optOutImageUrl)) {
            ImageLoadTask imageLoadTask2 = new ImageLoadTask(handler, this.coverImage);
            imageLoadTask2.url = this.nativeAd.optOutImageUrl;
            new Thread(imageLoadTask2).start();
        }
    }
}
