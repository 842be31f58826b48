package com.velsavex.corephoto.render.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.mirror.LRMirror;
import com.velsavex.mirrorselfie.AppTestSupport;
import com.velsavex.mirrorselfie.MirrorEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlEngineTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    /** Opens an editor on a photo, lays its window out and returns its GL view. */
    public static OverlayGLSurfaceView openMirrorEditor(File photo, File out) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorEditorActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()})
                .putExtra("INTENT_OUT_PATH", out.getAbsolutePath());
        // setup() takes the activity through create, start and resume before the looper is run.
        Activity activity = Robolectric.buildActivity(MirrorEditorActivity.class, intent).setup().get();
        // the window lays itself out on the main looper; the editor then fits the surface to the photo
        settle();
        // The GL surface is the first child of the preview container.
        return (OverlayGLSurfaceView) ((ViewGroup) activity.findViewById(R.id.preview_rl)).getChildAt(0);
    }

    /** Runs the main looper, layout passes included. */
    public static void settle() {
        // Three 500ms rounds advance the paused clock, so work posted by one layout pass still
        // runs in a later round.
        for (int i = 0; i < 3; i++) Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void capturedFrameReachesTheSavePathAtTheViewSize() throws Exception {
        File photo = AppTestSupport.makePhoto("gl.jpg", 320, 240, 0xff3366cc);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gl-out.jpg");
        OverlayGLSurfaceView view = openMirrorEditor(photo, out);
        // the first frame tells the editor the view is ready; it then fits the view to the photo
        view.requestRender();
        settle();
        // The view must already have a size, or the saved image would be checked against zero.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        view.setOperation(new LRMirror());
        view.requestRender();
        view.requestCapture();
        // Runs the main-looper work that writes the captured frame to INTENT_OUT_PATH.
        ShadowLooper.idleMainLooper();
        assertTrue("nothing saved at " + out, out.isFile());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getAbsolutePath(), bounds);
        // The saved image takes the view's size, not the photo's 320x240.
        assertEquals(view.getWidth(), bounds.outWidth);
        assertEquals(view.getHeight(), bounds.outHeight);
    }
}
