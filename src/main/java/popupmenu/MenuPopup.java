/*
 * A contract for a popup that can be shown, dismissed and checked for visibility, and that exposes
 * its ListView.
 */
package popupmenu;

import android.widget.ListView;

/**
 * 表示用のインターフェース
 */
public interface MenuPopup {

    void dismiss();

    boolean isShowing();

    void show();

    ListView getListView();
}
