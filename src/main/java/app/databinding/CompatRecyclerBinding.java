/*
 * Wraps the fragment_templates layout: inflate builds the view tree and returns a binding holding
 * its LinearLayoutCompat root and the RecyclerView found under it.
 */
package app.databinding;

import android.view.LayoutInflater;
import ar.telmelio.paint.sketch.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pairs the LinearLayoutCompat root with its single RecyclerView; getRoot() returns the root, not the
 * list.
 */
public final class CompatRecyclerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public CompatRecyclerBinding(@NonNull LinearLayoutCompat rootView,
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
  public static CompatRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns the new root detached, so the caller must
    // add it to a window or container itself.
    View root = inflater.inflate(R.layout.fragment_templates, null, false);
    return new CompatRecyclerBinding((LinearLayoutCompat) root, Bind.req(root, R.id.recyclerView));
  }
}
