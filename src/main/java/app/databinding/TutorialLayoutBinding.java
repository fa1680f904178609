/*
 * Wraps the activity_tutorial screen, exposing only its back view; inflate builds the layout with
 * no parent and bind resolves the view by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import ar.telmelio.paint.sketch.R;

public final class TutorialLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View ivBack;

  private TutorialLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
    ivBack = Bind.req(rootView, R.id.ivBack);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached here; the caller adds getRoot() to the window itself.
    return bind(inflater.inflate(R.layout.activity_tutorial, null, false));
  }

  @NonNull
  public static TutorialLayoutBinding bind(@NonNull View rootView) {
    return new TutorialLayoutBinding(rootView);
  }
}
