package ui.ripple;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RippleUtilsTest {
    @Test
    public void nullRippleColorBecomesTransparent() {
        assertEquals(Color.TRANSPARENT, RippleUtils.sanitizeColorStateList(null).getDefaultColor());
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        assertSame(red, RippleUtils.sanitizeColorStateList(red));
    }

    @Test
    public void activeMeansEnabledAndFocusedPressedOrHovered() {
        int enabled = android.R.attr.state_enabled;
        assertTrue(RippleUtils.hasEnabledActiveState(new int[] {android.R.attr.state_hovered, enabled}));
        assertTrue(RippleUtils.hasEnabledActiveState(new int[] {enabled, android.R.attr.state_focused}));
        assertFalse(RippleUtils.hasEnabledActiveState(new int[] {enabled, android.R.attr.state_checked}));
        assertFalse(RippleUtils.hasEnabledActiveState(new int[] {android.R.attr.state_pressed}));
    }
}
