/*
 * Holds views that the caller has already found and passes to the public constructor; getRoot
 * returns the ConstraintLayout passed as screen.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/** The intro screen; IntroActivity looks its views up by their pinned ids. */
public final class IntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout screen;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final DotsIndicator indicator;

  @NonNull
  public final FrameLayout nativeAds;

  /**
   * DispatchClickListener's type 2 advances this pager until item 2, then shows an interstitial
   * instead.
   */
  @NonNull
  public final ViewPager2 pager;

  public IntroBinding(@NonNull ConstraintLayout screen, @NonNull TextView nextButton,
      @NonNull DotsIndicator indicator, @NonNull FrameLayout nativeAds, @NonNull ViewPager2 pager) {
    this.screen = screen;
    this.nextButton = nextButton;
    this.indicator = indicator;
    this.nativeAds = nativeAds;
    this.pager = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return screen;
  }
}
