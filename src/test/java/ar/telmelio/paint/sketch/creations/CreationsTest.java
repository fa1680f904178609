/*
 * Drives the creations list, the preview screen and the tutorial under Robolectric, and seeds
 * media rows through MediaStoreRows before any screen that lists them is built. Tests build an
 * activity through its full lifecycle, click its views, and read back the started intents,
 * dialogs, toasts and provider rows. Work that lands on the main looper later is reached through
 * await, which idles the looper until a condition holds. The list helpers run in a set order: list
 * waits for the page fragment, name lays the list out so its view holders exist, and menu clicks a
 * holder that name has already bound.
 */
package ar.telmelio.paint.sketch.creations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import app.model2.Media;
import app.ui.listener.ViewBindingFragment;
import ar.telmelio.paint.sketch.R;
import ar.telmelio.paint.sketch.activity.MainActivity;
import ar.telmelio.paint.sketch.activity.MyCreationActivity;
import ar.telmelio.paint.sketch.activity.PreviewActivity;
import ar.telmelio.paint.sketch.activity.TutorialActivity;
import com.google.gson.Gson;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** My creations (the saved photos and videos), their preview, and the tutorial that Main opens. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * Collection uris whose second path segment ("video" or "images") MediaStoreRows stores as the
     * row's kind, so rows saved to one collection never show up in queries on the other.
     */
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A new provider with an empty in-memory table is installed before every test, so rows never
     * carry over between tests.
     */
    private MediaStoreRows store;

    @Before
    public void setUp() {
        // Creating the androidx.startup provider here runs its initializers before any screen is
        // built.
        Robolectric.setupContentProvider(InitializationProvider.class, "ar.telmelio.paint.sketch.androidx-startup");
        // Registers MediaStoreRows under the MediaStore authority, so every resolver call on a
        // media uri reaches its table, whether the test or a screen makes it.
        store = MediaStoreRows.install();
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then running the due main-looper tasks between
     * checks. Work posted back to the main thread therefore gets about five seconds. A condition
     * that is already true returns without sleeping, and the final assert fails the test if the
     * condition still does not hold.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView list(MyCreationActivity screen, int page) throws InterruptedException {
        // Waits for the pager page's fragment, tagged "f" followed by the page index, since it may
        // not be attached yet when setup returns; page 0 holds videos and page 1 holds photos in
        // these tests.
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("f" + page) != null);
        ViewBindingFragment<?> fragment = (ViewBindingFragment<?>) screen.getSupportFragmentManager().findFragmentByTag("f" + page);
        return fragment.binding.getRoot().findViewById(R.id.recyclerView);
    }

    private static String name(RecyclerView list, int row) {
        // Measuring and laying the list out on a 1080 by 1920 area binds the visible rows;
        // findViewHolderForAdapterPosition returns null for a row without a holder, which would
        // throw below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    private static View menu(RecyclerView list, int row, int item) {
        // Lays nothing out itself, so it relies on a holder that name() has already bound; the
        // click opens a popup that the shadow application records as its latest.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ivMore).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Returns null when the popup has no view with that id, which the low-density test asserts
        // against.
        return popup.getContentView().findViewById(item);
    }

    private static Intent next(Activity activity) {
        // Pops the next intent the activity started, so each call consumes one intent and returns
        // null once none are left; calls must follow the order in which the intents were started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theTabsListTheSavedVideosAndPhotosAndAnItemOpensInThePreview() throws Exception {
        // Four rows: one video and two photos under the AR_Drawing folders, and one photo under
        // DCIM/Camera that the photos page leaves out, since that page lists only 2 items.
        store.save(VIDEOS, "VID_1.mp4", "video/mp4", "DCIM/AR_Drawing/Video", 1);
        store.save(IMAGES, "IMG_1.jpg", "image/jpeg", "DCIM/AR_Drawing/Image", 1);
        Uri newest = store.save(IMAGES, "IMG_2.jpg", "image/jpeg", "DCIM/AR_Drawing/Image", 2);
        store.save(IMAGES, "other.jpg", "image/jpeg", "DCIM/Camera", 3);
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView videos = list(screen, 0);
        // Rows load after setup, so the count is polled; a count of 1 means only the video row is
        // listed on page 0.
        await(() -> videos.getAdapter().getItemCount() == 1);
        assertEquals("VID_1.mp4", name(videos, 0));
        assertTrue(screen.getBinding().tvVideo.isActivated());

        // Clicking the photo tab moves the pager to page 1 and swaps the activated state between
        // the two tab labels.
        screen.getBinding().tvPhoto.performClick();
        assertEquals(1, screen.getBinding().viewPager.getCurrentItem());
        assertTrue(screen.getBinding().tvPhoto.isActivated());
        assertFalse(screen.getBinding().tvVideo.isActivated());
        RecyclerView photos = list(screen, 1);
        await(() -> photos.getAdapter().getItemCount() == 2);
        // IMG_2 has date_added 2 against 1 for IMG_1, so finding it at row 0 shows that the list
        // is ordered newest first.
        assertEquals("IMG_2.jpg", name(photos, 0));

        // Clicking a row starts PreviewActivity with the row serialized as JSON under the "MEDIA"
        // extra; decoding it gives back the name and the exact uri that save returned.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = next(screen);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        Media media = new Gson().fromJson(preview.getStringExtra("MEDIA"), Media.class);
        assertEquals("IMG_2.jpg", media.getName());
        assertEquals(newest.toString(), media.getUri());

        screen.getBinding().ivBack.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theItemMenuRenamesSharesAndDeletesAfterTheConfirmation() throws Exception {
        // The returned uri carries the row id, so count(video) below counts just this row.
        Uri video = store.save(VIDEOS, "VID_1.mp4", "video/mp4", "DCIM/AR_Drawing/Video", 1);
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView videos = list(screen, 0);
        await(() -> videos.getAdapter().getItemCount() == 1);

        // Menu item teq_385 opens the rename dialog, prefilled with the name without its ".mp4"
        // extension.
        menu(videos, 0, R.id.teq_385).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.teq_453);
        assertEquals("VID_1", input.getText().toString());
        // An empty name is refused with a toast and the dialog stays open; the same id, teq_385,
        // is the dialog's confirm button.
        input.setText("");
        rename.findViewById(R.id.teq_385).performClick();
        assertEquals("Please enter your name media", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        input.setText("Tree");
        rename.findViewById(R.id.teq_385).performClick();
        assertFalse(rename.isShowing());
        // The list refreshes after the rename, so the new name is polled instead of read at once;
        // name() lays the list out again on each try.
        await(() -> "Tree".equals(name(videos, 0)));

        // Menu item teq_389 starts a chooser whose EXTRA_INTENT is an ACTION_SEND of the row's
        // content uri, typed with the row's own MIME type.
        menu(videos, 0, R.id.teq_389).performClick();
        Intent chooser = next(screen);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        assertEquals(video, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Menu item teq_372 asks for confirmation first: teq_368 in the dialog closes it and
        // leaves the row in place, while teq_372 in the dialog removes the row from the provider.
        menu(videos, 0, R.id.teq_372).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.teq_368).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(1, count(video));
        menu(videos, 0, R.id.teq_372).performClick();
        confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.teq_372).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(0, count(video));
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void theItemMenuOpensOnALowDensityScreen() throws Exception {
        store.save(VIDEOS, "VID_1.mp4", "video/mp4", "DCIM/AR_Drawing/Video", 1);
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView videos = list(screen, 0);
        await(() -> videos.getAdapter().getItemCount() == 1);
        // Under the ldpi qualifier the row's popup must still contain the rename item; menu() has
        // already asserted that the popup shows.
        assertNotNull(menu(videos, 0, R.id.teq_385));
    }

    /**
     * Queries the provider at the item uri, which MediaStoreRows narrows to that row's id, so the
     * result is 1 while the row exists and 0 after the delete; the cursor is closed on return.
     */
    private int count(Uri uri) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Builds the preview screen directly from a Media serialized with Gson, using the same "MEDIA"
     * extra the list sends; the file path is the name under a DCIM folder and the uri is the
     * provider row's.
     */
    private PreviewActivity preview(String name, String mime, Uri uri) {
        String json = new Gson().toJson(new Media(1, 1, name, mime, "/storage/emulated/0/DCIM/" + name, uri.toString()));
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("MEDIA", json);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void aPictureShowsWithoutThePlayerAndSharesAsAnImage() {
        Uri image = store.save(IMAGES, "IMG_1.jpg", "image/jpeg", "DCIM/AR_Drawing/Image", 1);
        PreviewActivity screen = preview("IMG_1.jpg", "image/jpeg", image);
        // An image MIME type makes isVideo false, and with it the player view and its control bar
        // are gone.
        assertFalse(screen.isVideo());
        assertEquals("IMG_1.jpg", screen.getBinding().tvTitle.getText().toString());
        assertEquals(View.GONE, screen.getBinding().playerView.getVisibility());
        assertEquals(View.GONE, screen.getBinding().layoutControl.getVisibility());
        // llVideo starts the share chooser, whose inner intent carries the row uri typed
        // "image/jpg"; llShare then closes the screen.
        screen.getBinding().llVideo.performClick();
        Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", share.getType());
        assertEquals(image, share.getParcelableExtra(Intent.EXTRA_STREAM));
        screen.getBinding().llShare.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVideoPlaysWithItsDurationAndSeeksTenSecondsWithinTheBounds() throws Exception {
        Uri video = store.save(VIDEOS, "VID_1.mp4", "video/mp4", "DCIM/AR_Drawing/Video", 1);
        // The retriever reports 3,725,000 ms for this uri. That is 3,725 s, or 1 h 2 min 5 s, so
        // the screen shows "01:02:05" and the seek bar counts whole seconds up to 3725.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, video),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        PreviewActivity screen = preview("VID_1.mp4", "video/mp4", video);
        assertTrue(screen.isVideo());
        assertEquals(View.VISIBLE, screen.getBinding().playerView.getVisibility());
        assertNotNull(screen.getPlayer());
        // The player is loaded with the row's uri; btnPlay turns activated once playback is
        // requested, and playWhenReady confirms it.
        assertEquals(video, screen.getPlayer().getCurrentMediaItem().localConfiguration.uri);
        await(() -> screen.getBinding().btnPlay.isActivated());
        assertTrue(screen.getPlayer().getPlayWhenReady());
        assertEquals("01:02:05", screen.getBinding().tvDuration.getText().toString());
        assertEquals(3725, screen.getBinding().seekBar.getMax());

        // No file behind the uri and no decoders under Robolectric: the player stops at a source error; seeks still land.
        View back = screen.getBinding().llInsta;
        View forward = screen.getBinding().llWhatsApp;
        // llWhatsApp seeks forward and llInsta seeks back by 10,000 ms: 0 moves to 10,000, and two
        // steps back reach 0 and stay there instead of going to -10,000.
        forward.performClick();
        assertEquals(10_000, screen.getPlayer().getCurrentPosition());
        back.performClick();
        back.performClick();
        assertEquals(0, screen.getPlayer().getCurrentPosition());
        // From 3,720,000 a forward step would reach 3,730,000, but the position is held at the
        // 3,725,000 ms duration.
        screen.getPlayer().seekTo(3_720_000);
        forward.performClick();
        assertEquals(3_725_000, screen.getPlayer().getCurrentPosition());

        // llMore toggles playback: the first click pauses and clears btnPlay's activated state,
        // and the second click resumes.
        screen.getBinding().llMore.performClick();
        assertFalse(screen.getPlayer().getPlayWhenReady());
        assertFalse(screen.getBinding().btnPlay.isActivated());
        screen.getBinding().llMore.performClick();
        assertTrue(screen.getPlayer().getPlayWhenReady());

        // Sharing from a video keeps the video's own MIME type on the chooser's inner intent.
        screen.getBinding().llVideo.performClick();
        assertEquals("video/mp4", ((Intent) next(screen).getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void mainOpensTheTutorialAndItsBackButtonLeavesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // btnPrivacy on the main screen starts TutorialActivity; the tutorial is then built from
        // that same intent, and its back arrow finishes it.
        main.getBinding().btnPrivacy.performClick();
        Intent intent = next(main);
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        tutorial.getBinding().ivBack.performClick();
        assertTrue(tutorial.isFinishing());
    }
}
