/*
 * Tests the gallery reached from home button 304: it lists only the JPEGs in AppUtils' root
 * folder, and its photo screen shows, shares, sets as and deletes them. The static helpers replay
 * each started intent as a real activity, give it a fixed 720 by 1280 layout and let the main
 * looper run, so views have sizes before clicks and counts are checked. Toolbar menu items and
 * confirm dialog buttons are pressed the way a user would. setUp mounts shared storage and empties
 * FileProvider's cached roots so each test sees its own folders.
 */
package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.photolib.MultiPhotoSelectorActivity;
import com.velsavex.photolib.PhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Gallery job: home 304 lists the pictures the app saved; 401 opens the collage picker, 402 the photo screen. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {
    @Before
    public void setUp() {
        // shared storage mounted, public folders under it, as on a device
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Public folders resolve under the external storage root, where the saved pictures are
        // kept.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        AppTestSupport.prepareHost();
        // FileProvider keeps the roots it read in a static map; a previous test's folders are gone
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing field is turned into an unchecked exception so setUp fails at once.
            throw new IllegalStateException(e);
        }
    }

    /** A picture the app saved: a JPEG in AppUtils' root folder. */
    static File saved(String name) throws Exception {
        // makePhoto makes the JPEG elsewhere; it is then moved into the app's root folder, where
        // the gallery looks.
        File made = AppTestSupport.makePhoto(name);
        File file = new File(AppUtils.peekInstance().getRootFolder(), name);
        // renameTo returns false when the move fails, so the test stops here instead of later on a
        // missing file.
        assertTrue(made.renameTo(file));
        return file;
    }

    static void layout(Activity activity) {
        // A fixed 720 by 1280 measure and layout gives every view a size, so grid cells and pager
        // pages exist.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Runs work posted on the main thread, delayed up to one second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The activity class is taken from the intent's component, so any started intent can be
        // replayed; setup() runs the activity up to resumed.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        layout(c.get());
        // the device's GL thread makes the surface once the view is laid out
        android.opengl.GLSurfaceView gl = find(c.get().getWindow().getDecorView(), android.opengl.GLSurfaceView.class);
        // Only when the screen holds a visible GLSurfaceView; the second layout then lets the work
        // that follows the render run.
        if (gl != null) gl.requestRender();
        layout(c.get());
        return c;
    }

    static Activity open(Intent intent) throws Exception {
        return start(intent).get();
    }

    static ActivityController<? extends Activity> fromHome(String tag) throws Exception {
        // The first started activity after home opens is dropped, so the next one read is the
        // button's.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Shadows.shadowOf(home).getNextStartedActivity();
        // Home buttons are found by tag under the content view.
        home.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        return start(Shadows.shadowOf(home).getNextStartedActivity());
    }

    /**
     * Depth-first search for the first visible view of the class, or null; visibility is checked
     * on the view itself only, and a hidden match's children are still searched.
     */
    static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view) && view.getVisibility() == View.VISIBLE) return cls.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    /** Picks an item of the screen's toolbar menu, as a user does. */
    static void menu(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Asserting first makes a missing item fail with a message instead of the action silently
        // doing nothing.
        assertNotNull("menu item", toolbar.getMenu().findItem(id));
        // Runs the item's action as a tap on it would, then lays out so the result is shown.
        toolbar.getMenu().performIdentifierAction(id, 0);
        layout(activity);
    }

    static void confirm(Activity activity, int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        layout(activity);
    }

    @Test
    public void galleryShowsSharesAndDeletesSavedPhotos() throws Exception {
        File a = saved("a.jpg");
        saved("b.jpg");
        // other.jpg stays outside the root folder, so the gallery must list two cells, not three.
        AppTestSupport.makePhoto("other.jpg");
        ActivityController<? extends Activity> galleryController = fromHome("304");
        Activity gallery = galleryController.get();
        GridView grid = gallery.findViewById(R.id.photo_gv);
        assertEquals(2, grid.getChildCount());
        // 402: the second cell (newest name first) opens the photo screen on a.jpg, showing it
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = Shadows.shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
        // The photo screen gets the File itself as a serializable extra.
        assertEquals(a, intent.getSerializableExtra("INTENT_FILE"));
        Activity photo = open(intent);
        ImageView shown = find(photo.findViewById(R.id.photos_pager), ImageView.class);
        // full or half size, as the device's memory allows
        int width = shown.getDrawable().getIntrinsicWidth();
        // 320 is the photo's full width and 160 half of it; the height must keep 3:4, so 320 gives
        // 240 and 160 gives 120.
        assertTrue(width == 320 || width == 160);
        assertEquals(width * 3 / 4, shown.getDrawable().getIntrinsicHeight());
        // share: a chooser for a SEND whose stream reads the photo's bytes
        menu(photo, R.id.btn_share);
        // The started activity is a chooser wrapping the SEND in EXTRA_INTENT.
        Intent send = Shadows.shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        try (InputStream in = photo.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // The stream opened on the shared Uri carries all the photo's bytes.
            assertEquals(a.length(), in.available());
        }
        // set as: a chooser for an ATTACH_DATA whose data the picked app may read as the photo's bytes
        menu(photo, R.id.btn_set_as);
        Intent attach = Shadows.shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        // Without this flag the picked app could not read the content Uri.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = photo.getContentResolver().openInputStream(attach.getData())) {
            assertEquals(a.length(), in.available());
        }
        // delete after the confirm dialog: file and media entry gone, the screen closes
        menu(photo, R.id.btn_delete);
        // Before the dialog is confirmed the file is still there, so only the positive button
        // deletes.
        assertTrue(a.exists());
        confirm(photo, DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        ShadowContentResolver.DeleteStatement delete = Shadows.shadowOf(photo.getContentResolver()).getDeleteStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, delete.getUri());
        // The media entry is removed by the file's absolute path as its one selection argument.
        assertEquals(Arrays.asList(a.getAbsolutePath()), Arrays.asList(delete.getSelectionArgs()));
        assertTrue(photo.isFinishing());
        // back in the gallery the list is rebuilt; 401 opens the collage picker on the app's folder
        galleryController.pause().resume();
        layout(gallery);
        // One cell left after the delete.
        assertEquals(1, grid.getChildCount());
        menu(gallery, R.id.menu_collage);
        Activity picker = open(Shadows.shadowOf(gallery).getNextStartedActivity());
        assertTrue(picker instanceof MultiPhotoSelectorActivity);
        assertEquals("ACTION_MULTIPLE_PICK_FOR_COLLAGE", picker.getIntent().getAction());
        // The collage picker lists the one remaining photo.
        assertEquals(1, ((RecyclerView) picker.findViewById(R.id.photo_grid_rv)).getChildCount());
    }

    /**
     * cell is the grid position; with a.jpg and b.jpg saved, cell 1 is a.jpg, since the newest
     * name comes first.
     */
    static Activity openPhoto(int cell) throws Exception {
        Activity gallery = fromHome("304").get();
        GridView grid = gallery.findViewById(R.id.photo_gv);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        return open(Shadows.shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesThePageShownAfterASwipe() throws Exception {
        File a = saved("a.jpg");
        File b = saved("b.jpg");
        // Opens on a.jpg, then moves the pager to page 0; delete must act on the page shown, not
        // on the file the screen opened with.
        Activity photo = openPhoto(1);
        ((ViewPager) photo.findViewById(R.id.photos_pager)).setCurrentItem(0);
        layout(photo);
        menu(photo, R.id.btn_delete);
        confirm(photo, DialogInterface.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertTrue(a.exists());
    }

    @Test
    public void cancelledOrFailedDeleteKeepsThePhotoScreen() throws Exception {
        File a = saved("a.jpg");
        Activity photo = openPhoto(0);
        menu(photo, R.id.btn_delete);
        // Cancelling leaves the file in place.
        confirm(photo, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists());
        // a file already gone: nothing to delete, no media entry touched, the screen stays
        assertTrue(a.delete());
        menu(photo, R.id.btn_delete);
        confirm(photo, DialogInterface.BUTTON_POSITIVE);
        // No media entry is touched when the file is already gone.
        assertTrue(Shadows.shadowOf(photo.getContentResolver()).getDeleteStatements().isEmpty());
        assertFalse(photo.isFinishing());
    }

    @Test
    public void galleryWithoutJpegsShowsItsEmptyRowAndNoMenu() throws Exception {
        // Only a PNG is saved; the gallery counts JPEGs only, so it is empty.
        saved("c.png");
        Activity gallery = fromHome("304").get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.row1_ll).getVisibility());
        assertEquals(0, ((GridView) gallery.findViewById(R.id.photo_gv)).getCount());
        // With nothing listed the toolbar has no collage item.
        assertNull(((Toolbar) gallery.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_collage));
    }
}
