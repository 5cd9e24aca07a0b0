/*
 * Checks the photo gallery screens against the card server that AppTestSupport starts for each
 * test. The tests cover listing albums and moving from an album grid to a paged photo view, and
 * uploading a picked image through ImageUploadActivity and ImageUploadService until the server
 * holds its bytes. They also cover the checks that block an upload, the try-again alert when the
 * server is down, and FileUtils.getPath on file and content URIs. Helpers read grid labels, click
 * grid items, capture the intent a click started and drive the image picker dialog. Server results
 * arrive asynchronously, so each test polls with waitFor, which runs the main looper between
 * checks.
 */
package com.prirelor.appcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.*;

import com.prirelor.appcard.activity.*;
import com.prirelor.appcard.model.Gallery;
import com.prirelor.appcard.service.ImageUploadService;
import com.prirelor.appcard.utilities.FileUtils;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.*;
import java.util.*;

public class GalleryTest extends AppTestSupport {

    /**
     * Reads the event-name text of each child view the album grid currently holds. The list stays
     * empty until the adapter has filled the grid, so callers wait for the expected size before
     * comparing labels.
     */
    private static List<String> labels(Activity a) {
        GridView g = a.findViewById(R.id.gallery_grid_view);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++)
            l.add(((TextView) g.getChildAt(i).findViewById(R.id.txt_event_name)).getText().toString());
        return l;
    }

    /**
     * Clicks the child at pos with item id 0, then returns the next activity that click started.
     * Robolectric's getNextStartedActivity consumes the intent, so a second call returns the
     * following start, or null if there is none.
     */
    private static Intent click(Activity a, int grid, int pos) {
        GridView g = a.findViewById(grid);
        g.performItemClick(g.getChildAt(pos), pos, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Opens the picker dialog through selectImage and clicks the item at index 1. It then hands
     * the result for the intent that item started back to the activity as RESULT_OK, carrying uri
     * as its data.
     */
    private static void pick(ImageUploadActivity up, Uri uri) {
        up.selectImage(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Returns the message of the most recently created alert dialog as a string.
     */
    private String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void galleryListsAlbumsAndOpensPhoto() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Albums load from the server asynchronously, so the test waits for both before asserting.
        // Each label is the event name, the photo count in parentheses and a trailing space.
        waitFor(() -> labels(gallery).size() == 2);
        assertEquals(List.of("Engagement (2) ", "Haldi (1) "), labels(gallery));
        // Tapping position 0 starts the album screen, and the chosen Gallery travels in the intent
        // as the serializable extra "galleryInstance".
        Intent album = click(gallery, R.id.gallery_grid_view, 0);
        assertEquals("Engagement", ((Gallery) album.getSerializableExtra("galleryInstance")).eventName);
        EventGridActivity grid = Robolectric.buildActivity(EventGridActivity.class, album).setup().get();
        GridView g = grid.findViewById(R.id.event_grid_view);
        // Waits for the album's two photos, then waits until the second thumbnail actually has a
        // drawable before tapping it.
        waitFor(() -> g.getChildCount() == 2);
        waitFor(() -> ((ImageView) g.getChildAt(1).findViewById(R.id.img_folder)).getDrawable() != null);
        Intent photo = click(grid, R.id.event_grid_view, 1);
        GalleryViewPagerActivity pager = Robolectric.buildActivity(GalleryViewPagerActivity.class, photo).setup().get();
        // The pager must open on the photo that was tapped, which is index 1.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void uploadedPhotoShowsInGallery() throws Exception {
        // Sets a registration id so the upload can go ahead; the failed-registration test below
        // runs without one.
        PreferenceManager.setRegistrationId(context, "reg");
        ActivityController<GalleryActivity> gc = Robolectric.buildActivity(GalleryActivity.class).setup();
        waitFor(() -> labels(gc.get()).size() == 2);
        gc.get().findViewById(R.id.btn_upload).performClick();
        ImageUploadActivity up = Robolectric.buildActivity(ImageUploadActivity.class,
                shadowOf(gc.get()).getNextStartedActivity()).setup().get();
        AutoCompleteTextView name = up.findViewById(R.id.autocomplete_event_name);
        // Album-name suggestions come from the server's two albums, and the adapter is set
        // asynchronously.
        waitFor(() -> name.getAdapter() != null && name.getAdapter().getCount() == 2);
        // Copies a known PNG to a temp file so that it has a file URI and its exact bytes can be
        // compared with what the server receives.
        File png = File.createTempFile("photo", ".png");
        png.deleteOnExit();
        Files.copy(Paths.get("stubs/server/photos/haldi1.png"), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        pick(up, Uri.fromFile(png));
        name.setText("Reception");
        // uploadImage only queues ImageUploadService and closes the screen. Robolectric records
        // started services without running them, so the next lines create the service and start it
        // by hand.
        up.uploadImage(null);
        assertTrue(up.isFinishing());
        Robolectric.buildService(ImageUploadService.class, shadowOf(up.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        // server.photos holds each upload's bytes; exactly one upload must arrive, byte-identical
        // to the file.
        waitFor(() -> server.photos.size() == 1);
        assertArrayEquals(Files.readAllBytes(png.toPath()), server.photos.values().iterator().next());
        // Pausing and resuming the gallery makes it load albums again, so the new "Reception"
        // album appears as the third label.
        gc.pause().resume();
        waitFor(() -> labels(gc.get()).size() == 3);
        assertEquals("Reception (1) ", labels(gc.get()).get(2));
    }

    @Test
    public void uploadNeedsAlbumNameAndImage() throws Exception {
        PreferenceManager.setRegistrationId(context, "reg");
        ImageUploadActivity up = Robolectric.buildActivity(ImageUploadActivity.class).setup().get();
        // Checks run in this order: a missing album name is reported first, and with a name set a
        // missing image is reported next. No upload service is started for either failure.
        up.uploadImage(null);
        assertEquals(context.getString(R.string.error_no_event_name), alert());
        ((TextView) up.findViewById(R.id.autocomplete_event_name)).setText("Haldi");
        up.uploadImage(null);
        assertEquals(context.getString(R.string.error_no_image), alert());
        assertNull(shadowOf(up.getApplication()).getNextStartedService());
    }

    // Registration failing (server down): opening the upload and uploading each ask to try again
    @Test
    public void failedRegistrationAsksToTryAgain() throws Exception {
        // With no registration id set and the server stopped, the registration the screen attempts
        // fails.
        server.stop();
        ImageUploadActivity up = Robolectric.buildActivity(ImageUploadActivity.class).setup().get();
        // Opening the upload screen alone already produces the try-again alert.
        waitFor(() -> alert().equals(context.getString(R.string.message_try_again)));
        pick(up, Uri.fromFile(new File("stubs/server/photos/haldi1.png")));
        ((TextView) up.findViewById(R.id.autocomplete_event_name)).setText("Haldi");
        // Keeps the alert already showing, so waitFor can tell a new try-again alert from the old
        // one.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        up.uploadImage(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first
                && alert().equals(context.getString(R.string.message_try_again)));
        assertNull(shadowOf(up.getApplication()).getNextStartedService());
    }

    @Test
    public void getPathReadsFileOrDataColumn() {
        // Registers a provider under authority "p". Its query returns one row with one column
        // named after the URI's last path segment, holding "/x/a.png", so the test decides through
        // the URI whether a "_data" column exists.
        ShadowContentResolver.registerProviderInternal("p", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[] {u.getLastPathSegment()});
                c.addRow(new Object[] {"/x/a.png"});
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // A file URI yields its path directly, and a content URI yields the value of its "_data"
        // column. When the cursor has no "_data" column, as with "title", the result is null.
        assertEquals("/x/a.png", FileUtils.getPath(context, Uri.parse("file:///x/a.png")));
        assertEquals("/x/a.png", FileUtils.getPath(context, Uri.parse("content://p/_data")));
        assertNull(FileUtils.getPath(context, Uri.parse("content://p/title")));
    }
}
