/*
 * Robolectric tests of the collage-template flow. Home entry "303" opens a CollageHost chooser: a
 * ViewPager whose pages are GridView cells of 2D or 3D layouts. Tapping a cell starts the photo
 * picker with minimum and maximum counts and a template index, and OK in the picker starts the
 * collage editor with the chosen paths. The static helpers page, pickTemplate and choosePhotos
 * drive these steps in order, and each test reads the intents that Robolectric's shadows record
 * along the way.
 */
package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velsavex.corephoto.CollageHost;
import com.velsavex.corephoto.util.EffectRegistry;
import com.velsavex.photolib.CollageDEditorActivity;
import com.velsavex.photolib.CollageSEditorActivity;
import com.velsavex.photolib.MultiPhotoSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Template job: home 303 lists collage layouts; a picked layout asks for its photos and opens its collage. */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
        // the picker's own executor runs its tasks where they are queued
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Each task runs on the caller's thread, so it has finished before the click or
                // layout that queued it returns, and the grid already holds its photos when the
                // test reads it.
                command.run();
            }
        });
    }

    /** Taps a template cell on the given page of the chooser and returns the picker it starts. */
    static Intent pickTemplate(CollageHost chooser, int page, int cell) {
        GridView grid = page(chooser, page);
        // The position and the id are both the cell index. getChildAt counts only the grid's
        // laid-out children, so the cell must be on screen.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        // getNextStartedActivity takes the intent out of the shadow's queue, so a later call
        // returns the next intent or null.
        return Shadows.shadowOf(chooser).getNextStartedActivity();
    }

    static GridView page(CollageHost chooser, int page) {
        ViewPager pager = (ViewPager) chooser.findViewById(R.id.template_vp);
        // Passing false switches without the smooth scroll, so the page is current before the
        // layout that follows.
        pager.setCurrentItem(page, false);
        // The layout pass attaches the page's fragment and makes the grid create its cell views.
        GalleryJobsTest.layout(chooser);
        // This is the tag FragmentPagerAdapter gives its page fragments (view id, then position).
        // A page that is not attached yet gives null here, and a NullPointerException follows.
        return chooser.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.template_vp + ":" + page).getView().findViewById(R.id.ops_gv);
    }

    /** Opens the picker, taps the album and the given photo cells, then OK. */
    static Activity choosePhotos(Intent pick, int count) throws Exception {
        Activity picker = GalleryJobsTest.open(pick);
        RecyclerView rv = picker.findViewById(R.id.photo_grid_rv);
        // The first cell opens the album. After layout, the same RecyclerView lists that album's
        // photos, so the later taps land on photos.
        rv.getChildAt(0).performClick();
        GalleryJobsTest.layout(picker);
        // Cells 0 to count-1 are tapped in that order, so count must not exceed the laid-out
        // cells.
        for (int i = 0; i < count; i++) rv.getChildAt(i).performClick();
        GalleryJobsTest.layout(picker);
        // OK starts the editor when enough photos are picked; with too few, it leaves the picker
        // open, as the third test checks.
        picker.findViewById(R.id.footer_count_btn).performClick();
        GalleryJobsTest.layout(picker);
        return picker;
    }

    @Test
    public void pickedTemplateOpensItsCollage() throws Exception {
        for (String name : new String[]{"p1.jpg", "p2.jpg", "p3.jpg"}) AppTestSupport.makePhoto(name);
        CollageHost chooser = (CollageHost) GalleryJobsTest.fromHome("303").get();
        // page 2, first cell: layout 9 = groups of 1 and 6, then the third layout for 3 photos
        Intent pick = pickTemplate(chooser, 1, 0);
        // The minimum and maximum are both 3, so the template takes exactly as many photos as it
        // holds.
        assertEquals(3, pick.getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 0));
        assertEquals(3, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        // The index is the layout's place within the group for its photo count, not its place in
        // the chooser's whole list.
        assertEquals(2, pick.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
        // Comparing classes checks that the chooser's list and the registry's group agree on which
        // layout sits at that place.
        assertEquals(chooser.get2DLayouts().get(9).getClass(), EffectRegistry.getStyleGroup(3).get(2).getClass());
        Activity picker = choosePhotos(pick, 3);
        // The editor is started for a result, and its intent must name the 2D collage editor and
        // carry all three paths.
        Intent collage = Shadows.shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(CollageDEditorActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(3, collage.getStringArrayExtra("INTENT_PATHS").length);
        Activity editor = GalleryJobsTest.open(collage);
        // Opening the intent runs the editor's start-up, and the test passes only if the editor
        // did not finish itself.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void curveSwitchPicksFromTheCurveGroupsAndBack() throws Exception {
        CollageHost chooser = (CollageHost) GalleryJobsTest.fromHome("303").get();
        ViewPager pager = (ViewPager) chooser.findViewById(R.id.template_vp);
        chooser.findViewById(R.id.template_3d_rb).performClick();
        // The 3D switch changes what the pager lists: 16 pages of 3D layouts, against 15 pages for
        // 2D.
        assertEquals(16, pager.getAdapter().getCount());
        // 3D layout 9: the 8 curves for one photo, then the second for two
        Intent pick = pickTemplate(chooser, 1, 0);
        // A picked 3D layout names CollageSEditorActivity as the activity to go on to; the 2D
        // layout below names CollageDEditorActivity.
        assertEquals(CollageSEditorActivity.class, pick.getSerializableExtra("ACTION_FORWARD_ACTIVITY"));
        assertEquals(2, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        assertEquals(1, pick.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
        assertEquals(chooser.get3DLayouts().get(9).getClass(), EffectRegistry.getFilterGroup(2).get(1).getClass());
        // back to 2D: its last page holds the 2 layouts left (128 = 14 * 9 + 2), the last for 15 photos
        chooser.findViewById(R.id.template_2d_rb).performClick();
        assertEquals(15, pager.getAdapter().getCount());
        // Page 14 is the last 2D page and holds only two cells.
        assertEquals(2, page(chooser, 14).getCount());
        pick = pickTemplate(chooser, 14, 1);
        assertEquals(CollageDEditorActivity.class, pick.getSerializableExtra("ACTION_FORWARD_ACTIVITY"));
        // A minimum of 15 with index 5 means the last 2D layout is entry 5 in the group for 15
        // photos.
        assertEquals(15, pick.getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 0));
        assertEquals(5, pick.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
    }

    @Test
    public void pickerRefusesFewerPhotosThanTheTemplateHolds() throws Exception {
        AppTestSupport.makePhoto("p1.jpg");
        AppTestSupport.makePhoto("p2.jpg");
        CollageHost chooser = (CollageHost) GalleryJobsTest.fromHome("303").get();
        // Page 0, cell 1 is a template for 2 photos (the toast below names 2), but only one photo
        // is tapped before OK.
        Activity picker = choosePhotos(pickTemplate(chooser, 0, 1), 1);
        // Drains every intent the picker has started. Each one must be for
        // MultiPhotoSelectorActivity, so no collage editor was started.
        for (Intent started; (started = Shadows.shadowOf(picker).getNextStartedActivity()) != null; ) {
            assertEquals(MultiPhotoSelectorActivity.class.getName(), started.getComponent().getClassName());
        }
        assertFalse(picker.isFinishing());
        // The toast text is str_min_selected_photos formatted with the template's count of 2.
        assertEquals(picker.getString(R.string.str_min_selected_photos, 2), ShadowToast.getTextOfLatestToast());
        // one more photo and OK again: the template's collage opens
        ((RecyclerView) picker.findViewById(R.id.photo_grid_rv)).getChildAt(1).performClick();
        picker.findViewById(R.id.footer_count_btn).performClick();
        GalleryJobsTest.layout(picker);
        assertEquals(2, Shadows.shadowOf(picker).getNextStartedActivity().getStringArrayExtra("INTENT_PATHS").length);
    }

    @Test
    public void footerRemovalsTakeOutTheThumbnailsTapped() throws Exception {
        // newest first in the grid: p1, p2, p3
        for (int i = 1; i <= 3; i++) AppTestSupport.makePhoto("p" + i + ".jpg").setLastModified((4 - i) * 100000000L);
        CollageHost chooser = (CollageHost) GalleryJobsTest.fromHome("303").get();
        // The picker is opened without choosePhotos so the footer can be worked between taps. Page
        // 1, cell 0 is the 3-photo template of the first test.
        Activity picker = GalleryJobsTest.open(pickTemplate(chooser, 1, 0));
        RecyclerView rv = picker.findViewById(R.id.photo_grid_rv);
        rv.getChildAt(0).performClick();
        GalleryJobsTest.layout(picker);
        // the template holds 3 photos: p1 twice, then p2
        for (int cell : new int[]{0, 0, 1}) rv.getChildAt(cell).performClick();
        GalleryJobsTest.layout(picker);
        // The footer holds one thumbnail per tap, in tap order: p1, p1, p2.
        ViewGroup footer = picker.findViewById(R.id.footer_selected_ll);
        // one of p1's two thumbnails removed: p1 is still picked, so its cell keeps its border
        footer.getChildAt(0).findViewById(R.id.item_selector_delete_iv).performClick();
        // A picked cell has a background drawable as its border. It stays non-null here because p1
        // is still in the selection once.
        assertNotNull(rv.getChildAt(0).getBackground());
        // p1's other thumbnail removed while the first still slides away
        footer.getChildAt(1).findViewById(R.id.item_selector_delete_iv).performClick();
        GalleryJobsTest.layout(picker);
        // With both p1 thumbnails gone, only p2 is picked. Tapping p3 and then p1 gives the order
        // p2, p3, p1, which the paths keep.
        for (int cell : new int[]{2, 0}) rv.getChildAt(cell).performClick();
        picker.findViewById(R.id.footer_count_btn).performClick();
        GalleryJobsTest.layout(picker);
        // Each name is followed by a space, which is why the expected string ends in one.
        String names = "";
        for (String path : Shadows.shadowOf(picker).getNextStartedActivityForResult().intent.getStringArrayExtra("INTENT_PATHS")) {
            names += new File(path).getName() + " ";
        }
        assertEquals("p2.jpg p3.jpg p1.jpg ", names);
    }
}
