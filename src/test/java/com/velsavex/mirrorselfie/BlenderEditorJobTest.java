package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.Intent;

import com.velsavex.corephoto.render.editor.MultiBlurGLView;
import com.velsavex.photolib.BlenderEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(one.getAbsolutePath(), two.getAbsolutePath())),
                new java.util.HashSet<>(java.util.Arrays.asList(editorIntent.getStringArrayExtra("INTENT_PATHS"))));
        Activity editor = EditorJobSupport.openEditor(editorIntent);
        MultiBlurGLView view = (MultiBlurGLView) EditorJobSupport.surface(editor);
        EditorJobSupport.menu(editor, "Blend");
        EditorJobSupport.op(editor, 3);
        // the blend slider (blur value)
        EditorJobSupport.menu(editor, "Blur");
        editor.findViewById(R.id.blender_photos).performClick();
        assertEquals(0, view.getMovingId());
        // ratio 3:4 lays the surface out at that ratio; the saved picture has its size
        EditorJobSupport.menu(editor, "Ratio");
        EditorJobSupport.op(editor, 1);
        EditorJobSupport.settle();
        assertEquals(3f / 4, view.getWidth() / (float) view.getHeight(), 0.02f);
        assertArrayEquals(new int[]{view.getWidth(), view.getHeight()}, EditorJobSupport.size(EditorJobSupport.save(editor)));
    }
}
