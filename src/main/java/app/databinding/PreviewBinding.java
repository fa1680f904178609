/*
 * Binds the preview screen for a saved photo or video: title, media player, image, share targets
 * and playback controls. inflate creates the layout unattached and bind wraps any root; the
 * private constructor requires twelve ids.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import ar.telmelio.paint.sketch.R;

public final class PreviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final View layoutControl;

  @NonNull
  public final ImageView ivMain;

  @NonNull
  public final View llShare;

  @NonNull
  public final View llVideo;

  @NonNull
  public final View llInsta;

  @NonNull
  public final View llWhatsApp;

  @NonNull
  public final View llMore;

  @NonNull
  public final View controls;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final View btnPlay;

  private PreviewBinding(@NonNull View rootView) {
    this.rootView = rootView;
    tvTitle = Bind.req(rootView, R.id.tvTitle);
    // playerView must be a media3 PlayerView, seekBar a SeekBar and tvDuration a TextView, or the
    // unchecked cast throws ClassCastException here.
    playerView = Bind.req(rootView, R.id.playerView);
    layoutControl = Bind.req(rootView, R.id.layoutControl);
    ivMain = Bind.req(rootView, R.id.ivMain);
    llShare = Bind.req(rootView, R.id.llShare);
    llVideo = Bind.req(rootView, R.id.llVideo);
    llInsta = Bind.req(rootView, R.id.llInsta);
    llWhatsApp = Bind.req(rootView, R.id.llWhatsApp);
    llMore = Bind.req(rootView, R.id.llMore);
    controls = Bind.req(rootView, R.id.controls);
    seekBar = Bind.req(rootView, R.id.seekBar);
    tvDuration = Bind.req(rootView, R.id.tvDuration);
    // btnPlay needs no id of its own and never fails a lookup; since both fields hold the same
    // object, a click listener set through one replaces the one set through the other.
    btnPlay = llMore; // one view: the play/pause toggle
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_preview, null, false));
  }

  @NonNull
  public static PreviewBinding bind(@NonNull View rootView) {
    return new PreviewBinding(rootView);
  }
}
