/*
 * Gathers the widgets of a camera screen (a live PreviewView, a zoomable image, capture, flash,
 * flip, lock and opacity controls, a banner frame and a recording time label) into one object, so
 * callers reach each view through a field rather than an id lookup. The class has no inflate or
 * bind method. Whoever builds it must find all seventeen views and pass them in constructor order,
 * and must build the two nested bindings first.
 */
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
 * layoutCapture and layoutOpacity are nested bindings with their own getRoot().
 */
public final class CameraLayoutBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final ConstraintLayout btnCapture;

  @NonNull
  public final LinearLayoutCompat btnFlash;

  @NonNull
  public final LinearLayoutCompat btnFlip;

  @NonNull
  public final AppCompatImageView btnHome;

  @NonNull
  public final LinearLayoutCompat btnLock;

  @NonNull
  public final LinearLayoutCompat btnOpacity;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final AppCompatImageView icLockReward;

  @NonNull
  public final ZoomableImageView image;

  /**
   * A ConstraintVariantBinding, so its getRoot() casts according to whichever of that class's
   * constructors built it.
   */
  @NonNull
  public final ConstraintVariantBinding layoutCapture;

  /**
   * A ContainerVariantBinding; its getRoot() cast depends on the variant it was built with, so its
   * root must match that variant.
   */
  @NonNull
  public final ContainerVariantBinding layoutOpacity;

  @NonNull
  public final LinearLayoutCompat layoutProgress;

  @NonNull
  public final View line;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final TextView tvTimeVideoCapture;

  public CameraLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull ConstraintLayout btnCapture,
      @NonNull LinearLayoutCompat btnFlash, @NonNull LinearLayoutCompat btnFlip,
      @NonNull AppCompatImageView btnHome, @NonNull LinearLayoutCompat btnLock,
      @NonNull LinearLayoutCompat btnOpacity, @NonNull FrameLayout flBanner,
      @NonNull AppCompatImageView icLockReward, @NonNull ZoomableImageView image,
      @NonNull ConstraintVariantBinding layoutCapture,
      @NonNull ContainerVariantBinding layoutOpacity, @NonNull LinearLayoutCompat layoutProgress,
      @NonNull View line, @NonNull PreviewView preview, @NonNull TextView tvTimeVideoCapture) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.btnCapture = btnCapture;
    this.btnFlash = btnFlash;
    this.btnFlip = btnFlip;
    this.btnHome = btnHome;
    this.btnLock = btnLock;
    this.btnOpacity = btnOpacity;
    this.flBanner = flBanner;
    this.icLockReward = icLockReward;
    this.image = image;
    this.layoutCapture = layoutCapture;
    this.layoutOpacity = layoutOpacity;
    this.layoutProgress = layoutProgress;
    this.line = line;
    this.preview = preview;
    this.tvTimeVideoCapture = tvTimeVideoCapture;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the outer ConstraintLayout, not the preview or any single control.
    return rootView;
  }
}
