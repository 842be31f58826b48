package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.Intent;

import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.photolib.PipEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PipEditorJobTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    @Test
    public void framesChangePhotoSave() throws Exception {
        File photo = AppTestSupport.makePhoto("pip.jpg");
        Intent editorIntent = EditorJobSupport.pick(EditorJobSupport.homeButton("104"), photo);
        File other = AppTestSupport.makePhoto("pip2.jpg", 200, 300, 0xff2040c0);
        assertEquals(PipEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        Activity editor = EditorJobSupport.openEditor(editorIntent);
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        EditorJobSupport.menu(editor, "PIP");
        EditorJobSupport.op(editor, 2);
        EditorJobSupport.menu(editor, "Frame");
        EditorJobSupport.op(editor, 1);
        assertArrayEquals(new int[]{view.getWidth(), view.getHeight()}, EditorJobSupport.size(EditorJobSupport.save(editor)));
        // Change: the picker's photo becomes both the background and the framed foreground
        EditorJobSupport.change(editor, other);
        assertEquals(other.getAbsolutePath(), view.getOverlays().get(0).getPath());
        assertEquals(other.getAbsolutePath(), view.getOverlays().get(1).getPath());
    }

    @Test
    public void cropReturnsToTheEditor() throws Exception {
        File photo = AppTestSupport.makePhoto("pipcrop.jpg", 320, 240, 0xff40c040);
        Activity editor = EditorJobSupport.open(PipEditorActivity.class, photo);
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        File cropped = EditorJobSupport.crop(editor, photo);
        // the crop becomes the background and the framed foreground
        assertEquals(cropped.getAbsolutePath(), view.getOverlays().get(0).getPath());
        assertEquals(cropped.getAbsolutePath(), view.getOverlays().get(1).getPath());
    }
}
