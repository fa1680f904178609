package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.ads3.MultiAdapter;

import app.common.AdException;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final VastVideoPlayerView view;

    public PlayerErrorListener(VastVideoPlayerView view) {
        this.view = view;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        VastVideoPlayerView vastVideoPlayerView = this.view;
        vastVideoPlayerView.logger.error("GNSVastVideoPlayerView", "onError");
        // Only for a dead server is playback stopped before the failure is reported.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            vastVideoPlayerView.videoView.stopPlayback();
        }
        if (vastVideoPlayerView.listener != null) {
            // The listener is cast to MultiAdapter, and the what value is passed into the
            // AdException.
            AdException adError = new AdException("error", what);
            ((MultiAdapter) vastVideoPlayerView.listener).onVideoFailed(adError);
        }
        Context context = vastVideoPlayerView.getContext();
        String mediaUrl = vastVideoPlayerView.vastAd.getMediaFileUrl();
        // Without a context or a media URL nothing is recorded, though the failure was already
        // reported.
        if (context == null || TextUtils.isEmpty(mediaUrl)) {
            return true;
        }
        // Remember the failing media URL so it is not played again
        SharedPreferences sharedPreferences = context.getSharedPreferences("privonia_pref.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A copy: the set getStringSet returns must not be changed, and putting back the same
        // instance would not be saved.
        Set<String> stringSet = new HashSet<>(sharedPreferences.getStringSet("media_url_black_list", new HashSet<>()));
        // The scan adds mediaUrl only when no stored entry already equals it.
        Iterator<String> it = stringSet.iterator();
        while (true) {
            if (!it.hasNext()) {
                stringSet.add(mediaUrl);
                break;
            }
            if (mediaUrl.equals(it.next())) {
                break;
            }
        }
        editor.putStringSet("media_url_black_list", stringSet);
        editor.apply();
        // Returning true marks the error handled, so MediaPlayer does not go on to call its
        // OnCompletionListener.
        return true;
    }
}
