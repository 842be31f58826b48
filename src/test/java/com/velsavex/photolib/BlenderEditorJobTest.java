package com.velsavex.photolib;

import com.velsavex.corephoto.render.editor.MultiBlurGLView;
import com.velsavex.mirrorselfie.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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
        BlenderEditorActivity editor = EditorTestSupport.open(BlenderEditorActivity.class, one, two);
        MultiBlurGLView view = (MultiBlurGLView) EditorTestSupport.surface(editor);
        EditorTestSupport.menu(editor, "Blend");
        EditorTestSupport.op(editor, 3);
        // the blend slider (blur value)
        EditorTestSupport.menu(editor, "Blur");
        editor.findViewById(R.id.blender_photos).performClick();
        assertEquals(0, view.getMovingId());
        // ratio 3:4 lays the surface out at that ratio; the saved picture has its size
        EditorTestSupport.menu(editor, "Ratio");
        EditorTestSupport.op(editor, 1);
        EditorTestSupport.idle(1);
        assertEquals(3f / 4, view.getWidth() / (float) view.getHeight(), 0.02f);
        EditorTestSupport.save(editor, view.getWidth(), view.getHeight());
    }
}
