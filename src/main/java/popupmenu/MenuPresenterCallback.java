package popupmenu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * MenuPopupHelper.getPopup passes its presenterCallback to each new popup through setCallback.
 */
public interface MenuPresenterCallback {
    /**
     * Called when a menu is closing.
     *
     * @param menu The closing menu.
     * @param allMenusAreClosing True if all menus are closing.
     */
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    /**
     * Called when a submenu opens.
     *
     * @param subMenu The submenu opening.
     * @return true if this callback handled opening the submenu, false otherwise
     */
    boolean onOpenSubMenu(MenuBuilder subMenu);
}
