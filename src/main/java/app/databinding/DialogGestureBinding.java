/*
 * Binds the gesture dialog layout: inflate creates it without a parent and passes it to bind,
 * which wraps any root view through the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import ar.telmelio.paint.sketch.R;

public final class DialogGestureBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View dialogNegative;

  @NonNull
  public final View dialogPositive;

  private DialogGestureBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Each Bind.req throws NullPointerException naming the id when a view is absent; lookups run
    // in field order, so dialogNegative is reported first.
    dialogNegative = Bind.req(rootView, R.id.dialogNegative);
    dialogPositive = Bind.req(rootView, R.id.dialogPositive);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGestureBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_gesture, null, false));
  }

  @NonNull
  public static DialogGestureBinding bind(@NonNull View rootView) {
    return new DialogGestureBinding(rootView);
  }
}
