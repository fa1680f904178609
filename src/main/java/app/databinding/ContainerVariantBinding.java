/*
 * Binds a root container and two child views, built either by the LinearLayoutCompat constructor
 * or by a general one where the caller states variant. Callers read the children through
 * role-named getters.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * variant picks the root type getRoot() casts to: FrameLayout for 0 and 1, LinearLayoutCompat for
 * anything else.
 */
public final class ContainerVariantBinding implements androidx.viewbinding.ViewBinding {
  public final int variant;
	
	@NonNull
	public final View firstView;
	
	@NonNull
	public final View lastView;
	
	@NonNull
  public final ViewGroup rootView;

  /**
   * Note the argument order: lastView comes before firstView.
   */
  public ContainerVariantBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView lastView, @NonNull TextView firstView) {
    variant = 2;
    this.rootView = rootView;
    this.lastView = lastView;
	  this.firstView = firstView;
  }
	
	/**
	 * The caller must supply a root matching variant: a FrameLayout for 0 or 1, a
	 * LinearLayoutCompat otherwise. For example, variant 3 with a FrameLayout root makes getRoot()
	 * throw ClassCastException.
	 */
	public ContainerVariantBinding(@NonNull ViewGroup rootView, @NonNull View firstView, @NonNull View lastView, int variant) {
		this.variant = variant;
		this.rootView = rootView;
		this.firstView = firstView;
		this.lastView = lastView;
	}
	
	@Override
	@NonNull
	public View getRoot() {
		switch (variant) {
			case 0:
				return (FrameLayout) rootView;
			case 1:
				return (FrameLayout) rootView;
			case 2:
				return (LinearLayoutCompat) rootView;
			case 3:
				return (LinearLayoutCompat) rootView;
			default:
				return (LinearLayoutCompat) rootView;
		}
  }

	// Names the callers read: the camera's opacity panel and the font row.
	public View getSeekBarOpacity() { return firstView; }
	/**
	 * Returns the root without the variant cast; getSeekBarOpacity and getChildView both return
	 * the same firstView.
	 */
	public View getViewOpacity() { return rootView; }
	public View getChildView() { return firstView; }
	public View getSiblingView() { return lastView; }
}
