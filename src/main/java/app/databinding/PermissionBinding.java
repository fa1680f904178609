/*
 * Binds the permission screen: banner area, camera and storage switches, back and done views. Both
 * factory methods pass through the private constructor, which fails fast on the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import ar.telmelio.paint.sketch.R;

public final class PermissionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final View line;

  /**
   * Typed as CompoundButton, so any checkable widget such as a Switch or CheckBox in the layout
   * fits; a plain view with this id throws ClassCastException.
   */
  @NonNull
  public final CompoundButton switchCamera;

  @NonNull
  public final CompoundButton switchStorage;

  @NonNull
  public final View ivBack;

  @NonNull
  public final View tvDone;

  private PermissionBinding(@NonNull View rootView) {
    this.rootView = rootView;
    flBanner = Bind.req(rootView, R.id.flBanner);
    line = Bind.req(rootView, R.id.line);
    switchCamera = Bind.req(rootView, R.id.switchCamera);
    switchStorage = Bind.req(rootView, R.id.switchStorage);
    ivBack = Bind.req(rootView, R.id.ivBack);
    tvDone = Bind.req(rootView, R.id.tvDone);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_permission, null, false));
  }

  @NonNull
  public static PermissionBinding bind(@NonNull View rootView) {
    return new PermissionBinding(rootView);
  }
}
