/*
 * Binds the remove-background screen: a native ad container and camera and gallery views. inflate
 * and bind both reach the private constructor, which requires all three ids.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import ar.telmelio.paint.sketch.R;

public final class RemoveBackgroundBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout nativeAds;

  @NonNull
  public final View viewCamera;

  @NonNull
  public final View viewGallery;

  private RemoveBackgroundBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // nativeAds is checked first, so a layout without it fails naming that id even if the others
    // are missing too; it must also be a FrameLayout.
    nativeAds = Bind.req(rootView, R.id.nativeAds);
    viewCamera = Bind.req(rootView, R.id.viewCamera);
    viewGallery = Bind.req(rootView, R.id.viewGallery);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_remove_background, null, false));
  }

  @NonNull
  public static RemoveBackgroundBinding bind(@NonNull View rootView) {
    return new RemoveBackgroundBinding(rootView);
  }
}
