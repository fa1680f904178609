/*
 * Seeds the app's preferences with a count of 4 video starts and a first start one minute back,
 * then reads that count through getStartCount under three windows. The 120 s window still covers
 * the 60 s since the first start and gives 4. The 30 s window has run out and gives 0. A zero
 * window gives the count as stored.
 */
package app.analytics;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppEventsUtilsTest {
    @Test
    public void startCountIsReadWithinTheWindowFromTheFirstStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.getSharedPreferences("privonia_pref.dat", 0).edit().putInt("video_start_cnt", 4)
            .putLong("video_start_cnt_first_unixtime", System.currentTimeMillis() - 60_000L).commit();
        assertEquals(4, AppEventsUtils.getStartCount(120_000L, activity, "video"));
        assertEquals(0, AppEventsUtils.getStartCount(30_000L, activity, "video"));
        assertEquals(4, AppEventsUtils.getStartCount(0L, activity, "video"));
    }
}
