/*
 * Binds the main screen's banner, action buttons and progress overlay. Both factory methods end in
 * the private constructor, so a MainBinding exists only once all eight views have been found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import ar.telmelio.paint.sketch.R;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final View line;

  @NonNull
  public final View btnCamera;

  @NonNull
  public final View btnGallery;

  @NonNull
  public final View btnShare;

  @NonNull
  public final View btnBuild;

  @NonNull
  public final View btnPrivacy;

  @NonNull
  public final View layoutProgressBar;

  private MainBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Lookups run top to bottom and stop at the first missing id, which Bind.req names in its
    // NullPointerException; flBanner must also be a FrameLayout or the cast fails.
    flBanner = Bind.req(rootView, R.id.flBanner);
    line = Bind.req(rootView, R.id.line);
    btnCamera = Bind.req(rootView, R.id.btnCamera);
    btnGallery = Bind.req(rootView, R.id.btnGallery);
    btnShare = Bind.req(rootView, R.id.btnShare);
    btnBuild = Bind.req(rootView, R.id.btnBuild);
    btnPrivacy = Bind.req(rootView, R.id.btnPrivacy);
    layoutProgressBar = Bind.req(rootView, R.id.layoutProgressBar);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the caller sets the root as content itself.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    return new MainBinding(rootView);
  }
}
