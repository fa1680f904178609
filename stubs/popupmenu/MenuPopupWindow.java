// Stand-in for AppCompat's cascading menu popup (built at or above the smallest-width threshold).
package popupmenu;

import android.content.Context;
import android.view.View;

final class MenuPopupWindow extends MenuPopupBase {
    MenuPopupWindow(Context context, View anchor, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        super(context);
        setAnchorView(anchor);
    }
}
