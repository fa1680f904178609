/*
 * Binds the creations screen: a ViewPager2 plus video, photo and back views. inflate creates the
 * layout unattached and hands it to bind, whose private constructor requires every view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import ar.telmelio.paint.sketch.R;

public final class MyCreationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View tvVideo;

  @NonNull
  public final View tvPhoto;

  @NonNull
  public final View ivBack;

  private MyCreationBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // viewPager must be a ViewPager2; any other view type with this id throws ClassCastException
    // in the constructor.
    viewPager = Bind.req(rootView, R.id.viewPager);
    tvVideo = Bind.req(rootView, R.id.tvVideo);
    tvPhoto = Bind.req(rootView, R.id.tvPhoto);
    ivBack = Bind.req(rootView, R.id.ivBack);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_my_creation, null, false));
  }

  @NonNull
  public static MyCreationBinding bind(@NonNull View rootView) {
    return new MyCreationBinding(rootView);
  }
}
