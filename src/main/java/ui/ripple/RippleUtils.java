package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public abstract class RippleUtils {
  public static final String LOG_TAG = RippleUtils.class.getSimpleName();

  /**
   * Probe states used to find the pressed color when the default color is transparent.
   */
  public static final int[] ENABLED_PRESSED_STATES = new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

  /** Returns the given ColorStateList, or a transparent one if it is null. */
  public static ColorStateList sanitizeColorStateList(ColorStateList rippleColor) {
    // A null ColorStateList defaults to a transparent color.
    if (rippleColor != null) {
      // On API 27 and below, warn about a transparent default color.
      if (Build.VERSION.SDK_INT <= 27) {
        // Use the default color in order to check if the ColorStateList is transparent or not.
        if (Color.alpha(rippleColor.getDefaultColor()) == 0) {
          // Check if this ColorStateList also has other states apart from the default state that is
          // not transparent.
          if (Color.alpha(rippleColor.getColorForState(ENABLED_PRESSED_STATES, Color.TRANSPARENT))
              != 0) {
            // This is only a warning; the list is still returned unchanged.
            Log.w(
                LOG_TAG,
                "Use a non-transparent color for the default color as it will be used to finish"
                    + " ripple animations.");
          }
        }
      }
      return rippleColor;
    } else {
      // Never returns null. Callers always get a usable list.
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }
  }

  /** Returns {@code true} if an "enabled" state with an "active" state is found in the array. */
  public static boolean hasEnabledActiveState(int[] stateSet) {
    // State order is irrelevant. An empty array returns false, and focused, pressed or hovered
    // each count as active.
    boolean enabled = false;
    boolean active = false;
    for (int s : stateSet) {
      if (s == android.R.attr.state_enabled) {
        enabled = true;
      } else if (s == android.R.attr.state_focused
          || s == android.R.attr.state_pressed
          || s == android.R.attr.state_hovered) {
        active = true;
      }
    }
    return enabled && active;
  }
}
