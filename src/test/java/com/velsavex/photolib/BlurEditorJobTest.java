/*
 * Opens BlurEditorActivity on a newly made photo, picks operation 1 from the Shape menu and saves.
 * The saved image's size must equal the editor surface's laid-out width and height, so saving
 * keeps the on-screen size.
 */
package com.velsavex.photolib;

import com.velsavex.mirrorselfie.AppTestSupport;
import com.velsavex.mirrorselfie.EditorJobSupport;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BlurEditorJobTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    @Test
    public void blurSave() throws Exception {
        File photo = AppTestSupport.makePhoto("blur.jpg");
        android.app.Activity editor = EditorJobSupport.open(BlurEditorActivity.class, photo);
        EditorJobSupport.menu(editor, "Shape");
        EditorJobSupport.op(editor, 1);
        View view = EditorJobSupport.surface(editor);
        org.junit.Assert.assertArrayEquals(new int[]{view.getWidth(), view.getHeight()}, EditorJobSupport.size(EditorJobSupport.save(editor)));
    }
}
