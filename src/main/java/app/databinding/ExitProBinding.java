/*
 * Binds the exit dialog layout with its toggle and pro views; inflate and bind both end in the
 * private constructor, which requires both ids.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import ar.telmelio.paint.sketch.R;

public final class ExitProBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View toggleView;

  @NonNull
  public final View proBtn;

  private ExitProBinding(@NonNull View rootView) {
    this.rootView = rootView;
    toggleView = Bind.req(rootView, R.id.toggleView);
    proBtn = Bind.req(rootView, R.id.proBtn);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitProBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and left unattached, so the caller must add it to a
    // dialog or view.
    return bind(inflater.inflate(R.layout.dialog_exit_pro, null, false));
  }

  @NonNull
  public static ExitProBinding bind(@NonNull View rootView) {
    return new ExitProBinding(rootView);
  }
}
