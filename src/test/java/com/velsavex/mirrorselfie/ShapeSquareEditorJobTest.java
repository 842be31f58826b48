package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShapeSquareEditorJobTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    @Test
    public void pickShapeEditSave() throws Exception {
        File photo = AppTestSupport.makePhoto("shape.jpg");
        Intent editorIntent = EditorJobSupport.pick(EditorJobSupport.homeButton("102"), photo);
        assertEquals(ShapeEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        Activity editor = EditorJobSupport.openEditor(editorIntent);
        EditorJobSupport.menu(editor, R.string.editor_common_effect);
        EditorJobSupport.op(editor, 1);
        EditorJobSupport.menu(editor, R.string.editor_common_random);
        EditorJobSupport.menu(editor, R.string.editor_shape_name);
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
        EditorJobSupport.save(editor);
    }

    /** Back with nothing open asks before quitting without saving: Cancel stays, OK leaves. */
    @Test
    public void backAsksBeforeQuittingWithoutSaving() throws Exception {
        File photo = AppTestSupport.makePhoto("quit.jpg");
        Activity editor = EditorJobSupport.openEditor(EditorJobSupport.pick(EditorJobSupport.homeButton("101"), photo));
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
    }
}
