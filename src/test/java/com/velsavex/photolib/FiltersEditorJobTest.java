package com.velsavex.photolib;

import android.app.Activity;
import android.content.Intent;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.mirrorselfie.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FiltersEditorJobTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    @Test
    public void effectTiltSave() throws Exception {
        File photo = AppTestSupport.makePhoto("f.jpg", 320, 240, 0xff808020);
        FiltersEditorActivity editor = EditorTestSupport.open(FiltersEditorActivity.class, photo);
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorTestSupport.surface(editor);
        // the surface takes the photo's ratio
        assertEquals(4f / 3, view.getWidth() / (float) view.getHeight(), 0.02f);
        EditorTestSupport.menu(editor, "Effect");
        EditorTestSupport.op(editor, 2);
        // Tilt opens the tilt editor for a result; its Done returns the tilted photo
        EditorTestSupport.menu(editor, "Tilt");
        ShadowActivity shadow = Shadows.shadowOf(editor);
        ShadowActivity.IntentForResult tiltIt = shadow.getNextStartedActivityForResult();
        assertEquals(EditorActivity.TILT_PIC_REQUEST, tiltIt.requestCode);
        assertEquals(BlenderFEditorActivity.class.getName(), tiltIt.intent.getComponent().getClassName());
        BlenderFEditorActivity tilt = EditorTestSupport.open(BlenderFEditorActivity.class, tiltIt.intent);
        EditorTestSupport.menuAt(tilt, 3);
        tilt.findViewById(R.id.action_done).performClick();
        EditorTestSupport.idle(2);
        ShadowActivity tiltShadow = Shadows.shadowOf(tilt);
        assertTrue(tilt.isFinishing());
        assertEquals(Activity.RESULT_OK, tiltShadow.getResultCode());
        String tilted = tiltShadow.getResultIntent().getStringExtra("INTENT_OUT_PATH");
        assertEquals(tiltIt.intent.getStringExtra("INTENT_OUT_PATH"), tilted);
        assertTrue(new File(tilted).length() > 0);
        shadow.receiveResult(tiltIt.intent, Activity.RESULT_OK, tiltShadow.getResultIntent());
        assertEquals(tilted, view.getOverlays().get(0).getPath());
        EditorTestSupport.save(editor, view.getWidth(), view.getHeight());
    }
}
