/*
 * Abstract frame layout that forwards playback and media queries to a VastVideoPlayerView held in
 * videoView. Each query checks videoView for null and then returns 0, 0.0 or false. The duration,
 * position and media-size queries also log a warning through logger on that path. None of the
 * fields is assigned in the shown code, so logger must be set before loadMedia runs or before any
 * warning path runs.
 */
package app.nativead;

import app.media.VastVideoPlayerView;
import app.ads3.MultiAdapter;

import logging.LogUtil;
import app.common.Logger;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public abstract class VideoPlayerView extends FrameLayout {
   public VastVideoPlayerView videoView;
   public AdClickListener listener;
   public Logger logger;
   public MultiAdapter mediaTracker;

   public VideoPlayerView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Synchronized on the view, so concurrent loads reach loadXml one at a time. With no videoView,
    * the URL is ignored and only a message is logged.
    */
   public synchronized void loadMedia(String url) {
      this.logger.log(Log.INFO, "GNSNativeVideoPlayerView", "load loadType=".concat(LogUtil.loadTypeName(2)));
      if (this.videoView != null) {
         this.logger.log(Log.INFO, "GNSNativeVideoPlayerView", "load videoView != null");
         this.videoView.loadXml(url);
      } else {
         this.logger.log(Log.INFO, "GNSNativeVideoPlayerView", "load videoView == null");
      }

   }

   public float getDuration() {
      if (this.videoView != null) {
         return this.videoView.getDuration();
      } else {
         this.logger.warn("GNSNativeVideoPlayerView", "getDuration videoView is null");
         return 0.0F;
      }
   }

   public float getCurrentPosition() {
      if (this.videoView != null) {
         return this.videoView.getCurrentPosition();
      } else {
         this.logger.warn("GNSNativeVideoPlayerView", "getCurrentPosition videoView is null");
         return 0.0F;
      }
   }

   /**
    * This getter and the visibility getters below return false without logging when no player is
    * attached.
    */
   public boolean getMuted() {
      if (this.videoView != null) {
         return this.videoView.getMuted();
      } else {
         return false;
      }
   }

   public boolean getVisibilityMuteButton() {
      if (this.videoView != null) {
         return this.videoView.getVisibilityMuteButton();
      } else {
         return false;
      }
   }

   public boolean getVisibilityReplayButton() {
      if (this.videoView != null) {
         return this.videoView.getVisibilityReplayButton();
      } else {
         return false;
      }
   }

   public boolean getVisibilityProgressbar() {
      if (this.videoView != null) {
         return this.videoView.getVisibilityProgressbar();
      } else {
         return false;
      }
   }

   public int getMediaFileWidth() {
      if (this.videoView != null) {
         return this.videoView.getMediaFileWidth();
      } else {
         this.logger.warn("GNSNativeVideoPlayerView", "getMediaFileWidth videoView is null");
         return 0;
      }
   }

   public int getMediaFileHeight() {
      if (this.videoView != null) {
         return this.videoView.getMediaFileHeight();
      } else {
         this.logger.warn("GNSNativeVideoPlayerView", "getMediaFileHeight videoView is null");
         return 0;
      }
   }

   public float getMediaFileAspect() {
      if (this.videoView != null) {
         // Divides as floats: a 1280 by 720 file gives about 1.778. A height of 0 yields Infinity,
         // or NaN when the width is also 0.
         return (float)this.videoView.getMediaFileWidth() / (float)this.videoView.getMediaFileHeight();
      } else {
         this.logger.warn("GNSNativeVideoPlayerView", "getMediaFileAspect videoView is null");
         return 0.0F;
      }
   }

   /**
    * May return null, since listener is not assigned in this class.
    */
   public AdClickListener getListener() {
      return this.listener;
   }
}
