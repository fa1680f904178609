/*
 * Checks the settings screen with its rating dialog and consent row, the permission screen, and
 * the push message service under Robolectric. The tests build screens through the full lifecycle,
 * click bound views, and read back started intents, dialogs, toasts, the activity result or posted
 * notifications. Started intents are consumed one at a time through next, so each test reads them
 * in the order they were started. answer also swallows the system permission intent, so the app's
 * own intents stay next in line.
 */
package ar.telmelio.paint.sketch.creations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import androidx.startup.InitializationProvider;
import app.ads2.AdHelper;
import ar.telmelio.paint.sketch.MessageService;
import ar.telmelio.paint.sketch.R;
import ar.telmelio.paint.sketch.activity.LanguageActivity;
import ar.telmelio.paint.sketch.activity.MainActivity;
import ar.telmelio.paint.sketch.activity.PermissionActivity;
import ar.telmelio.paint.sketch.activity.SettingActivity;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and its rating dialog, the permission screen, and the push notification. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The same value is expected both in the share row's EXTRA_TEXT and as the data of the intent
     * that the five-star rating opens.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=ar.telmelio.paint.sketch";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startup() {
        // Runs the androidx.startup initializers before each test, the same setup CreationsTest
        // uses.
        Robolectric.setupContentProvider(InitializationProvider.class, "ar.telmelio.paint.sketch.androidx-startup");
    }

    private static SettingActivity settings() {
        // Each call returns a fresh settings screen taken through create, start and resume.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static Intent next(Activity activity) {
        // Consumes one started intent and returns null when none is left, which the rating test
        // uses to prove that nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theRowsShareTheAppOpenThePolicyAndGoToTheLanguagesAndBack() {
        SettingActivity screen = settings();
        // settingRowFour starts a chooser that wraps a text/plain share of the store link.
        screen.getBinding().settingRowFour.performClick();
        Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        // settingRowTwo opens the privacy policy page with ACTION_VIEW.
        screen.getBinding().settingRowTwo.performClick();
        Intent policy = next(screen);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://app-publisher.example/privacy-policy/", policy.getDataString());

        // settingRowOne starts the language screen and finishes settings; pressing back on the
        // language screen starts settings again and finishes the language screen.
        screen.getBinding().settingRowOne.performClick();
        Intent languages = next(screen);
        assertEquals(LanguageActivity.class.getName(), languages.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, languages).setup().get();
        language.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(SettingActivity.class.getName(), next(language).getComponent().getClassName());
        assertTrue(language.isFinishing());

        // The first settings screen is already finishing, so a new one is built to test btnBack.
        SettingActivity again = settings();
        again.getBinding().btnBack.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theConsentRowShowsWhileAllowedAndReRequestsConsentBehindAProgressDialog() {
        SettingActivity screen = settings();
        assertEquals(View.VISIBLE, screen.getBinding().btnModify.getVisibility());
        // Test mode is switched on first, so its reset to false after the dialog closes can be
        // observed.
        AdHelper.INSTANCE.setTestMode(true);
        screen.getBinding().btnModify.performClick();
        // The click shows a ProgressDialog first; idling the main looper lets the consent request
        // complete and dismiss it.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in has no privacy options form to load: the failure turns ads off
        assertFalse(progress.isShowing());
        assertFalse(AdHelper.INSTANCE.isTestMode());

        // commit writes the flag synchronously, so the next settings screen reads false and hides
        // btnModify.
        app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("KEY_ENABLE_SHOW_CONSENT", false).commit();
        assertEquals(View.GONE, settings().getBinding().btnModify.getVisibility());
    }

    private static Dialog rating(SettingActivity screen) {
        // settingRowThree opens the rating dialog, which is asserted to be showing before it is
        // returned.
        screen.getBinding().settingRowThree.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Clicks the child at index count - 1, so a count of 3 clicks the third child; this relies on
     * the stars being the bar's children in order.
     */
    private static void stars(Dialog dialog, int count) {
        ((ViewGroup) dialog.findViewById(R.id.starRatingBar)).getChildAt(count - 1).performClick();
    }

    @Test
    public void theRatingDialogSendsHighRatingsToTheStoreAndClosesOnLowOnesOrItsText() {
        SettingActivity screen = settings();
        Dialog dialog = rating(screen);
        // Clicking messageTextView closes the dialog without any star choice.
        dialog.findViewById(R.id.messageTextView).performClick();
        assertFalse(dialog.isShowing());

        dialog = rating(screen);
        // Three stars close the dialog and start nothing, so next returns null.
        stars(dialog, 3);
        assertFalse(dialog.isShowing());
        assertNull(next(screen));

        dialog = rating(screen);
        // Five stars close the dialog and open the store page with ACTION_VIEW.
        stars(dialog, 5);
        assertFalse(dialog.isShowing());
        Intent store = next(screen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    /**
     * Reads the last permission request and checks that it asked for exactly one permission under
     * the expected code. When the answer is a grant, it grants the permission in the shadow
     * application so later permission checks see it, then delivers the result. The system request
     * screen's intent is consumed first, so the settings intent after a denial is the next one
     * read.
     */
    private static void answer(PermissionActivity screen, int code, String permission, boolean granted) {
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        next(screen); // the system's permission request screen
        assertEquals(code, request.requestCode);
        assertArrayEquals(new String[] {permission}, request.requestedPermissions);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        screen.onRequestPermissionsResult(code, request.requestedPermissions,
                new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void theSwitchesRequestThePermissionsAndDoneWaitsForBoth() {
        // With both permissions denied, Done checks camera first and reports it with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        screen.getBinding().tvDone.performClick();
        assertEquals("Please allow the camera permission", ShadowToast.getTextOfLatestToast());

        // Checking the switch requests CAMERA with code 100; a denial unchecks the switch and
        // shows an AlertDialog.
        screen.getBinding().switchCamera.setChecked(true);
        answer(screen, 100, Manifest.permission.CAMERA, false);
        assertFalse(screen.getBinding().switchCamera.isChecked());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Camera Permission needed", shadowOf(dialog).getTitle().toString());
        // The positive button leads, once the main looper has run, to the app details settings for
        // this package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = next(screen);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:ar.telmelio.paint.sketch", details.getDataString());

        // Once granted, the switch stays checked and is disabled; Done then moves on to the
        // storage permission.
        screen.getBinding().switchCamera.setChecked(true);
        answer(screen, 100, Manifest.permission.CAMERA, true);
        assertTrue(screen.getBinding().switchCamera.isChecked());
        assertFalse(screen.getBinding().switchCamera.isEnabled());
        screen.getBinding().tvDone.performClick();
        assertEquals("Please allow the storage permission", ShadowToast.getTextOfLatestToast());

        // Storage uses code 200 and READ_MEDIA_IMAGES; with both permissions granted, Done sets
        // RESULT_OK and finishes the screen.
        screen.getBinding().switchStorage.setChecked(true);
        answer(screen, 200, Manifest.permission.READ_MEDIA_IMAGES, true);
        assertFalse(screen.getBinding().switchStorage.isEnabled());
        screen.getBinding().tvDone.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // A new screen built with both permissions already granted starts with switchStorage
        // checked and switchCamera disabled.
        PermissionActivity granted = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertTrue(granted.getBinding().switchStorage.isChecked());
        assertFalse(granted.getBinding().switchCamera.isEnabled());
    }

    @Test
    public void aNotificationMessageIsPostedOnItsChannelAndOpensTheMainScreen() {
        MessageService service = Robolectric.setupService(MessageService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("gcm.n.title", "New sketches");
        data.putString("gcm.n.body", "Come and trace");
        // Without the "gcm.n.e" flag the message carries no notification part, so nothing is
        // posted.
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(manager).size());

        // With the flag set to "1", the title and body are posted under id 0 on
        // default_channel_id, a channel named Default Channel, with a content intent that opens
        // MainActivity.
        data.putString("gcm.n.e", "1");
        service.onMessageReceived(new RemoteMessage(data));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("default_channel_id", notification.getChannelId());
        assertEquals("New sketches", shadowOf(notification).getContentTitle().toString());
        assertEquals("Come and trace", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Default Channel", manager.getNotificationChannel("default_channel_id").getName().toString());
    }
}
