// Stand-in for AppCompat's standard menu popup (built below the smallest-width threshold).
package popupmenu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

final class CascadingMenuPopup extends MenuPopupBase {
    CascadingMenuPopup(int popupStyleAttr, int popupStyleRes, Context context, View anchor, MenuBuilder menu,
                       boolean overflowOnly) {
        super(context);
        setAnchorView(anchor);
        setMenu(menu);
    }
}
