/*
 * Builds, shows and tracks a single menu popup anchored to a view. getPopup creates the popup
 * lazily on first use, choosing its class by the screen's shortest side. It copies the helper's
 * menu, anchor, callback, icon and gravity settings into the popup. showAt then sets offsets and
 * an epicenter and shows it. onDismiss drops the popup, so the next getPopup builds a fresh one,
 * and then forwards to dismissListener.
 */
package popupmenu;

import androidx.appcompat.view.menu.MenuBuilder;

import ar.telmelio.paint.sketch.R;
import viewutil.ViewUtils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

/**
 * Present a set of menu items in a popup window anchored to a provided view.
 */
public class MenuPopupHelper {
    /** Context **/
    public final Context context;
    /** メニュー　**/
    public final MenuBuilder menu;
    /** 表示の際のベースビュー **/
    public View anchorView;
    /** menu item バインド先 **/
    public MenuPresenterCallback presenterCallback;
    /** ドロップダウンのgravity **/
    public int dropDownGravity = Gravity.START;
    /**
     * An optional listener that is called after onDismiss has cleared popup.
     */
    public PopupWindow.OnDismissListener dismissListener;
    /** オーバーフロー　**/
    public final boolean overflowOnly;
    /** 表示するためのアイコン **/
    public boolean forceShowIcon;
    /**
     * Null until getPopup builds it and null again after onDismiss; isShowing reads the field
     * directly, so it never creates a popup.
     */
    public MenuPopupBase popup;
    public final int popupStyleAttr;
    public final int popupStyleRes;

    /**
     * ポップアップが閉じた時のリスナー
     */
    public final PopupDismissListener internalDismissListener =
            new PopupDismissListener(this);

    /**
     * コンストラクタ
     * @param context Context
     * @param menu メニュー
     */
    public MenuPopupHelper(int popupStyleAttr, int popupStyleRes, Context context, View anchorView,
                           MenuBuilder menu, boolean overflowOnly) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }

    public final MenuPopupBase getPopup() {
        // Settings are copied only at creation, so later changes to anchor, gravity, callback or
        // forceShowIcon reach only a popup built after the next dismiss.
        if (popup == null) {
            Context context = this.context;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            @SuppressWarnings("deprecation")
            Display defaultDisplay = wm.getDefaultDisplay();
            Point point = new Point();
            // The display's real size is used; the shorter of its width and height, for example
            // 1080 for 1080x2340, is compared to the cascading_menus_min_smallest_width dimension.
            DisplayUtils.getRealSize(defaultDisplay, point);

            // 画面の短辺が閾値以上かどうかでポップアップの種類を切り替える
            int smallestWidth = Math.min(point.x, point.y);
            int minSmallestWidthCascading = context.getResources().
                    getDimensionPixelSize(R.dimen.cascading_menus_min_smallest_width);
            MenuPopupBase newPopup;
            // At or above the threshold a MenuPopupWindow is built; below it a CascadingMenuPopup
            // is built, which also receives the menu in its constructor.
            if (smallestWidth >= minSmallestWidthCascading) {
                newPopup = new MenuPopupWindow(this.context, this.anchorView,
                        this.popupStyleAttr, this.popupStyleRes, this.overflowOnly);
            } else {
                newPopup =
                        new CascadingMenuPopup(this.popupStyleAttr, this.popupStyleRes,
                                this.context, this.anchorView, this.menu, this.overflowOnly
                        );
            }
            newPopup.setMenu(this.menu);
            newPopup.setOnDismissListener(this.internalDismissListener);
            newPopup.setAnchorView(this.anchorView);
            newPopup.setCallback(this.presenterCallback);
            newPopup.setForceShowIcon(this.forceShowIcon);
            newPopup.setGravity(this.dropDownGravity);
            this.popup = newPopup;
        }
        return this.popup;
    }

    public final boolean isShowing() {
        // This is false when no popup has been built or after a dismiss.
        return this.popup != null && this.popup.isShowing();
    }

    /**
     * ポップアップが閉じた時の処理
     */
    public void onDismiss() {
        // Clearing the popup first means the next getPopup builds a new one with the current
        // settings.
        this.popup = null;
        PopupWindow.OnDismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useOffsets, boolean dropDown) {
        MenuPopupBase menuPopup = this.getPopup();
        // Overlap with the anchor is set from dropDown on every call, even when the popup already
        // exists.
        menuPopup.setOverlapAnchor(dropDown);
        if (useOffsets) {
            int gravity = this.dropDownGravity;
            View anchor = this.anchorView;
            WeakHashMap viewMap = ViewUtils.viewMap;
            // The mask keeps the horizontal bits of the gravity resolved for the anchor's layout
            // direction, so START becomes LEFT or RIGHT.
            int hgrav = Gravity.getAbsoluteGravity(gravity, anchor.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            // With RIGHT gravity, x is shifted by the anchor's width; for example, x 300 with a
            // 200-pixel anchor gives 100.
            if (hgrav == Gravity.RIGHT) {
                x -= this.anchorView.getWidth();
            }
            menuPopup.setHorizontalOffset(x);
            menuPopup.setVerticalOffset(y);
            // タップ位置を中心とした48dp四方の領域
            float scale = this.context.getResources().getDisplayMetrics().density;
            // At density 2.0 the half size is 48 pixels, so a point at (300, 400) gives epicenter
            // bounds (252, 352, 348, 448).
            int halfSize = (int) (scale * 48.0F / 2.0F);
            menuPopup.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }
        // Without offsets, the popup keeps whatever offsets and epicenter it had before.
        menuPopup.show();
    }
}
