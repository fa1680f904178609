/*
 * Binds the font picker layout, giving typed access to its text field, list and button; inflate
 * defers to bind, and the constructor fetches each view by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import ar.telmelio.paint.sketch.R;

public final class FontPickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View button;

  private FontPickerBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Bind.req casts without checking, so a view with this id that is not an AppCompatEditText
    // fails here with ClassCastException rather than later.
    editText = Bind.req(rootView, R.id.editText);
    recyclerView = Bind.req(rootView, R.id.recyclerView);
    button = Bind.req(rootView, R.id.button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FontPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_font_picker, null, false));
  }

  @NonNull
  public static FontPickerBinding bind(@NonNull View rootView) {
    return new FontPickerBinding(rootView);
  }
}
