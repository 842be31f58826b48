/*
 * Runs one job end to end: home button 107 sends a 320 by 240 photo to the filters editor, an
 * effect is applied, the tilt editor is opened for a result and its output comes back as the
 * overlay, and the save is checked against the surface's size. The main editor and the tilt editor
 * are both real activities, and the result is handed between them through Robolectric's shadow.
 */
package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.Intent;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.photolib.BlenderFEditorActivity;
import com.velsavex.photolib.FiltersEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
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
        // 320 by 240 gives 320 / 240 = 1.333, the 4/3 the surface ratio check expects.
        File photo = AppTestSupport.makePhoto("f.jpg", 320, 240, 0xff808020);
        // pick returns the intent the home button's job started once the photo was chosen.
        Intent editorIntent = EditorJobSupport.pick(EditorJobSupport.homeButton("107"), photo);
        assertEquals(FiltersEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        Activity editor = EditorJobSupport.openEditor(editorIntent);
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        // the surface takes the photo's ratio
        assertEquals(4f / 3, view.getWidth() / (float) view.getHeight(), 0.02f);
        EditorJobSupport.menu(editor, "Effect");
        // Applies entry 2 of the Effect menu; which effect it is is not checked here.
        EditorJobSupport.op(editor, 2);
        // Tilt opens the tilt editor for a result; its Done returns the tilted photo
        EditorJobSupport.menu(editor, "Tilt");
        ShadowActivity shadow = Shadows.shadowOf(editor);
        // Tilt is done in a separate activity started for a result, not inside this editor.
        ShadowActivity.IntentForResult tiltIt = shadow.getNextStartedActivityForResult();
        assertEquals(EditorActivity.TILT_PIC_REQUEST, tiltIt.requestCode);
        assertEquals(BlenderFEditorActivity.class.getName(), tiltIt.intent.getComponent().getClassName());
        Activity tilt = EditorJobSupport.openEditor(tiltIt.intent);
        // Picks entry 3 of the tilt editor's menu before Done.
        EditorJobSupport.menuAt(tilt, 3);
        tilt.findViewById(R.id.action_done).performClick();
        // Lets Done's save and finish run before the result is read.
        EditorJobSupport.settle();
        ShadowActivity tiltShadow = Shadows.shadowOf(tilt);
        assertTrue(tilt.isFinishing());
        assertEquals(Activity.RESULT_OK, tiltShadow.getResultCode());
        String tilted = tiltShadow.getResultIntent().getStringExtra("INTENT_OUT_PATH");
        // The tilt editor writes to the output path it was given and returns that same path.
        assertEquals(tiltIt.intent.getStringExtra("INTENT_OUT_PATH"), tilted);
        assertTrue(new File(tilted).length() > 0);
        // Hands the tilt result to the main editor as its onActivityResult would get it.
        shadow.receiveResult(tiltIt.intent, Activity.RESULT_OK, tiltShadow.getResultIntent());
        assertEquals(tilted, view.getOverlays().get(0).getPath());
        // The saved picture has exactly the surface's pixel size, not the photo's 320 by 240.
        assertArrayEquals(new int[]{view.getWidth(), view.getHeight()}, EditorJobSupport.size(EditorJobSupport.save(editor)));
    }
}
