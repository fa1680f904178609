/*
 * Drives the app's picking screens under Robolectric, clicking real views and reading the intents
 * each screen starts, to pin which screen comes next and which extras it carries. Each test opens
 * an activity through open, which runs the full lifecycle and then drains the main looper. It
 * follows the flow by popping started intents with next and, where the flow goes on, opening the
 * next activity from that intent. Results coming back are fed in with receiveResult, and runtime
 * permissions are granted on the application shadow before the click that checks them. The only
 * shared state is the application and the URI prefix of packaged drawables.
 */
package ar.telmelio.paint.sketch.picking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import app.databinding.FontPickerBinding;
import app.databinding.MainBinding;
import app.databinding.SelectorBinding;
import app.databinding.TemplatesBinding;
import app.model2.Font;
import ar.telmelio.paint.sketch.R;
import ar.telmelio.paint.sketch.activity.CameraActivity;
import ar.telmelio.paint.sketch.activity.MainActivity;
import ar.telmelio.paint.sketch.activity.PermissionActivity;
import ar.telmelio.paint.sketch.activity.RemoveBackgroundActivity;
import ar.telmelio.paint.sketch.activity.SelectorTemplatesActivity;
import ar.telmelio.paint.sketch.activity.TemplatesActivity;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picking what to draw: templates, written text, a gallery picture, and the step before the camera. */
@RunWith(RobolectricTestRunner.class)
public class PickingTest {
    /**
     * Application shared by all tests; permissions are granted on its shadow, and it resolves the
     * strings and fonts compared below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Prefix of the android.resource URIs the template screens put in the URI extra; a template's
     * expected URI is this prefix followed by its drawable's numeric id, as in res +
     * R.drawable.mar_12.
     */
    private final String res = "android.resource://" + app.getPackageName() + "/";

    /**
     * Runs the androidx Startup provider under the app's authority, so its initializers have run
     * before any activity is created, as they would at a real launch.
     */
    @Before
    public void startup() {
        Robolectric.setupContentProvider(InitializationProvider.class, "ar.telmelio.paint.sketch.androidx-startup");
    }

    /**
     * Runs every task queued on the main looper; it is needed after clicks whose effect is posted,
     * such as a tab switch or a list refresh, or the assertions would read the old state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity with the given intent (null for a plain launch), drives it through
     * create, start, resume and visible, then drains the looper so posted layout and list binding
     * are done.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Pops the intent the activity started most recently and asserts it targets the given class,
     * returning it so its extras can be read or the next screen opened from it; with nothing
     * started, getComponent fails on the null intent.
     */
    private static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so only
     * positions on screen can be clicked through this.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * setClass retargets the intent to the step activity while keeping its extras, so each case
     * only builds the extras it wants.
     */
    private RemoveBackgroundActivity step(Intent intent) {
        return open(RemoveBackgroundActivity.class, intent.setClass(app, RemoveBackgroundActivity.class));
    }

