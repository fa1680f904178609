/*
 * Binds a preview card layout made of a root and three children. It is built either by inflate
 * from item_template_preview or by a general constructor given a variant. variant decides which
 * container type getRoot() casts the root to, and role-named getters expose the children.
 */
package app.databinding;

import android.view.LayoutInflater;
import androidx.annotation.Nullable;
import ar.telmelio.paint.sketch.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class RootVariantBinding implements androidx.viewbinding.ViewBinding {
  public final int variant;
	
	@NonNull
	public final View baseView, childConstraintLayout;
	
	@NonNull
	public final View childLinearLayout;
	
	@NonNull
  public final ViewGroup rootView;

  /**
   * Sets variant 2 to match the ConstraintLayout root; the argument order is root,
   * childLinearLayout, childConstraintLayout, baseView.
   */
  public RootVariantBinding(@NonNull ConstraintLayout rootView,
							 @NonNull AppCompatImageView childLinearLayout, @NonNull TextView childConstraintLayout,
							 @NonNull CardView baseView) {
    variant = 2;
    this.rootView = rootView;
    this.baseView = baseView;
    this.childLinearLayout = childLinearLayout;
    this.childConstraintLayout = childConstraintLayout;
  }
	
	/**
	 * The root must fit variant or getRoot() throws ClassCastException: RelativeLayout for 0,
	 * LinearLayoutCompat for 1, ConstraintLayout for 2, LinearLayout for 3 or any other value.
	 */
	public RootVariantBinding(@NonNull ViewGroup rootView, @NonNull View baseView, @NonNull View childLinearLayout, @NonNull View childConstraintLayout, int variant) {
		this.variant = variant;
		this.rootView = rootView;
		this.baseView = baseView;
		this.childLinearLayout = childLinearLayout;
		this.childConstraintLayout = childConstraintLayout;
	}

  @Override
  @NonNull
  public View getRoot() {
  	return switch (variant) {
		case 0: yield (RelativeLayout) rootView;
		case 1: yield (LinearLayoutCompat) rootView;
		case 2: yield (ConstraintLayout) rootView;
		case 3: yield (LinearLayout) rootView;
		default: yield (LinearLayout) rootView;
	};
  }

	// Names the callers read.
	public View getTitleView() { return childConstraintLayout; }
	public View getBadgeView() { return childLinearLayout; }
	/**
	 * getCardView and getViewSeeMore both return baseView.
	 */
	public View getCardView() { return baseView; }
	public View getViewSeeMore() { return baseView; }

	@NonNull
	public static RootVariantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_template_preview, parent, attachToParent);
		// badgeView fills childLinearLayout, titleView fills childConstraintLayout and viewSeeMore
		// fills baseView. They go through the ConstraintLayout constructor, so the result is
		// variant 2.
		return new RootVariantBinding((ConstraintLayout) root, Bind.req(root, R.id.badgeView), Bind.req(root, R.id.titleView), Bind.req(root, R.id.viewSeeMore));
	}
}
