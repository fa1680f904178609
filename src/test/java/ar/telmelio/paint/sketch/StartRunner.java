/*
 * Follows the app on its own from its launcher activity. Each pass builds the activity an intent
 * names, runs the main looper, and records that activity with any dialog it owns and their visible
 * texts. It then saves a PNG of both, lets 3 s of clock pass and takes the next activity that this
 * one started. The loop ends when a screen starts nothing or when maxScreens screens are recorded.
 * StartPathTest shares run and takes just the first screen.
 */
package ar.telmelio.paint.sketch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.startup.InitializationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a launcher would and follows it on its own: the manifest's application and
 * launcher activity, the work each screen posts (3 s of clock per step), every activity a screen
 * starts. Each screen is printed (activity, dialog, visible texts) and drawn to target/screens.
 * Run: mvn -B test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // Prints up to eight screens; their PNGs land in target/screens.
        for (Screen screen : run(8)) {
            System.out.println(screen);
        }
    }

    /** One screen as it showed: its activity, the dialog over it and their visible texts. */
    static final class Screen {
        final Activity activity;
        final Dialog dialog;
        /**
         * Filled after construction by texts: the activity window first, then the dialog's window.
         */
        final List<String> texts = new ArrayList<>();

        Screen(Activity activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public String toString() {
            return "screen " + activity.getClass().getSimpleName()
                    + (dialog != null ? " + dialog" : "") + ": " + texts;
        }
    }

    /** Launches the launcher activity and follows up to maxScreens screens. */
    static List<Screen> run(int maxScreens) throws Exception {
        // Runs the androidx-startup initializers before the first activity is built.
        Robolectric.setupContentProvider(InitializationProvider.class, "ar.telmelio.paint.sketch.androidx-startup");
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher activity; a null intent ends the loop before any screen
        // is recorded.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Screen> screens = new ArrayList<>();
        File dir = new File("target/screens");
        // mkdirs leaves an existing folder in place, so files from an earlier run are overwritten
        // only where the names match.
        dir.mkdirs();
        while (intent != null && screens.size() < maxScreens) {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the work posted during setup, such as showing a dialog, before the screen is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog is tracked across all activities, so it counts only if it is still
            // showing and owned by this activity. Otherwise a dialog from an earlier screen would
            // be recorded again.
            Screen screen = new Screen(activity, dialog != null && dialog.isShowing() && owner(dialog.getContext()) == activity ? dialog : null);
            texts(activity.getWindow().getDecorView(), screen.texts);
            if (screen.dialog != null) {
                texts(screen.dialog.getWindow().getDecorView(), screen.texts);
            }
            // Named by index and class, for example 0-SplashActivity.png for the first screen.
            draw(screen, new File(dir, screens.size() + "-" + type.getSimpleName() + ".png"));
            screens.add(screen);
            // Three seconds of clock let delayed starts, such as the splash's 2 s wait, fire
            // before the next intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Only starts made by this activity are followed, and null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return screens;
    }

    static Activity owner(android.content.Context context) {
        // Unwraps wrappers, such as a dialog's themed context, until it reaches an Activity or a
        // context that wraps nothing further.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    static void texts(View view, List<String> out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and the order is depth first, each view before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** The activity's window, with the dialog's window drawn over it. */
    static void draw(Screen screen, File file) throws Exception {
        Bitmap bitmap = snapshot(screen.activity.getWindow().getDecorView());
        if (screen.dialog != null) {
            Bitmap top = snapshot(screen.dialog.getWindow().getDecorView());
            // The dialog is drawn centered: a 1080x1920 window with a 900x600 dialog places it at
            // (90, 660).
            new Canvas(bitmap).drawBitmap(top, (bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f, null);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Bitmap snapshot(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never measured
        // gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
