package app.databinding;

import android.view.View;

/** findViewById for the bindings: a required view that is missing fails as generated bindings do. */
final class Bind {
  @SuppressWarnings("unchecked")
  static <T extends View> T req(View root, int id) {
    View view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return (T) view;
  }
}
