package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * variant records which constructor ran: 0 for a RelativeLayout root, 2 for a LinearLayoutCompat
 * root.
 */
public final class VariantViewBinding implements s2.a_2 {
	public final int variant;
	
	@NonNull
	public final View firstView, secondView;
	
	@NonNull
	public final View thirdView;
	
	@NonNull
	public final TextView label;
	
	@NonNull
	public final ViewGroup rootView;
	
	// The image view argument is accepted but not kept.
	public VariantViewBinding(@NonNull RelativeLayout rootView,	@NonNull AppCompatButton firstView,	@NonNull LinearLayout secondView,	@NonNull AppCompatImageView iconView,
	@NonNull TextView label,
	@NonNull TextView layout) {
		// thirdView takes the last TextView argument, named layout.
		variant = 0;
		this.rootView = rootView;
		this.firstView = firstView;
		this.secondView = secondView;
		this.thirdView = layout;
		this.label = label;
	}
	
	// The first image view argument is accepted but not kept.
	public VariantViewBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView iconView, @NonNull AppCompatImageView firstView, @NonNull AppCompatImageView secondView, @NonNull TextView label, @NonNull TextView empty) {
		// Here thirdView takes the last TextView argument, named empty.
		variant = 2;
		this.rootView = rootView;
		this.firstView = firstView;
		this.secondView = secondView;
		this.label = label;
		this.thirdView = empty;
	}
	
	@Override
	@NonNull
	public View b() {
		// The cast must match the root type the constructor stored, or it throws
		// ClassCastException; the object returned is always rootView.
		switch (variant) {
			case 0:
				return (RelativeLayout) rootView;
			case 1:
				return (RelativeLayout) rootView;
			case 2: default:
				return (LinearLayoutCompat) rootView;
		}
	}
}
