/*
 * Binds the language screen: the banner area, a native ad container, the language list and a done
 * view. inflate creates the layout unattached and bind wraps any root, both through the private
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import ar.telmelio.paint.sketch.R;

public final class LanguageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View layoutBanner;

  @NonNull
  public final FrameLayout nativeAds;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final View ivDone;

  private LanguageBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // All six views are required; the first id missing in this order is named in the
    // NullPointerException, and a found view of the wrong type fails with ClassCastException.
    layoutBanner = Bind.req(rootView, R.id.layoutBanner);
    nativeAds = Bind.req(rootView, R.id.nativeAds);
    flBanner = Bind.req(rootView, R.id.flBanner);
    line = Bind.req(rootView, R.id.line);
    rvLanguage = Bind.req(rootView, R.id.rvLanguage);
    ivDone = Bind.req(rootView, R.id.ivDone);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_language, null, false));
  }

  @NonNull
  public static LanguageBinding bind(@NonNull View rootView) {
    return new LanguageBinding(rootView);
  }
}
