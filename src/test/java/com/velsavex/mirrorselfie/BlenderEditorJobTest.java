/*
 * Drives the blender editor end to end. A home button tagged "105" and two picked photos yield the
 * editor intent. The test then picks a blend, opens the blend slider, taps a layer and sets its
 * opacity, backs out of both menus, applies the 3:4 ratio and saves. EditorJobSupport supplies the
 * picking, menu, tap, reflection, settle and save steps.
 */
package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.filter.pass.BlenderPart;
import com.velsavex.corephoto.render.editor.MultiBlurGLView;
import com.velsavex.photolib.BlenderEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlenderEditorJobTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    @Test
    public void blendRatioSave() throws Exception {
        File one = AppTestSupport.makePhoto("b1.jpg");
        File two = AppTestSupport.makePhoto("b2.jpg", 240, 320, 0xff20a040);
        Intent editorIntent = EditorJobSupport.pick(EditorJobSupport.homeButton("105"), one, two);
        assertEquals(BlenderEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        // The paths are compared as sets, so the order the picker passes them in is not checked.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(one.getAbsolutePath(), two.getAbsolutePath())),
                new java.util.HashSet<>(java.util.Arrays.asList(editorIntent.getStringArrayExtra("INTENT_PATHS"))));
        Activity editor = EditorJobSupport.openEditor(editorIntent);
        MultiBlurGLView view = (MultiBlurGLView) EditorJobSupport.surface(editor);
        EditorJobSupport.menu(editor, "Blend");
        EditorJobSupport.op(editor, 3);
        // the blend slider (blur value)
        EditorJobSupport.menu(editor, "Blur");
        editor.findViewById(R.id.blender_photos).performClick();
        // After the photos button is clicked, the view's moving id reads 0.
        assertEquals(0, view.getMovingId());
        // touching a blended layer opens its menu; the Opacity slider sets that layer's opacity
        EditorJobSupport.tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        // Reads the tapped layer from the view's private field by reflection.
        Overlay layer = EditorJobSupport.field(view, "selectedOverlay");
        assertTrue(layer instanceof BlenderPart);
        EditorJobSupport.menu(editor, R.string.editor_common_opacity);
        ((SeekBar) editor.findViewById(R.id.operation_sb)).setProgress(50);
        // Slider progress 50 must leave the selected layer at opacity 0.1, within 1e-4.
        assertEquals(0.1f, layer.getOpacity(), 1e-4f);
        for (int i = 0; i < 2; i++) { // back: the slider closes, then the layer's menu
            // The back control is the first ImageButton found under menus_ll; the view tree is
            // settled after each press.
            CollageJobsTest.find(editor.findViewById(R.id.menus_ll), android.widget.ImageButton.class).performClick();
            EditorJobSupport.settle();
        }
        // ratio 3:4 lays the surface out at that ratio; the saved picture has its size
        EditorJobSupport.menu(editor, "Ratio");
        // Ratio option 1 gives 3:4, so width over height must be within 0.02 of 0.75.
        EditorJobSupport.op(editor, 1);
        EditorJobSupport.settle();
        assertEquals(3f / 4, view.getWidth() / (float) view.getHeight(), 0.02f);
        // The saved file must decode at exactly the view's size.
        assertArrayEquals(new int[]{view.getWidth(), view.getHeight()}, EditorJobSupport.size(EditorJobSupport.save(editor)));
    }
}