    @Test
    public void mainOpensTemplatesWhoseTypeOpensItsSelectorFilteredByDifficulty() {
        MainActivity main = open(MainActivity.class, null);
        main.getBinding().btnGallery.performClick();
        TemplatesActivity templates = open(TemplatesActivity.class, next(main, TemplatesActivity.class));
        TemplatesBinding tabs = (TemplatesBinding) templates.getBinding();
        // Two pages: templates at 0 and the written-text font picker at 1.
        assertEquals(2, tabs.viewPager.getAdapter().getItemCount());
        RecyclerView types = templates.getMTemplatesFragment().getBinding().recyclerView;
        assertEquals(5, types.getAdapter().getItemCount());
        // Row 1 of the five type rows is the marine section; its card opens the selector with the
        // type name in TYPE_IMAGE.
        row(types, 1).findViewById(R.id.cardView).performClick();
        Intent type = next(templates, SelectorTemplatesActivity.class);
        assertEquals("MARINE", type.getStringExtra("TYPE_IMAGE"));

        SelectorTemplatesActivity selector = open(SelectorTemplatesActivity.class, type);
        SelectorBinding binding = selector.getBinding();
        assertEquals(app.getString(R.string.marine), binding.tvTitle.getText().toString());
        RecyclerView grid = binding.rvTemplates;
        // Marine has 12 templates under the All tab; Advanced narrows them to 4, and the first of
        // those is mar_12.
        assertEquals(12, grid.getAdapter().getItemCount());
        binding.tabAdvanced.performClick();
        // The filtered list is posted, so the count is read only after idling.
        idle();
        assertEquals(4, grid.getAdapter().getItemCount());
        assertTrue(binding.tabAdvanced.isActivated());
        assertFalse(binding.tabAll.isActivated());
        row(grid, 0).performClick();
        Intent picked = next(selector, RemoveBackgroundActivity.class);
        assertEquals(res + R.drawable.mar_12, picked.getStringExtra("URI"));
        // A template sets REMOVE_BACKGROUND to false; the default of true makes the check fail if
        // the extra is missing.
        assertFalse(picked.getBooleanExtra("REMOVE_BACKGROUND", true));
        binding.tabBeginner.performClick();
        // Beginner also shows 4 and All brings back all 12, so each tab filters the full list
        // rather than the last result.
        assertEquals(4, grid.getAdapter().getItemCount());
        binding.tabAll.performClick();
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    public void aTypeRowsFirstTilesOpenTheirTemplateAndTheLastOpensTheSection() {
        TemplatesActivity templates = open(TemplatesActivity.class, null);
        // Row 2 holds a nested horizontal list under the badgeView id, with 4 tiles.
        RecyclerView tiles = row(templates.getMTemplatesFragment().getBinding().recyclerView, 2).findViewById(R.id.badgeView);
        assertEquals(4, tiles.getAdapter().getItemCount());
        // A positive height shows the tile's picture was laid out rather than collapsed.
        assertTrue("the first tile's picture has no height", row(tiles, 0).findViewById(R.id.badgeView).getHeight() > 0);
        row(tiles, 0).performClick();
        Intent picked = next(templates, RemoveBackgroundActivity.class);
        assertEquals(res + R.drawable.anime_1, picked.getStringExtra("URI"));
        assertFalse(picked.getBooleanExtra("REMOVE_BACKGROUND", true));
        // Tile 3, the last, opens the whole ANIME section instead of a template.
        row(tiles, 3).performClick();
        assertEquals("ANIME", next(templates, SelectorTemplatesActivity.class).getStringExtra("TYPE_IMAGE"));
    }

    /**
     * Native graphics mode loads real typefaces, so getFont returns fonts and assertSame can
     * compare their instances.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void writtenTextTakesAChosenFontAndEmptyTextIsRefused() {
        TemplatesActivity templates = open(TemplatesActivity.class, null);
        TemplatesBinding tabs = (TemplatesBinding) templates.getBinding();
        tabs.tabWriteText.performClick();
        idle();
        // The tab click moves the pager to page 1 and marks the tab activated.
        assertEquals(1, tabs.viewPager.getCurrentItem());
        assertTrue(tabs.tabWriteText.isActivated());
        FontPickerBinding picker = templates.getMWriteTextFragment().getBinding();
        // The adapter hands its items back untyped, hence the unchecked cast to the Font list.
        @SuppressWarnings("unchecked")
        List<Font> fonts = (List<Font>) ((app.ui.listeners.OptionAdapter) picker.recyclerView.getAdapter()).getItems();
        assertEquals(20, fonts.size());
        for (Font font : fonts) {
            // Each of the 20 fonts must resolve; the font's name is the failure message.
            assertNotNull(font.getName(), ResourcesCompat.getFont(app, font.getId()));
        }
        row(picker.recyclerView, 2).performClick();
        idle();
        // Clicking row 2 applies bebas_neue to the edit text; assertSame needs getFont to give
        // back the same instance for the same id.
        assertSame(ResourcesCompat.getFont(app, R.font.bebas_neue), picker.editText.getTypeface());
        // Only the chosen row shows its check mark; row 0 hides its own with GONE.
        assertEquals(View.VISIBLE, row(picker.recyclerView, 2).findViewById(R.id.ivCheck).getVisibility());
        assertEquals(View.GONE, row(picker.recyclerView, 0).findViewById(R.id.ivCheck).getVisibility());

        // Whitespace-only text counts as empty: the button shows a toast and starts nothing.
        picker.editText.setText("  ");
        picker.button.performClick();
        assertEquals("Text is empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(templates).getNextStartedActivity());
        // Paging back in code, not by a tab click, still moves the activation, so the tabs follow
        // the pager.
        tabs.viewPager.setCurrentItem(0);
        assertTrue(tabs.tabTemplates.isActivated());
        assertFalse(tabs.tabWriteText.isActivated());
    }

    @Test
    public void withStoragePermissionThePickedPictureGoesOnAndItsResultShowsThenHidesTheProgress() {
        // With READ_MEDIA_IMAGES granted, the share button goes straight to the system picker with
        // no permission screen.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        MainActivity main = open(MainActivity.class, null);
        MainBinding binding = main.getBinding();
        binding.btnShare.performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // Returns a content URI from the picker as if the user had chosen it; idling lets the
        // posted handling start the step.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked/7")));
        idle();
        Intent step = next(main, RemoveBackgroundActivity.class);
        assertEquals("content://media/picked/7", step.getStringExtra("URI"));
        // A gallery picture carries no REMOVE_BACKGROUND extra, unlike a template, so the step
        // asks how to draw it.
        assertFalse(step.hasExtra("REMOVE_BACKGROUND"));

        // An OK result from the step shows the progress layout at once; after 1000 ms of looper
        // time it is hidden, the observer's picked URI is null and nothing else starts.
        shadowOf(main).receiveResult(step, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, binding.layoutProgressBar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, binding.layoutProgressBar.getVisibility());
        assertNull(main.getObserver().getPickedUri().getValue());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutStoragePermissionThePermissionScreenComesFirst() {
        // No permission is granted here, so the click opens PermissionActivity before the picker.
        MainActivity main = open(MainActivity.class, null);
        main.getBinding().btnShare.performClick();
        Intent permission = next(main, PermissionActivity.class);
        // An OK result from the permission screen, even with null data, goes on to the picker.
        shadowOf(main).receiveResult(permission, Activity.RESULT_OK, null);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void theStepBeforeTheCameraGoesBackOrOnAsTheSourceAsks() {
        // With no extras at all, the camera button finishes the step, going back.
        RemoveBackgroundActivity back = step(new Intent());
        back.getBinding().viewCamera.performClick();
        assertTrue(back.isFinishing());

        // Written text carries its URI and WRITE_TEXT; without CAMERA the first click opens the
        // permission screen, and after the grant the same click opens the camera with both extras
        // passed on.
        RemoveBackgroundActivity text = step(new Intent().putExtra("URI", "content://t/1").putExtra("WRITE_TEXT", true));
        text.getBinding().viewGallery.performClick();
        next(text, PermissionActivity.class);
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        text.getBinding().viewGallery.performClick();
        Intent camera = next(text, CameraActivity.class);
        assertTrue(camera.getBooleanExtra("WRITE_TEXT", false));
        assertEquals("content://t/1", camera.getStringExtra("URI"));

        // A template URI with REMOVE_BACKGROUND false goes straight to the camera with IS_REMOVE
        // false, showing no dialog.
        RemoveBackgroundActivity template = step(new Intent().putExtra("URI", res + R.drawable.anim_1).putExtra("REMOVE_BACKGROUND", false));
        template.getBinding().viewGallery.performClick();
        assertFalse(next(template, CameraActivity.class).getBooleanExtra("IS_REMOVE", true));
    }

    @Test
    public void aPictureAsksPhotoOrLineDrawingAndAnOkCameraResultWithDataGoesBack() {
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        // A URI with no REMOVE_BACKGROUND extra makes the click open a dialog with two buttons
        // instead of the camera.
        RemoveBackgroundActivity picture = step(new Intent().putExtra("URI", "content://media/picked/7"));
        picture.getBinding().viewGallery.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btnUncolored dismisses the dialog and opens the camera with IS_REMOVE false; btnColored
        // opens it with IS_REMOVE true.
        dialog.findViewById(R.id.btnUncolored).performClick();
        assertFalse(dialog.isShowing());
        Intent photo = next(picture, CameraActivity.class);
        assertFalse(photo.getBooleanExtra("IS_REMOVE", true));
        assertEquals("content://media/picked/7", photo.getStringExtra("URI"));
        picture.getBinding().viewGallery.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnColored).performClick();
        Intent drawing = next(picture, CameraActivity.class);
        assertTrue(drawing.getBooleanExtra("IS_REMOVE", false));

        // An OK result with null data leaves the step open; one with data finishes it and forwards
        // that same intent object as its own result.
        shadowOf(picture).receiveResult(drawing, Activity.RESULT_OK, null);
        assertFalse(picture.isFinishing());
        Intent data = new Intent().putExtra("SAVED", true);
        shadowOf(picture).receiveResult(drawing, Activity.RESULT_OK, data);
        assertTrue(picture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picture).getResultCode());
        assertSame(data, shadowOf(picture).getResultIntent());
    }

    @Test
    public void anEmptyPickIsIgnoredAndWithoutAUriTheCameraStepThrowsAsTheCodeSays() {
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA");
        MainActivity main = open(MainActivity.class, null);
        main.getBinding().btnShare.performClick();
        // A cancelled pick with null data starts nothing.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // With no URI extra getUri() stays null, and the camera click then throws as asserted.
        RemoveBackgroundActivity none = step(new Intent().putExtra("REMOVE_BACKGROUND", false));
        assertNull(none.getUri());
        assertThrows(NullPointerException.class, () -> none.getBinding().viewGallery.performClick());
    }
}
