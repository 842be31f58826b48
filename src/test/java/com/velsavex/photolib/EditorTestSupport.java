package com.velsavex.photolib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velsavex.corephoto.util.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drives an editor screen like a user: its GL surface, its menus, their grids and lists, Done. */
final class EditorTestSupport {
    private EditorTestSupport() {
    }

    /** Opens the editor on this intent, lays it out and lets its surface come up. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        surface(activity).requestRender(); // the GL thread's first frame
        idle(2);
        return activity;
    }

    static <T extends Activity> T open(Class<T> cls, File... photos) {
        String[] paths = new String[photos.length];
        for (int i = 0; i < photos.length; i++) paths[i] = photos[i].getAbsolutePath();
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("INTENT_PATHS", paths));
    }

    static GLSurfaceView surface(Activity activity) {
        return (GLSurfaceView) ((ViewGroup) activity.findViewById(R.id.preview_rl)).getChildAt(0);
    }

    static void idle(int seconds) {
        for (int i = 0; i < seconds * 4; i++) ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
    }

    /** The screens ignore a button pressed within 300 ms (wall clock) of the one before. */
    static void pause() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the menu entry with this label in the editor's bottom menu bar. */
    static void menu(Activity activity, String label) {
        View item = find(activity.findViewById(R.id.menus_ll), label);
        if (item == null) throw new AssertionError("no menu " + label);
        item.performClick();
        idle(1);
    }

    /** Clicks the unlabelled menu entry at this position. */
    static void menuAt(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.menus_ll)).findViewById(index).performClick();
        idle(1);
    }

    /** Clicks item i of the open operation grid or list. */
    static void op(Activity activity, int index) {
        View root = activity.findViewById(R.id.root_rl);
        GridView grid = root.findViewById(R.id.ops_gv);
        if (grid != null && grid.isShown()) {
            grid.performItemClick(null, index, index);
        } else {
            ((ViewGroup) activity.findViewById(R.id.operations_ll)).findViewById(index).performClick();
        }
        idle(1);
    }

    static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks Done; returns the preview intent, after checking the saved file is in the app's folder at w x h. */
    static Intent save(Activity activity, int w, int h) {
        Shadows.shadowOf(activity).clearNextStartedActivities();
        pause();
        activity.findViewById(R.id.action_done).performClick();
        idle(2);
        Intent preview = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File out = new File(preview.getStringExtra("INTENT_OUT_PATH"));
        assertEquals(AppUtils.peekInstance().getRootFolder(), out.getParentFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), o);
        assertTrue(out + " " + o.outWidth + "x" + o.outHeight, o.outWidth == w && o.outHeight == h);
        return preview;
    }
}
