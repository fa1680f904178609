/*
 * Wraps the fragment_gallery layout: inflate builds it with no parent and returns a binding of its
 * LinearLayout root and the RecyclerView found by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import ar.telmelio.paint.sketch.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pairs the LinearLayout root with its single RecyclerView; getRoot() returns the root, not the list.
 */
public final class LinearRecyclerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public LinearRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is detached from any parent, so the caller attaches it and no parent layout
    // parameters are applied.
    View root = inflater.inflate(R.layout.fragment_gallery, null, false);
    return new LinearRecyclerBinding((LinearLayout) root, Bind.req(root, R.id.recyclerView));
  }
}
