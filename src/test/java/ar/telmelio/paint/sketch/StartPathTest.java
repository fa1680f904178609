/*
 * Walks the app's first screens in a Robolectric sandbox as a user would: the splash with its
 * policy dialog, the language list, the intro pager and the main screen. Each test builds one
 * activity, clicks its views and reads where the activity went from the shadow's queue of started
 * activities. The main looper's clock is moved by hand so that posted delays run. State passes
 * between screens only through the "my_prefs" preferences, so tests seed KEY_OPEN_POLICY or
 * LANGUAGE_POS before building a screen to choose the path they check.
 */
package ar.telmelio.paint.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import app.databinding.IntroBinding;
import app.databinding.LanguageBinding;
import app.model.state.TemplateCatalog;
import ar.telmelio.paint.sketch.activity.IntroActivity;
import ar.telmelio.paint.sketch.activity.LanguageActivity;
import ar.telmelio.paint.sketch.activity.MainActivity;
import ar.telmelio.paint.sketch.activity.SettingActivity;
import ar.telmelio.paint.sketch.activity.SplashActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start of the app as a user goes through it: policy, consent, language, intro, main. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * The screens read and write this application's "my_prefs" file, so seeds and asserts go
     * through the same preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);

    @Before
    public void startup() {
        // Runs the androidx-startup initializers under the app's authority before any activity is
        // built, as happens when the process starts.
        Robolectric.setupContentProvider(InitializationProvider.class, "ar.telmelio.paint.sketch.androidx-startup");
    }

    private static void idle(long ms) {
        // Runs every main-looper task that falls due within the next ms milliseconds of the shadow
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String next(Activity activity) {
        // Taking the next started intent removes it from the queue, so a second call sees the
        // following one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Moves the clock in 10 ms steps (for at most 5 s) until the activity opens the languages; how
     * long after {@code from} that was. The splash's animation frames move the clock too, so the
     * time is measured rather than stepped to a fixed mark.
     */
    private static long msUntilTheLanguages(Activity activity, long from) {
        String started = null;
        // Polls in small steps rather than jumping 5 s at once, so the returned time is close to
        // the real delay before the start showed up.
        while (started == null && SystemClock.uptimeMillis() - from < 5000) {
            idle(10);
            started = next(activity);
        }
        // Fails when nothing started within 5 s or when another screen opened.
        assertEquals(LanguageActivity.class.getName(), started);
        return SystemClock.uptimeMillis() - from;
    }

    @Test
    public void firstStartShowsTheLauncherWithThePolicyDialog() throws Exception {
        // StartRunner launches the manifest's launcher activity, so this also checks that the
        // launcher is the splash and that a fresh install shows the dialog over it.
        StartRunner.Screen screen = StartRunner.run(1).get(0);
        assertTrue(screen.activity instanceof SplashActivity);
        assertNotNull(screen.dialog);
        assertTrue(screen.texts.contains("Terms of use"));
        assertTrue(screen.texts.contains("Privacy policy"));
    }

    @Test
    public void policyCheckboxGatesAcceptAndTheRowOpensThePrivacyPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View accept = dialog.findViewById(R.id.btnAccept);
        View check = dialog.findViewById(R.id.ivSelectCheckbox);
        // The box starts checked, so the first click clears it and disables Accept, and the second
        // click restores both.
        check.performClick();
        assertFalse(accept.isEnabled());
        assertFalse(check.isSelected());
        check.performClick();
        assertTrue(accept.isEnabled());
        // Clicking the checkbox row itself opens the privacy page in a browser through an
        // ACTION_VIEW intent.
        dialog.findViewById(R.id.llCheckbox).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://developer.example/privacy-policy/", web.getDataString());
    }

    @Test
    public void acceptStoresThePolicyFlagAndGoesThroughConsentToTheLanguages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Accept closes the dialog and stores KEY_OPEN_POLICY as false, so later starts skip the
        // dialog.
        dialog.findViewById(R.id.btnAccept).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("KEY_OPEN_POLICY", true));
        // Three seconds of clock cover the splash's wait before it opens the languages.
        idle(3000);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), intent.getComponent().getClassName());
        // The LANGUAGE extra marks the list as part of the first start; with it, Done goes to the
        // intro, as the language test below shows.
        assertTrue(intent.getBooleanExtra("LANGUAGE", false));
    }

    @Test
    public void acceptOfflineSkipsConsentAndOpensTheLanguagesAfterTwoSeconds() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline for this test.
        shadowOf(network).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The clock is read before the click, so the wait counts from Accept.
        long accepted = SystemClock.uptimeMillis();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        assertFalse(prefs.getBoolean("KEY_OPEN_POLICY", true));
        long waited = msUntilTheLanguages(splash, accepted);
        // Even offline, the languages open no sooner than 2 s after Accept.
        assertTrue("waited " + waited, waited >= 2000);
    }

    @Test
    public void laterStartsSkipTheDialogAndWaitTwoSeconds() {
        // A stored false flag stands for a start after the policy has been accepted.
        prefs.edit().putBoolean("KEY_OPEN_POLICY", false).commit();
        long started = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No dialog was created at all; it is not merely hidden.
        assertNull(ShadowDialog.getLatestDialog());
        long waited = msUntilTheLanguages(splash, started);
        assertTrue("waited " + waited, waited >= 2000);
    }

    @Test
    public void aSplashOverARunningTaskOnlyClosesItself() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // The flag is set on the shadow before setup because the activity checks it while it is
        // being created.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.setup().get();
        // A splash that is not the task root finishes at once, shows no dialog and starts nothing,
        // even after 3 s.
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        idle(3000);
        assertNull(next(splash));
    }

    @Test
    public void aChosenLanguageIsSavedAndDoneOpensTheIntro() {
        // Opened with LANGUAGE true, as the splash does on the first start.
        Intent intent = new Intent(app, LanguageActivity.class).putExtra("LANGUAGE", true);
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
        LanguageBinding binding = screen.getBinding();
        RecyclerView list = binding.rvLanguage;
        // Position 2 is the third row, and clicking it selects that row in the adapter.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, screen.getAdapter().getSelectedIndex());
        binding.ivDone.performClick();
        // Done saves the adapter's selection under LANGUAGE_POS and moves on to the intro.
        assertEquals(2, prefs.getInt("LANGUAGE_POS", 0));
        assertEquals(IntroActivity.class.getName(), next(screen));
    }

    @Test
    public void theListOpensOnTheSavedLanguageAndKeepsItWhenUnchanged() {
        // With nothing saved, the saved position reads as 0.
        assertEquals(0, TemplateCatalog.getSavedLanguagePosition(app));
        prefs.edit().putInt("LANGUAGE_POS", 3).commit();
        // Without the LANGUAGE extra, the list behaves as when opened from elsewhere in the app.
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = screen.getBinding().rvLanguage;
        assertEquals(3, screen.getAdapter().getSelectedIndex());
        // The saved row is shown activated when the list opens.
        assertTrue(list.findViewHolderForAdapterPosition(3).itemView.isActivated());
        screen.getBinding().ivDone.performClick();
        assertEquals(3, prefs.getInt("LANGUAGE_POS", 0));
        // Done without a change keeps the saved value, and without the LANGUAGE extra it opens the
        // settings instead of the intro.
        assertEquals(SettingActivity.class.getName(), next(screen));
    }

    @Test
    public void threeNextsLeaveTheIntroForTheMainScreen() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        IntroBinding binding = intro.getBinding();
        // Each Next moves the pager one page, so two clicks reach page 2 and start nothing yet.
        binding.nextButton.performClick();
        binding.nextButton.performClick();
        assertEquals(2, binding.pager.getCurrentItem());
        assertNull(next(intro));
        // The third Next starts the main screen and finishes the intro.
        binding.nextButton.performClick();
        assertEquals(MainActivity.class.getName(), next(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void theMainScreenOpensSettingsInItsPlace() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // btnCamera opens the settings and finishes the main screen.
        main.getBinding().btnCamera.performClick();
        assertEquals(SettingActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }
}
