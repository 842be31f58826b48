/*
 * Drives the picture-in-picture editor through frames, a surface tap, save, Change, crop and the
 * tilt screen's result, and checks a save to an unwritable path. Photo replacements are checked on
 * the surface's overlays, where index 0 is the background and index 1 the framed foreground, and
 * on the helper's inputPaths list. Each step waits on EditorJobSupport to settle or drive the
 * editor before its state is read.
 */
package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.Intent;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.photolib.PipEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        // A second photo with its own size and colour, used only as the Change pick later.
        File other = AppTestSupport.makePhoto("pip2.jpg", 200, 300, 0xff2040c0);
        assertEquals(PipEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        Activity editor = EditorJobSupport.openEditor(editorIntent);
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        // This editor's menus are found by their label text rather than by a string resource.
        EditorJobSupport.menu(editor, "PIP");
        EditorJobSupport.op(editor, 2);
        EditorJobSupport.menu(editor, "Frame");
        EditorJobSupport.op(editor, 1);
        // a tap on the surface's far corner reads the template's mask at its last pixel
        EditorJobSupport.tap(view, view.getWidth(), view.getHeight());
        // The saved image must have the surface's own width and height, whatever frame was chosen.
        assertArrayEquals(new int[]{view.getWidth(), view.getHeight()}, EditorJobSupport.size(EditorJobSupport.save(editor)));
        // Change: the picker's photo becomes both the background and the framed foreground
        EditorJobSupport.change(editor, other);
        assertEquals(other.getAbsolutePath(), view.getOverlays().get(0).getPath());
        // Change sets both overlays, so index 0 and index 1 must each hold the new photo's path.
        assertEquals(other.getAbsolutePath(), view.getOverlays().get(1).getPath());
    }

    @Test
    public void cropReturnsToTheEditor() throws Exception {
        File photo = AppTestSupport.makePhoto("pipcrop.jpg", 320, 240, 0xff40c040);
        // Opened straight on the editor class, without the home button and picker.
        Activity editor = EditorJobSupport.open(PipEditorActivity.class, photo);
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        File cropped = EditorJobSupport.crop(editor, photo);
        // the crop becomes the background and the framed foreground
        assertEquals(cropped.getAbsolutePath(), view.getOverlays().get(0).getPath());
        assertEquals(cropped.getAbsolutePath(), view.getOverlays().get(1).getPath());
        Object helper = EditorJobSupport.field(editor, "helper");
        // inputPaths holds two entries after the crop, and both are the cropped file's path.
        assertEquals(Arrays.asList(cropped.getAbsolutePath(), cropped.getAbsolutePath()), EditorJobSupport.field(helper, "inputPaths"));
        // the tilt screen's picture replaces both photos the same way
        File tilt = new File(editor.getCacheDir(), ".tilt.jpg");
        // Files.copy with no options throws if .tilt.jpg already exists in the cache directory.
        Files.copy(photo.toPath(), tilt.toPath());
        // The result carries an empty Intent, so only the request code and RESULT_OK come with it;
        // the test then expects the .tilt.jpg path in both inputPaths entries.
        Shadows.shadowOf(editor).callOnActivityResult(EditorActivity.TILT_PIC_REQUEST, Activity.RESULT_OK, new Intent());
        EditorJobSupport.settle();
        assertEquals(Arrays.asList(tilt.getAbsolutePath(), tilt.getAbsolutePath()), EditorJobSupport.field(helper, "inputPaths"));
    }

    /** A save that cannot write its file says so, and the editor stays open with the edit. */
    @Test
    public void failedSaveIsTold() throws Exception {
        File photo = AppTestSupport.makePhoto("pipfail.jpg");
        // The target sits under a missing directory that the test never creates, so writing the
        // output file cannot succeed.
        File target = new File(photo.getParentFile(), "missing/out.jpg");
        Activity editor = EditorJobSupport.openEditor(new Intent(RuntimeEnvironment.getApplication(), PipEditorActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()}).putExtra("INTENT_OUT_PATH", target.getPath()));
        editor.findViewById(R.id.action_done).performClick();
        // Settling lets the save finish before the toast and the finishing state are read.
        EditorJobSupport.settle();
        assertEquals("Error to save the photo.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}
