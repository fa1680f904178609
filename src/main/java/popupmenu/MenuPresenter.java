package popupmenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

import android.content.Context;

/**
 * メニューのpresenter
 */
public interface MenuPresenter {
    /***
     * 初期化ロジック
     * @param context アプリのContext
     * @param menu メニューオブジェクト
     */
    void initForMenu(Context context, MenuBuilder menu);

    /**
     * メニューアイテムの再描画
     */
    void updateMenuView();

    /**
     * メニューコールバック
     * @param callback callback
     */
    void setCallback(MenuPresenterCallback callback);

    /**
     * Collapse the action view.
     * @param item actionviewの表示アイテム
     * @return 処理した場合はtrue
     */
    boolean collapseItemActionView(MenuItemImpl item);

    /**
     * メニューを閉じる時のコールバック
     * @param menu コールバック先のメニュー
     * @param allMenusAreClosing メニューを閉じる 全て true
     */
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    /**
     * オープン状態ではtrue
     * @return 状態
     */
    boolean isOverflowMenuShowing();

    /**
     * サブメニュー選択時
     * @param subMenu サブメニュー
     * @return メニュー選択時のtrue
     */
    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    /**
     * Expand the action view.
     * @param item actionviewの表示アイテム
     * @return true = 表示中
     */
    boolean expandItemActionView(MenuItemImpl item);
}
