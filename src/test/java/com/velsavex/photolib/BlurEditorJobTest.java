package com.velsavex.photolib;

import com.velsavex.mirrorselfie.AppTestSupport;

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
        BlurEditorActivity editor = EditorTestSupport.open(BlurEditorActivity.class, photo);
        EditorTestSupport.menu(editor, "Shape");
        EditorTestSupport.op(editor, 1);
        View view = EditorTestSupport.surface(editor);
        EditorTestSupport.save(editor, view.getWidth(), view.getHeight());
    }
}
