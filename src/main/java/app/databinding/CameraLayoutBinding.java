package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import ar.telmelio.paint.sketch.view.ZoomableImageView;

/**
 * Holds every view of the camera layout, each final and set once by the constructor;
 * innerBinding and containerBinding are nested bindings with their own getRoot().
 */
public final class CameraLayoutBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayoutCompat actionsLayout;

  @NonNull
  public final LinearLayoutCompat panel;

  @NonNull
  public final AppCompatImageView toolbar;

  @NonNull
  public final LinearLayoutCompat icon;

  @NonNull
  public final LinearLayoutCompat secondRow;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final AppCompatImageView icLockReward;

  @NonNull
  public final ZoomableImageView image;

  @NonNull
  public final ConstraintVariantBinding innerBinding;

  @NonNull
  public final ContainerVariantBinding containerBinding;

  @NonNull
  public final LinearLayoutCompat layoutProgress;

  @NonNull
  public final View line;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final TextView tvTimeVideoCapture;

  /**
   * Several parameters share a type (four LinearLayoutCompat options, three AppCompatImageViews),
   * so swapped arguments still compile but bind the wrong view; keep call order matching the field
   * order.
   */
  public CameraLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull ConstraintLayout container,
      @NonNull LinearLayoutCompat actionsLayout, @NonNull LinearLayoutCompat panel,
      @NonNull AppCompatImageView toolbar, @NonNull LinearLayoutCompat icon,
      @NonNull LinearLayoutCompat secondRow, @NonNull FrameLayout flBanner,
      @NonNull AppCompatImageView icLockReward, @NonNull ZoomableImageView image,
      @NonNull ConstraintVariantBinding innerBinding,
      @NonNull ContainerVariantBinding containerBinding, @NonNull LinearLayoutCompat layoutProgress,
      @NonNull View line, @NonNull PreviewView preview, @NonNull TextView tvTimeVideoCapture) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.actionsLayout = actionsLayout;
    this.panel = panel;
    this.toolbar = toolbar;
    this.icon = icon;
    this.secondRow = secondRow;
    this.flBanner = flBanner;
    this.icLockReward = icLockReward;
    this.image = image;
    this.innerBinding = innerBinding;
    this.containerBinding = containerBinding;
    this.layoutProgress = layoutProgress;
    this.line = line;
    this.preview = preview;
    this.tvTimeVideoCapture = tvTimeVideoCapture;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
