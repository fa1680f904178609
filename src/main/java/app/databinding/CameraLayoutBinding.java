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
 * constraintVariant and containerVariant are nested bindings with their own b().
 */
public final class CameraLayoutBinding implements s2.a_2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayoutCompat firstOptionLayout;

  @NonNull
  public final LinearLayoutCompat secondOptionLayout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LinearLayoutCompat thirdOptionLayout;

  @NonNull
  public final LinearLayoutCompat fourthOptionLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ZoomableImageView zoomableImage;

  @NonNull
  public final ConstraintVariantBinding constraintVariant;

  @NonNull
  public final ContainerVariantBinding containerVariant;

  @NonNull
  public final LinearLayoutCompat panel;

  @NonNull
  public final View overlayView;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final TextView label;

  /**
   * Several parameters share a type (four LinearLayoutCompat options, three AppCompatImageViews),
   * so swapped arguments still compile but bind the wrong view; keep call order matching the field
   * order.
   */
  public CameraLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull ConstraintLayout container,
      @NonNull LinearLayoutCompat firstOptionLayout, @NonNull LinearLayoutCompat secondOptionLayout,
      @NonNull AppCompatImageView icon, @NonNull LinearLayoutCompat thirdOptionLayout,
      @NonNull LinearLayoutCompat fourthOptionLayout, @NonNull FrameLayout frameContainer,
      @NonNull AppCompatImageView image, @NonNull ZoomableImageView zoomableImage,
      @NonNull ConstraintVariantBinding constraintVariant,
      @NonNull ContainerVariantBinding containerVariant, @NonNull LinearLayoutCompat panel,
      @NonNull View overlayView, @NonNull PreviewView preview, @NonNull TextView label) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.firstOptionLayout = firstOptionLayout;
    this.secondOptionLayout = secondOptionLayout;
    this.icon = icon;
    this.thirdOptionLayout = thirdOptionLayout;
    this.fourthOptionLayout = fourthOptionLayout;
    this.frameContainer = frameContainer;
    this.image = image;
    this.zoomableImage = zoomableImage;
    this.constraintVariant = constraintVariant;
    this.containerVariant = containerVariant;
    this.panel = panel;
    this.overlayView = overlayView;
    this.preview = preview;
    this.label = label;
  }

  @Override
  @NonNull
  public View b() {
    return rootView;
  }
}
