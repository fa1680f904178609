/*
 * Gives typed access to the views of the item_section row: inflate builds the views and passes the
 * root to bind, whose private constructor looks up each child by id once so callers read fields
 * instead of searching the tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import ar.telmelio.paint.sketch.R;

public final class SectionRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View cardView;

  @NonNull
  public final RecyclerView badgeView;

  private SectionRowBinding(@NonNull View rootView) {
    this.rootView = rootView;
    titleView = Bind.req(rootView, R.id.titleView);
    cardView = Bind.req(rootView, R.id.cardView);
    badgeView = Bind.req(rootView, R.id.badgeView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, LayoutInflater returns parent instead of the row, so the ids
    // would be looked up under parent; RecyclerView rows normally pass false.
    return bind(inflater.inflate(R.layout.item_section, parent, attachToParent));
  }

  @NonNull
  public static SectionRowBinding bind(@NonNull View rootView) {
    return new SectionRowBinding(rootView);
  }
}
