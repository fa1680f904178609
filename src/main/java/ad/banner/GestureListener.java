/*
 * Forwards a banner touch to the pager at most once per gesture: on the down event when the view's
 * touch type is TOUCHDOWN, otherwise on single tap up. Flings are reported as handled and scrolls
 * as not handled; long presses and show presses do nothing.
 */
package ad.banner;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureListener implements GestureDetector.OnGestureListener {
	public final AdBannerView adView;

	public GestureListener(AdBannerView adView) {
		this.adView = adView;
	}
	
	@Override
	public final boolean onDown(MotionEvent event) {
		if (adView.touchType == TouchType.TOUCHDOWN) {
			adView.bannerPager.onInterceptTouchEvent(event);
		}
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		if (adView.touchType != TouchType.TOUCHDOWN) {
			adView.bannerPager.onInterceptTouchEvent(event);
		}
		return true;
	}
}
