/*
 * Wraps the item_template layout, an image inside a ConstraintLayout; inflate builds the tree,
 * casts its root and fetches imageView by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import ar.telmelio.paint.sketch.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Pairs the ConstraintLayout root with its single AppCompatImageView; getRoot() returns the root, not
 * the image.
 */
public final class ImageLayoutBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  public ImageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters for the new root; with attachToParent true, LayoutInflater
    // also adds the inflated view to parent.
    View root = inflater.inflate(R.layout.item_template, parent, attachToParent);
    // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
    return new ImageLayoutBinding((ConstraintLayout) root, Bind.req(root, R.id.imageView));
  }
}
