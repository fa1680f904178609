// Stand-in for AppCompat's MenuPopup/StandardMenuPopup: the menu's visible items as a list in a PopupWindow.
package popupmenu;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuPopupBase implements MenuPopup, PopupWindow.OnDismissListener {
    public Rect epicenterBounds;
    private final Context context;
    private MenuBuilder menu;
    private View anchor;
    private MenuPresenterCallback callback;
    private PopupWindow.OnDismissListener dismissListener;
    private boolean overlapAnchor;
    private int gravity;
    private int xOffset;
    private int yOffset;
    private PopupWindow window;
    private ListView listView;

    protected MenuPopupBase(Context context) {
        this.context = context;
    }

    public void setMenu(MenuBuilder menu) { this.menu = menu; }
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) { this.dismissListener = listener; }
    public void setAnchorView(View anchor) { this.anchor = anchor; }
    public void setCallback(MenuPresenterCallback callback) { this.callback = callback; }
    /**
     * Ignored here, so icons are never forced, unlike AppCompat's popups, which pass the flag to
     * their menu adapter.
     */
    public void setForceShowIcon(boolean forceShowIcon) { }
    public void setGravity(int gravity) { this.gravity = gravity; }
    public void setOverlapAnchor(boolean overlapAnchor) { this.overlapAnchor = overlapAnchor; }
    public void setHorizontalOffset(int x) { this.xOffset = x; }
    public void setVerticalOffset(int y) { this.yOffset = y; }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        List<MenuItem> items = new ArrayList<>();
        List<CharSequence> titles = new ArrayList<>();
        // Only item titles are shown, one plain list row each, while AppCompat's popups also draw
        // icons, check marks and submenus.
        for (MenuItem item : menu.getVisibleItems()) {
            items.add(item);
            titles.add(item.getTitle());
        }
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            menu.performItemAction(items.get(position), 0);
            dismiss();
        });
        window = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(this);
        window.setOverlapAnchor(overlapAnchor);
        window.setEpicenterBounds(epicenterBounds);
        window.showAsDropDown(anchor, xOffset, yOffset, gravity);
    }

    @Override
    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void onDismiss() {
        window = null;
        if (callback != null) {
            callback.onCloseMenu(menu, true);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
