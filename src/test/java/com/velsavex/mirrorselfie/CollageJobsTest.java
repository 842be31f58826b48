/*
 * Robolectric tests of the collage flow: the home button tagged "301" opens the photo picker, the
 * album and then photo cells are tapped, and a collage button starts an editor for a result. That
 * editor is built from the intent, laid out, driven through its bottom menus and saved. Each
 * helper step lays the window out at 720x1280 and then idles the main looper, so clicks, item
 * positions and taps land on sized views. Two tests check the picker's toasts for its minimum and
 * maximum photo counts.
 */
package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.photolib.CollageDEditorActivity;
import com.velsavex.photolib.CollageFEditorActivity;
import com.velsavex.photolib.CollageSEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Collage jobs: home 301 opens the multi-photo picker, whose three buttons open the collage editors. */
@RunWith(RobolectricTestRunner.class)
public class CollageJobsTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
        // the picker's own executor runs its tasks where they are queued
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Running each task inline means the picker's background work has finished by the
                // time the call that queued it returns, so no polling is needed.
                command.run();
            }
        });
    }

    /**
     * Children only get sizes and positions after this explicit measure and layout; tap
     * coordinates and getChildAt depend on that.
     */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // One second of main-looper clock lets messages posted or delayed up to that time run
        // before the next step.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        // The activity class comes from the intent's component name, so the intent must be
        // explicit or getComponent() fails.
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        layout(a);
        // the device's GL thread makes the surface once the view is laid out
        android.opengl.GLSurfaceView gl = find(a.getWindow().getDecorView(), android.opengl.GLSurfaceView.class);
        // No visible GLSurfaceView leaves gl null, and the second layout still runs.
        if (gl != null) gl.requestRender();
        layout(a);
        return a;
    }

    static Activity openFromHome(String tag) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Discards whatever home started during setup, so the next read returns the activity the
        // button click started.
        Shadows.shadowOf(home).getNextStartedActivity();
        home.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        return open(Shadows.shadowOf(home).getNextStartedActivity());
    }

    /** Opens the picker from home and taps the album, then these photo cells in order. */
    static Activity pick(int... cells) throws Exception {
        Activity picker = openFromHome("301");
        RecyclerView rv = picker.findViewById(R.id.photo_grid_rv);
        // Child 0 is taken to be the album; the layout after the click replaces the album list
        // with its photo cells.
        rv.getChildAt(0).performClick();
        layout(picker);
        // Cells index laid-out children, and one index may repeat: each click counts as another
        // pick of the same photo.
        for (int cell : cells) {
            rv.getChildAt(cell).performClick();
        }
        layout(picker);
        return picker;
    }

    /**
     * Always picks cells 0 and 1, so every collage editor opened here starts with exactly two
     * paths.
     */
    static Activity collage(int button) throws Exception {
        Activity picker = pick(0, 1);
        picker.findViewById(button).performClick();
        layout(picker);
        Intent intent = Shadows.shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(2, intent.getStringArrayExtra("INTENT_PATHS").length);
        return open(intent);
    }

    static <T extends View> T find(View view, Class<T> cls) {
        // A matching view that is not VISIBLE is skipped, but its children are still searched
        // depth first, and the first visible match wins.
        if (cls.isInstance(view) && view.getVisibility() == View.VISIBLE) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void menu(Activity editor, int index) {
        // The index is matched as a view id, and only a view with click listeners counts, so a
        // plain view sharing the id is passed over.
        View item = findId(editor.findViewById(R.id.menus_ll), index);
        assertNotNull("menu " + index, item);
        item.performClick();
        layout(editor);
    }

    static View findId(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void gridItem(Activity editor, int position) {
        GridView grid = find(editor.findViewById(R.id.operations_ll), GridView.class);
        assertNotNull("grid", grid);
        // The grid item is clicked with no child view, and the position doubles as the row id.
        grid.performItemClick(null, position, position);
        layout(editor);
    }

    static File save(Activity editor) {
        editor.findViewById(R.id.action_done).performClick();
        layout(editor);
        Intent preview = Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        File out = new File(preview.getStringExtra("INTENT_OUT_PATH"));
        // A missing output file has length 0, so this check catches both an unwritten file and an
        // empty one.
        assertTrue(out + " written", out.length() > 0);
        return out;
    }

    /** Layout chosen, the two photos swapped, border and background changed, saved. */
    private void editCollage(Activity editor) {
        OverlayGLSurfaceView surface = find(editor.getWindow().getDecorView(), OverlayGLSurfaceView.class);
        menu(editor, 0);
        gridItem(editor, 1);
        // Keeps the overlay at index 0 so the swap below can be checked by identity.
        Overlay first = surface.getOverlays().get(0);
        // The top-left eighth selects one photo; menu 3, then a tap in the bottom-right eighth,
        // picks the other cell, and assertNotSame shows index 0 now holds a different overlay.
        EditorJobSupport.tap(surface, surface.getWidth() / 8f, surface.getHeight() / 8f);
        menu(editor, 3);
        EditorJobSupport.tap(surface, surface.getWidth() * 7 / 8f, surface.getHeight() * 7 / 8f);
        assertNotSame(first, surface.getOverlays().get(0));
        // back from the photo's menu to the editor's
        find(editor.findViewById(R.id.menus_ll), android.widget.ImageButton.class).performClick();
        layout(editor);
        menu(editor, 1);
        SeekBar border = editor.findViewById(R.id.operation_sb);
        // 50 is a progress value on the border seek bar, whatever its maximum is.
        border.setProgress(50);
        menu(editor, 2);
        menu(editor, 1);
        gridItem(editor, 2);
        save(editor);
    }

    @Test
    public void gridCollage() throws Exception {
        AppTestSupport.makePhoto("a.jpg");
        AppTestSupport.makePhoto("b.jpg");
        Activity editor = collage(R.id.btn_grid_collage);
        assertEquals(CollageDEditorActivity.class, editor.getClass());
        editCollage(editor);
    }

    /** The curve collage's masks are ALPHA_8 bitmaps, which only native graphics copies. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void curveCollage() throws Exception {
        AppTestSupport.makePhoto("a.jpg");
        AppTestSupport.makePhoto("b.jpg");
        Activity editor = collage(R.id.btn_curve_collage);
        assertEquals(CollageSEditorActivity.class, editor.getClass());
        // the picked photos fill every cell, so Add asks for no more
        editor.findViewById(R.id.action_add).performClick();
        layout(editor);
        // The toast must be the latest one shown, since ShadowToast reports only the most recent
        // text.
        assertEquals(editor.getString(R.string.str_all_grids_filled), ShadowToast.getTextOfLatestToast());
        editCollage(editor);
    }

    @Test
    public void frameCollage() throws Exception {
        AppTestSupport.makePhoto("a.jpg");
        AppTestSupport.makePhoto("b.jpg");
        Activity editor = collage(R.id.btn_free_collage);
        assertEquals(CollageFEditorActivity.class, editor.getClass());
        menu(editor, 1);
        gridItem(editor, 1);
        menu(editor, 0);
        menu(editor, 1);
        gridItem(editor, 2);
        // a photo tapped and swapped through its Edit entry for the edited picture
        OverlayGLSurfaceView surface = find(editor.getWindow().getDecorView(), OverlayGLSurfaceView.class);
        EditorJobSupport.tap(surface, surface.getWidth() / 2f, surface.getHeight() / 2f);
        Overlay photo = surface.getSelectedOverlay();
        menu(editor, 2);
        // The Edit entry starts its editor for a result, and INTENT_OUT_PATH in that intent names
        // where the edited picture should go.
        Intent edit = Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        File edited = new File(edit.getStringExtra("INTENT_OUT_PATH"));
        // Copying a fresh photo to that path stands in for the editor's output, so the path holds
        // a real image when the result arrives.
        java.nio.file.Files.copy(AppTestSupport.makePhoto("c.jpg").toPath(), edited.toPath());
        // Delivers RESULT_OK with the same path, and the collage is expected to point the selected
        // overlay at it.
        Shadows.shadowOf(editor).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("INTENT_OUT_PATH", edited.getPath()));
        layout(editor);
        assertEquals(edited.getPath(), photo.getImagePath());
        // the border's colour picked from the palette
        find(editor.findViewById(R.id.menus_ll), android.widget.ImageButton.class).performClick();
        layout(editor);
        menu(editor, 3);
        // (100, 5) lies near the top edge of the palette image; a colour of 0 would mean the tap
        // picked nothing.
        EditorJobSupport.tap(editor.findViewById(R.id.operation_iv), 100, 5);
        // The cast assumes the selected overlay is a BorderOverlay; any other type throws
        // ClassCastException.
        assertNotEquals(0, ((com.velsavex.corephoto.filter.effect.BorderOverlay) photo).getBorderColor());
        save(editor);
    }

    /** The home picker takes up to 15 picks (a photo may be picked again); the 16th is refused. */
    @Test
    public void pickPastTheMaximumIsRefused() throws Exception {
        AppTestSupport.makePhoto("a.jpg");
        // Sixteen zeros: the first cell is tapped sixteen times, one more than the limit of 15.
        int[] cells = new int[16];
        Activity picker = pick(cells);
        assertEquals(picker.getString(R.string.str_exceed_max_selected_photos, 15), ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.btn_grid_collage).performClick();
        layout(picker);
        // The refused sixteenth pick is not kept, so the grid button sends exactly 15 paths.
        assertEquals(15, Shadows.shadowOf(picker).getNextStartedActivityForResult().intent.getStringArrayExtra("INTENT_PATHS").length);
    }

    /**
     * The home picker asks for at least one photo, then lets the user go on picking; the curve
     * button sends 10 or more to the grid editor.
     */
    @Test
    public void pickerMinimumAndCurveLimit() throws Exception {
        AppTestSupport.makePhoto("a.jpg");
        // No cells are tapped; only the album is opened, leaving zero photos picked.
        Activity picker = pick();
        // Clearing earlier starts makes the null check below see only what the curve click
        // started.
        Shadows.shadowOf(picker).clearNextStartedActivities();
        picker.findViewById(R.id.btn_curve_collage).performClick();
        layout(picker);
        assertEquals(picker.getString(R.string.str_min_selected_photos, 1), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(picker).getNextStartedActivityForResult());
        RecyclerView rv = picker.findViewById(R.id.photo_grid_rv);
        // Ten clicks on cell 0 give ten picks of the same photo.
        for (int i = 0; i < 10; i++) rv.getChildAt(0).performClick();
        layout(picker);
        picker.findViewById(R.id.btn_curve_collage).performClick();
        layout(picker);
        Intent intent = Shadows.shadowOf(picker).getNextStartedActivityForResult().intent;
        // With 10 picks, the curve button starts CollageDEditorActivity rather than the curve
        // editor.
        assertEquals(CollageDEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10, intent.getStringArrayExtra("INTENT_PATHS").length);
    }
}
