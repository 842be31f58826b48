package com.velsavex.corephoto.overlay;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.mirrorselfie.AppTestSupport;
import com.velsavex.mirrorselfie.EditorJobSupport;
import com.velsavex.photolib.BlenderFEditorActivity;
import com.velsavex.photolib.CollageSEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The overlay editors' views driven from their screens: taps and sliders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayEditorViewsTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    /** Taps pick the shapes as drawn after the border slider moves, there and back. */
    @Test
    public void curveCollageBorderMovesTheShapesTapsFind() throws Exception {
        File a = AppTestSupport.makePhoto("ca.jpg"), b = AppTestSupport.makePhoto("cb.jpg");
        Activity editor = EditorJobSupport.openEditor(new Intent(RuntimeEnvironment.getApplication(), CollageSEditorActivity.class)
                .putExtra("INTENT_PATHS", new String[]{a.getAbsolutePath(), b.getAbsolutePath()})
                .putExtra("INTENT_TEMPLATE_INDEX", 0));
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        EditorJobSupport.menu(editor, R.string.editor_common_border);
        SeekBar border = editor.findViewById(R.id.operation_sb);
        // the widest border leaves a margin of 2.5% of the view around the shapes
        border.setProgress(100);
        // With the border slider at its widest, a tap 5px in from the left edge must miss every
        // shape. That holds as long as the view is wider than 200px, since 2.5% of 200 is 5.
        EditorJobSupport.tap(view, 5, view.getHeight() / 2f);
        assertNull(view.getSelectedOverlay());
        // and no border, after the slider went there and back a few times, gives the whole view
        // back to them
        for (int i = 0; i < 3; i++) {
            border.setProgress(0);
            border.setProgress(100);
        }
        border.setProgress(0);
        // At zero border the very first column of pixels must already belong to a shape.
        EditorJobSupport.tap(view, 0, view.getHeight() / 2f);
        assertNotNull(view.getSelectedOverlay());
    }

    /** The focus mask softened under a finger is reset when the gesture is cancelled. */
    @Test
    public void tiltMaskResetsWhenTheTouchIsCancelled() throws Exception {
        Activity editor = EditorJobSupport.open(BlenderFEditorActivity.class, AppTestSupport.makePhoto("tilt.jpg"));
        View view = EditorJobSupport.surface(editor);
        // These fields are read by name through reflection, so renaming them breaks this check,
        // not the build.
        Object lens = EditorJobSupport.field(view, "splitEffect");
        EditorJobSupport.touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        // While the finger is down the mask holds exactly 0.7; the zero delta asks for an exact
        // float match.
        assertEquals(0.7f, (Float) EditorJobSupport.field(lens, "maskValue"), 0f);
        EditorJobSupport.touch(view, MotionEvent.ACTION_CANCEL, 50, 50);
        // A cancel must restore the mask just as a release would, or the softened area stays on
        // screen.
        assertEquals(1f, (Float) EditorJobSupport.field(lens, "maskValue"), 0f);
    }
}
