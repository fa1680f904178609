/*
 * Binds one of two capture-panel layouts behind a single set of fields. One constructor takes a
 * ConstraintLayout root with a CardView container; the other takes a LinearLayoutCompat root with
 * TextView and LinearLayoutCompat children. Each constructor records which it was through variant,
 * and getRoot() casts the shared root by it.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintVariantBinding implements androidx.viewbinding.ViewBinding {
	/**
	 * 0 for the ConstraintLayout constructor, 1 for the LinearLayoutCompat one; getRoot() treats
	 * any other value like 1.
	 */
	public final int variant;
	
	@NonNull
	public final ViewGroup containerView;
	
	@NonNull
	public final AppCompatImageView iconView;
	
	@NonNull
	public final View panelView;
	
	@NonNull
	public final TextView labelView;
	
	@NonNull
	public final ViewGroup rootView;
	
	public ConstraintVariantBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView labelView, @NonNull AppCompatImageView iconView, @NonNull TextView panelView, @NonNull LinearLayoutCompat containerView) {
		variant = 1;
		this.rootView = rootView;
		this.labelView = labelView;
		this.iconView = iconView;
		this.panelView = panelView;
		this.containerView = containerView;
	}
	
	public ConstraintVariantBinding(@NonNull ConstraintLayout rootView, @NonNull CardView containerView, @NonNull AppCompatImageView iconView, @NonNull ConstraintLayout panelView, @NonNull TextView labelView) {
		variant = 0;
		this.rootView = rootView;
		this.containerView = containerView;
		this.iconView = iconView;
		this.panelView = panelView;
		this.labelView = labelView;
	}
	
	@Override
	@NonNull
	public View getRoot() {
		// Both branches return the same rootView object. The cast only confirms its type, and it
		// holds because each constructor fixes variant to match its root.
		switch (variant) {
			case 0:
				return (ConstraintLayout) rootView;
			case 1: default:
				return (LinearLayoutCompat) rootView;
		}
	}

	// Names the camera screen's callers read.
	public View getTabVideo() { return panelView; }
	public View getTabPhoto() { return labelView; }
	public View getBtnShutter() { return iconView; }
	public View getViewCapture() { return containerView; }
}
