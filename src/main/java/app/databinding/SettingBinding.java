/*
 * Wraps the activity_setting screen: inflate builds the layout without a parent and bind passes
 * its root to the private constructor, which looks up the two ad frames, the back and modify
 * buttons and four setting rows by id. Callers then reach those views through the final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import ar.telmelio.paint.sketch.R;

public final class SettingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout nativeAds;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final View line;

  @NonNull
  public final View btnBack;

  @NonNull
  public final View settingRowOne;

  @NonNull
  public final View settingRowTwo;

  @NonNull
  public final View settingRowThree;

  @NonNull
  public final View settingRowFour;

  @NonNull
  public final View btnModify;

  /**
   * The setting rows are typed as plain View, so anything row-specific must be found inside each
   * row by the caller.
   */
  private SettingBinding(@NonNull View rootView) {
    this.rootView = rootView;
    nativeAds = Bind.req(rootView, R.id.nativeAds);
    flBanner = Bind.req(rootView, R.id.flBanner);
    line = Bind.req(rootView, R.id.line);
    btnBack = Bind.req(rootView, R.id.btnBack);
    settingRowOne = Bind.req(rootView, R.id.settingRowOne);
    settingRowTwo = Bind.req(rootView, R.id.settingRowTwo);
    settingRowThree = Bind.req(rootView, R.id.settingRowThree);
    settingRowFour = Bind.req(rootView, R.id.settingRowFour);
    btnModify = Bind.req(rootView, R.id.btnModify);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are dropped and the caller attaches
    // getRoot() itself.
    return bind(inflater.inflate(R.layout.activity_setting, null, false));
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    return new SettingBinding(rootView);
  }
}
