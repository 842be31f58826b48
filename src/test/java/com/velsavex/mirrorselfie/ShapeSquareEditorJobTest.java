/*
 * Drives the shape and square editors from pick to save and checks the quit prompt. The shape test
 * checks that Crop and Change replace overlay 0 and that a basic shape becomes the surface's
 * maskOperation, shared with renderFilter at operation index 1. The square test moves through the
 * background menu's blur, colour and pattern entries and reads the type of renderChain's first
 * operation and its mode after each. The last test answers the back-press dialog first with
 * Cancel, then with OK.
 */
package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.filter.shape.ShapeSource;
import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.overlay.operation.background.pattern.PatternItem;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.render.operation.background.blur.BlurBgItem;

import com.velsavex.photolib.ShapeEditorActivity;
import com.velsavex.photolib.SquareEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShapeSquareEditorJobTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    @Test
    public void pickShapeEditSave() throws Exception {
        // A 300 by 600 photo, twice as tall as it is wide.
        File photo = AppTestSupport.makePhoto("shape.jpg", 300, 600, 0xff40c040);
        Intent editorIntent = EditorJobSupport.pick(EditorJobSupport.homeButton("102"), photo);
        assertEquals(ShapeEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        Activity editor = EditorJobSupport.openEditor(editorIntent);
        EditorJobSupport.menu(editor, R.string.editor_common_effect);
        EditorJobSupport.op(editor, 1);
        EditorJobSupport.menu(editor, R.string.editor_common_random);
        // Crop and Change each replace the photo and the editor stays open
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        File cropped = EditorJobSupport.crop(editor, photo);
        assertEquals(cropped.getAbsolutePath(), view.getOverlays().get(0).getPath());
        File other = AppTestSupport.makePhoto("shape2.jpg");
        EditorJobSupport.change(editor, other);
        assertEquals(other.getAbsolutePath(), view.getOverlays().get(0).getPath());
        // After both replacements the editor must still be open.
        assertFalse(editor.isFinishing());
        EditorJobSupport.menu(editor, R.string.editor_shape_name);
        // a basic shape picked in the shape menu becomes the view's mask
        Object heart = EditorJobSupport.field(EditorJobSupport.surface(editor), "maskOperation");
        EditorJobSupport.menu(editor, R.string.editor_shape_basic);
        EditorJobSupport.op(editor, 2);
        Object mask = EditorJobSupport.field(EditorJobSupport.surface(editor), "maskOperation");
        // The new mask must be a ShapeSource and a different object from the one kept before.
        assertTrue(mask instanceof ShapeSource && mask != heart);
        // The same mask instance must sit at index 1 of renderFilter's operations, so the view
        // renders with it.
        assertSame(mask, ((BaseFilter2) EditorJobSupport.field(EditorJobSupport.surface(editor), "renderFilter")).getOperations()[1]);
        EditorJobSupport.save(editor);
    }

    @Test
    public void pickSquareEditSave() throws Exception {
        File photo = AppTestSupport.makePhoto("square.jpg");
        Intent editorIntent = EditorJobSupport.pick(EditorJobSupport.homeButton("103"), photo);
        assertEquals(SquareEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        Activity editor = EditorJobSupport.openEditor(editorIntent);
        EditorJobSupport.menu(editor, R.string.editor_common_effect);
        EditorJobSupport.op(editor, 1);
        EditorJobSupport.menu(editor, R.string.editor_common_random);
        EditorJobSupport.menu(editor, R.string.editor_common_bg);
        // the background menu's back button comes first, as on a first display
        Object helper = EditorJobSupport.field(editor, "helper");
        // The helper's backButton must be child 0 of menus_ll once the background menu opens.
        assertSame(EditorJobSupport.field(helper, "backButton"), ((ViewGroup) editor.findViewById(R.id.menus_ll)).getChildAt(0));
        // renderChain is read once; each later check reads this same object, so the background
        // must change inside it rather than through a new filter.
        BaseFilter2 bg = EditorJobSupport.field(EditorJobSupport.surface(editor), "renderChain");
        // background menu: 0 blur, 1 blur list, 2 colour, 3.. pattern groups
        EditorJobSupport.menuAt(editor, 3);
        EditorJobSupport.op(editor, 1);
        assertTrue(bg.getOperations()[0] instanceof PatternItem);
        // Mode reads 1 for a pattern, 0 after a colour and 0.25 for blur, as the checks below
        // assert.
        assertEquals(1f, EditorJobSupport.<Float>field(bg, "mode"), 0f);
        EditorJobSupport.menuAt(editor, 2);
        View palette = editor.findViewById(R.id.operation_iv);
        // Layout comes before the tap so the palette has a real width; the tap lands at its
        // horizontal centre, 5 pixels from the top.
        EditorJobSupport.layout(editor);
        EditorJobSupport.tap(palette, palette.getWidth() / 2f, 5);
        assertEquals(0f, EditorJobSupport.<Float>field(bg, "mode"), 0f);
        EditorJobSupport.menuAt(editor, 0);
        // Entry 0 alone switches to blur, with no op tap needed.
        assertTrue(bg.getOperations()[0] instanceof BlurBgItem);
        assertEquals(0.25f, EditorJobSupport.<Float>field(bg, "mode"), 0f);
        EditorJobSupport.save(editor);
    }

    /** Back with nothing open asks before quitting without saving: Cancel stays, OK leaves. */
    @Test
    public void backAsksBeforeQuittingWithoutSaving() throws Exception {
        File photo = AppTestSupport.makePhoto("quit.jpg");
        // Home button 101 is the one the mirror test maps to MirrorEditorActivity.
        Activity editor = EditorJobSupport.openEditor(EditorJobSupport.pick(EditorJobSupport.homeButton("101"), photo));
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel leaves the editor running, so a second back press can show the dialog again.
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK on the same dialog finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
