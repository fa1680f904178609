package popupmenu;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuPopupHelperTest {
    private final List<String> events = new ArrayList<>();

    private MenuPopupHelper helper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor, new FrameLayout.LayoutParams(100, 50));
        anchor.layout(0, 0, 100, 50);
        MenuBuilder menu = new MenuBuilder(activity);
        menu.add("Copy");
        MenuPopupHelper helper = new MenuPopupHelper(0, 0, activity, anchor, menu, false);
        helper.presenterCallback = new MenuPresenterCallback() {
            @Override public void onCloseMenu(MenuBuilder closed, boolean all) { events.add("close " + (closed == menu) + " " + all); }
            @Override public boolean onOpenSubMenu(MenuBuilder subMenu) { return false; }
        };
        helper.dismissListener = () -> events.add("dismissed");
        return helper;
    }

    @Test
    public void showsThePopupAndDismissesItThroughThePresenterCallback() {
        MenuPopupHelper helper = helper();
        assertFalse(helper.isShowing());
        helper.showAt(0, 0, false, false);
        assertTrue(helper.isShowing());
        assertEquals(1, helper.popup.getListView().getAdapter().getCount());

        helper.popup.dismiss();
        assertFalse(helper.isShowing());
        assertNull(helper.popup);
        assertEquals(List.of("close true true", "dismissed"), events);
    }

    @Test
    public void endGravityShiftsTheOffsetByTheAnchorWidth() {
        MenuPopupHelper helper = helper();
        helper.dropDownGravity = Gravity.END;
        helper.showAt(300, 200, true, false);
        int half = (int) (helper.context.getResources().getDisplayMetrics().density * 24);
        assertEquals(new Rect(200 - half, 200 - half, 200 + half, 200 + half), helper.popup.epicenterBounds);
    }
}
