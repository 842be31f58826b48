package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.photolib.PhotoCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drives the jobs the editor tests share: home button, photo picker, editor. */
public final class EditorJobSupport {
    private EditorJobSupport() {
    }

    /**
     * Measures and lays out the window at exactly 720x1280, so views get a real size, then runs
     * what layout posted.
     */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ShadowLooper.idleMainLooper();
    }

    /** Lets the picker's background tasks (a real thread pool) finish and runs what they post. */
    public static void settle() {
        // Twenty rounds of a 50 ms sleep plus 100 ms of looper time: at least a second of wall
        // time, two seconds of looper time.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the launcher, clicks the home button with this mode tag and returns the picker's intent. */
    public static Intent homeButton(String tag) {
        // The launcher starts once per call, so each call clicks a fresh home screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drops whatever setup started, so the next call returns only what the click started.
        Shadows.shadowOf(home).getNextStartedActivity();
        home.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /** Opens the picker on this intent, taps the photos' album, then cells 0..n-1 (and OK when it picks several); returns the started intent. */
    public static Intent pick(Intent pickIntent, File... photos) {
        Activity picker = Robolectric.buildActivity(com.velsavex.photolib.MultiPhotoSelectorActivity.class, pickIntent).setup().get();
        layout(picker);
        RecyclerView rv = picker.findViewById(R.id.photo_grid_rv);
        // The album is chosen by the first photo's folder name, so all photos must share that
        // folder.
        tapChild(rv, photos[0].getParentFile().getName());
        // Lays out again so the album's photo cells exist as children before they are clicked.
        layout(picker);
        // Cells are clicked by position, so the photos must be the album's first n cells.
        for (int i = 0; i < photos.length; i++) rv.getChildAt(i).performClick();
        // A single pick starts the next screen by itself; every other action needs the count
        // button to confirm.
        if (!"ACTION_PICK".equals(pickIntent.getAction())) picker.findViewById(R.id.footer_count_btn).performClick();
        settle();
        return Shadows.shadowOf(picker).getNextStartedActivity();
    }

    /** Opens this editor directly on these photos. */
    public static Activity open(Class<? extends Activity> cls, File... photos) throws Exception {
        String[] paths = new String[photos.length];
        for (int i = 0; i < photos.length; i++) paths[i] = photos[i].getAbsolutePath();
        return openEditor(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls).putExtra("INTENT_PATHS", paths));
    }

    public static android.opengl.GLSurfaceView surface(Activity editor) {
        return (android.opengl.GLSurfaceView) ((ViewGroup) editor.findViewById(R.id.preview_rl)).getChildAt(0);
    }

    /** Opens the editor the picker started and lays it out, so its surface is created. */
    public static Activity openEditor(Intent editorIntent) throws Exception {
        // The editor class comes from the intent's component; an unknown name throws
        // ClassNotFoundException.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(editorIntent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(cls, editorIntent).setup().get();
        layout(editor);
        surface(editor).requestRender(); // the GL thread's first frame
        settle();
        layout(editor); // at the size the editor gave its surface
        return editor;
    }

    /** Sends one touch event of this action at (x, y). */
    public static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger down and up at (x, y), then a second of the main looper. */
    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Clicks Done; checks the preview opens on a file in the app's folder and returns that file. */
    public static File save(Activity editor) {
        // Cleared first so the intent read below is the one Done started.
        Shadows.shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.action_done).performClick();
        settle();
        Intent preview = Shadows.shadowOf(editor).getNextStartedActivity();
        assertEquals(com.velsavex.photolib.PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File out = new File(preview.getStringExtra("INTENT_OUT_PATH"));
        // The saved file must sit directly in the app's root folder, not below it.
        assertEquals(AppUtils.peekInstance().getRootFolder(), out.getParentFile());
        assertTrue(out.isFile());
        return out;
    }

    /** Crops the editor's photo 1:1 on the crop screen and hands the crop back; returns the cropped file. */
    public static File crop(Activity editor, File photo) {
        menu(editor, R.string.editor_common_crop);
        ShadowActivity shadow = Shadows.shadowOf(editor);
        ShadowActivity.IntentForResult cropIt = shadow.getNextStartedActivityForResult();
        assertEquals(EditorActivity.CROP_PIC_REQUEST, cropIt.requestCode);
        assertEquals(PhotoCropActivity.class.getName(), cropIt.intent.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), cropIt.intent.getStringExtra("INTENT_IN_PATH"));
        ActivityController<PhotoCropActivity> crop = Robolectric.buildActivity(PhotoCropActivity.class, cropIt.intent);
        // The caller is set before setup, so the crop screen has it from its first lifecycle step.
        Shadows.shadowOf(crop.get()).setCallingActivity(editor.getComponentName());
        PhotoCropActivity cropper = crop.setup().get();
        settle();
        cropper.findViewById(R.id.crop_ratio_1_1).performClick();
        cropper.findViewById(R.id.action_done).performClick();
        ShadowActivity cropShadow = Shadows.shadowOf(cropper);
        assertEquals(Activity.RESULT_OK, cropShadow.getResultCode());
        File cropped = new File(cropShadow.getResultIntent().getStringExtra("INTENT_OUT_PATH"));
        int[] size = size(cropped);
        // A 1:1 crop must give equal width and height.
        assertEquals(size[0], size[1]);
        // Returns the crop's own result intent under the request the editor made, so the editor
        // handles it as a real crop result.
        shadow.receiveResult(cropIt.intent, Activity.RESULT_OK, cropShadow.getResultIntent());
        settle();
        return cropped;
    }

    /** Change: picks this photo in the picker the editor starts and hands it back. */
    public static void change(Activity editor, File other) {
        ShadowActivity shadow = Shadows.shadowOf(editor);
        // Cleared so the pick read below is the one Change started.
        shadow.clearNextStartedActivities();
        editor.findViewById(R.id.action_change).performClick();
        settle();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(EditorActivity.GALLERY_PIC_REQUEST, pick.requestCode);
        assertEquals("ACTION_PICK", pick.intent.getAction());
        // The result carries exactly one path in INTENT_PATHS, the shape a single pick returns.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_PATHS", new String[]{other.getAbsolutePath()}));
        settle();
    }

    /**
     * Reads only the header bounds, without decoding pixels; returns {width, height}.
     */
    public static int[] size(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        return new int[]{o.outWidth, o.outHeight};
    }

    /** Clicks the entry with this label in the editor's bottom menu bar. */
    public static void menu(Activity editor, int label) {
        menu(editor, editor.getString(label));
    }

    public static void menu(Activity editor, String label) {
        // Matches the first view in depth-first order whose text equals the label.
        View item = find(editor.findViewById(R.id.menus_ll), label);
        if (item == null) throw new AssertionError("no menu " + label);
        item.performClick();
        settle();
    }

    /** Clicks the unlabelled menu entry at this position. */
    public static void menuAt(Activity editor, int index) {
        ((ViewGroup) editor.findViewById(R.id.menus_ll)).findViewById(index).performClick();
        settle();
    }

    /** Clicks entry i of the open operation grid or list; returns how many entries it holds. */
    public static int op(Activity editor, int index) {
        // isShown also needs every ancestor visible, so a grid hidden inside a closed panel falls
        // through to the list.
        GridView grid = editor.findViewById(R.id.root_rl).findViewById(R.id.ops_gv);
        if (grid != null && grid.isShown()) {
            // No item view is passed; position and id are both the index.
            grid.performItemClick(null, index, index);
            settle();
            return grid.getAdapter().getCount();
        }
        ViewGroup list = editor.findViewById(R.id.operations_ll);
        list.findViewById(index).performClick();
        settle();
        // The list gives no count, so -1 tells callers a list was clicked.
        return -1;
    }

    public static View find(View view, String label) {
        // contentEquals compares against any CharSequence, so styled text matches by its
        // characters alone.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // Walks up the class chain; the first class that declares the name wins, so a subclass
        // field hides a superclass field of the same name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast to T is unchecked; a wrong type fails later at the caller as a
                // ClassCastException.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static void tapChild(RecyclerView rv, String albumName) {
        // Only attached children are searched, so an album scrolled out of view is not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            Object tag = child.getTag();
            if ((tag instanceof com.velsavex.corephoto.view.album.model.Album
                    && albumName.equals(((com.velsavex.corephoto.view.album.model.Album) tag).name))) {
                child.performClick();
                return;
            }
        }
        // Reports child count, adapter count and height to show whether the album was never loaded
        // or just not laid out.
        throw new AssertionError("no item " + albumName + " among " + rv.getChildCount() + " adapter " + rv.getAdapter().getItemCount() + " h " + rv.getHeight());
    }
}
