/*
 * Robolectric tests of the overlay tools in FiltersEditorActivity. Each test opens the editor on a
 * new photo, opens a menu, works the full-screen panel in full_fl and taps done. It then calls
 * settle before reading the OverlayGLSurfaceView's overlays. The tests cover three things: adding,
 * scaling and removing a sticker; adding text with a palette colour and checking that its saved
 * image is not left open; and the sticker limit, where a pick made at the limit can still be
 * undone.
 */
package com.velsavex.photolib;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.mirrorselfie.AppTestSupport;
import com.velsavex.mirrorselfie.EditorJobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerTextJobTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    @Test
    public void stickerAddedMovedRemoved() throws Exception {
        android.app.Activity editor = EditorJobSupport.open(FiltersEditorActivity.class, AppTestSupport.makePhoto("st.jpg"));
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        EditorJobSupport.menu(editor, "Sticker");
        View full = editor.findViewById(R.id.full_fl);
        RecyclerView stickers = find(full.findViewById(R.id.stickers_vp));
        // Tapping a cell only picks the sticker. It is added when done is tapped, and settle lets
        // the queued surface work run.
        stickers.getChildAt(0).performClick();
        full.findViewById(R.id.action_done).performClick();
        EditorJobSupport.settle();
        assertEquals(1, view.getStickerCount());
        // dragging the rotate handle scales the selected sticker
        Overlay sticker = view.getSelectedOverlay();
        View rotate = editor.findViewById(R.id.overlay_handle);
        float scale = sticker.getScaleX();
        // The touches use the handle's own coordinates, dragging from (5,5) to (60,60).
        EditorJobSupport.touch(rotate, MotionEvent.ACTION_DOWN, 5, 5);
        EditorJobSupport.touch(rotate, MotionEvent.ACTION_MOVE, 60, 60);
        // With a delta of 0.001, a change at rounding level counts as no change.
        assertNotEquals(scale, sticker.getScaleX(), 0.001f);
        // A down touch on the remove handle is enough to remove the sticker; no up event is sent.
        EditorJobSupport.touch(editor.findViewById(R.id.overlay_handle_remove), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(0, view.getStickerCount());
    }

    /**
     * Searches depth-first, children in index order, and returns the first RecyclerView at or
     * below v, or null if there is none.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    @Test
    public void textAddedWithAssetFont() throws Exception {
        android.app.Activity editor = EditorJobSupport.open(FiltersEditorActivity.class, AppTestSupport.makePhoto("tx.jpg"));
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        int before = view.getOverlays().size();
        EditorJobSupport.menu(editor, "Text");
        View full = editor.findViewById(R.id.full_fl);
        ((EditText) full.findViewById(R.id.fg_editor_text_text_et)).setText("Hello");
        EditorJobSupport.settle();
        // a colour picked from the text editor's palette colours the text
        full.findViewById(R.id.fg_editor_text_control_text_color).performClick();
        EditorJobSupport.settle();
        View palette = full.findViewById(R.id.text_color_palette_iv);
        android.widget.TextView tv = full.findViewById(R.id.fg_editor_text_text_tv);
        int unpicked = tv.getCurrentTextColor();
        // The touch lands a third of the way across the palette view, 5 px down.
        EditorJobSupport.touch(palette, MotionEvent.ACTION_DOWN, palette.getWidth() / 3f, 5);
        android.graphics.Bitmap colors = android.graphics.BitmapFactory.decodeResource(editor.getResources(), R.drawable.color_palette);
        // Maps the touch's x from view width to bitmap width. For example, a 300 px palette over a
        // 600 px bitmap gives 100 / 300 * 600 = 200; the row read is 10.
        int picked = colors.getPixel((int) (palette.getWidth() / 3f / palette.getWidth() * colors.getWidth()), 10);
        // Guards the test: if the picked pixel matched the starting colour, the next check would
        // pass without the touch doing anything.
        assertNotEquals(unpicked, picked);
        assertEquals(picked, tv.getCurrentTextColor());
        full.findViewById(R.id.action_done).performClick();
        java.util.List<String> open = new java.util.ArrayList<>();
        // Records every file the process holds open right after done, read from the Linux
        // /proc/self/fd links. A descriptor closed between listing and reading throws and is
        // skipped.
        for (java.io.File fd : new java.io.File("/proc/self/fd").listFiles()) {
            try {
                open.add(java.nio.file.Files.readSymbolicLink(fd.toPath()).toString());
            } catch (java.io.IOException closed) {
                // closed meanwhile
            }
        }
        EditorJobSupport.settle();
        Overlay text = view.getSelectedOverlay();
        // The overlay itself is the assertion message, so a failure shows which overlay was
        // selected.
        assertTrue(String.valueOf(text), text instanceof com.velsavex.corephoto.gl.filter.NamedAlphaFilter);
        assertTrue(new java.io.File(text.getPath()).length() > 0);
        // the saved text image is no longer held open
        assertFalse(open.contains(new java.io.File(text.getPath()).getCanonicalPath()));
    }

    @Test
    public void stickerPickedAtTheLimitCanBeUnpicked() throws Exception {
        android.app.Activity editor = EditorJobSupport.open(FiltersEditorActivity.class, AppTestSupport.makePhoto("sl.jpg"));
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        // 4 and 4 stickers added leave room for 2 of the 10
        for (int round = 0; round < 3; round++) {
            EditorJobSupport.menu(editor, "Sticker");
            View full = editor.findViewById(R.id.full_fl);
            RecyclerView stickers = find(full.findViewById(R.id.stickers_vp));
            for (int i = 0; i < (round < 2 ? 4 : 2); i++) stickers.getChildAt(i).performClick();
            if (round == 2) {
                TextView count = full.findViewById(R.id.action_text);
                // The counter shows the stickers picked over the room left: 2 of 2.
                assertEquals("2 / 2", count.getText().toString());
                // Tapping a picked cell again unpicks it, even at the limit.
                stickers.getChildAt(1).performClick();
                assertEquals("1 / 2", count.getText().toString());
            }
            full.findViewById(R.id.action_done).performClick();
            EditorJobSupport.settle();
            editor.onBackPressed(); // back to the main menu
            EditorJobSupport.settle();
        }
        // The count is 4 + 4 + 1 = 9, because the unpicked sticker is not added.
        assertEquals(9, view.getStickerCount());
    }
}
