/*
 * Binds one of two layouts, each with a root, three views, an icon and a label. One is the policy
 * dialog built by inflate with a RelativeLayout root; the other is a LinearLayoutCompat layout
 * built by the second constructor. variant records which, and getRoot() casts the root by it.
 */
package app.databinding;

import android.view.LayoutInflater;
import ar.telmelio.paint.sketch.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class VariantViewBinding implements androidx.viewbinding.ViewBinding {
	/**
	 * Set to 0 by the RelativeLayout constructor and to 2 by the LinearLayoutCompat one. getRoot()
	 * casts to RelativeLayout for 0 or 1 and to LinearLayoutCompat otherwise.
	 */
	public final int variant;
	
	@NonNull
	public final View firstView, secondView;
	
	@NonNull
	public final View thirdView;
	
	@NonNull
	public final View iconView;
	
	@NonNull
	public final TextView label;
	
	@NonNull
	public final ViewGroup rootView;
	
	/**
	 * The last argument, a TextView named layout, becomes thirdView.
	 */
	public VariantViewBinding(@NonNull RelativeLayout rootView,	@NonNull AppCompatButton firstView,	@NonNull LinearLayout secondView,	@NonNull AppCompatImageView iconView,
	@NonNull TextView label,
	@NonNull TextView layout) {
		variant = 0;
		this.iconView = iconView;
		this.rootView = rootView;
		this.firstView = firstView;
		this.secondView = secondView;
		this.thirdView = layout;
		this.label = label;
	}
	
	public VariantViewBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView iconView, @NonNull AppCompatImageView firstView, @NonNull AppCompatImageView secondView, @NonNull TextView label, @NonNull TextView empty) {
		variant = 2;
		this.iconView = iconView;
		this.rootView = rootView;
		this.firstView = firstView;
		this.secondView = secondView;
		this.label = label;
		this.thirdView = empty;
	}
	
	@Override
	@NonNull
	public View getRoot() {
		switch (variant) {
			case 0:
				return (RelativeLayout) rootView;
			case 1:
				return (RelativeLayout) rootView;
			case 2: default:
				return (LinearLayoutCompat) rootView;
		}
	}

	// The policy dialog (variant 0) under the names SplashActivity reads.
	@NonNull
	public static VariantViewBinding inflate(@NonNull LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.dialog_policy, null, false);
		// The ids fill firstView, secondView, iconView, label and thirdView in that order, so
		// tvDrawingGallery ends up as label and tvTerms as thirdView.
		return new VariantViewBinding((RelativeLayout) root, Bind.req(root, R.id.btnAccept), Bind.req(root, R.id.llCheckbox),
				Bind.req(root, R.id.ivSelectCheckbox), Bind.req(root, R.id.tvDrawingGallery), Bind.req(root, R.id.tvTerms));
	}

	public View getBtnAccept() { return firstView; }
	public View getLlCheckbox() { return secondView; }
	public View getIvSelectCheckbox() { return iconView; }
	/**
	 * The cast holds because both constructors take a TextView for thirdView.
	 */
	public TextView getTvTerms() { return (TextView) thirdView; }
	public TextView getTvDrawingGallery() { return label; }
}
