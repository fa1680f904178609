/*
 * Wraps the activity_templates screen: inflate builds the layout and bind resolves two tab views,
 * a back view and a ViewPager2 by id in the private constructor, exposing them as final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import ar.telmelio.paint.sketch.R;

public final class TemplatesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View tabTemplates;

  @NonNull
  public final View tabWriteText;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View ivBack;

  private TemplatesBinding(@NonNull View rootView) {
    this.rootView = rootView;
    tabTemplates = Bind.req(rootView, R.id.tabTemplates);
    tabWriteText = Bind.req(rootView, R.id.tabWriteText);
    // Typed as ViewPager2 so callers can set its adapter and page callbacks without a cast.
    viewPager = Bind.req(rootView, R.id.viewPager);
    ivBack = Bind.req(rootView, R.id.ivBack);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_templates, null, false));
  }

  @NonNull
  public static TemplatesBinding bind(@NonNull View rootView) {
    return new TemplatesBinding(rootView);
  }
}
