/*
 * Robolectric tests that open the photo-in-photo and mirror editors on a made-up photo through
 * EditorJobSupport and check the rules they keep: refused picked results, random draws, saved
 * ratios, the More edit list and a start path that does not exist. Every test runs after
 * AppTestSupport.prepareHost(). The helpers drive an editor by menu title, op index and save, and
 * read its private state by field name, so renaming those fields breaks these tests.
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules and error paths the editors rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {
    @Before
    public void setUp() {
        // Runs before each test so every editor below opens on the same prepared host.
        AppTestSupport.prepareHost();
    }

    /** A picked result with no single path changes nothing and says the Uri is empty. */
    @Test
    public void pickedResultWithoutOnePathIsRefused() throws Exception {
        File photo = AppTestSupport.makePhoto("nopath.jpg");
        Activity editor = EditorJobSupport.open(PipEditorActivity.class, photo);
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        ShadowActivity shadow = Shadows.shadowOf(editor);
        // Two results that both break the one-path rule: an Intent with no INTENT_PATHS extra at
        // all, and one carrying two paths.
        for (Intent result : new Intent[]{new Intent(), new Intent().putExtra("INTENT_PATHS", new String[]{"a", "b"})}) {
            // The change button starts the gallery pick for a result, so each pass first needs a
            // fresh pick to answer.
            editor.findViewById(R.id.action_change).performClick();
            // Lets the click's posted work run before the started activity is read.
            EditorJobSupport.settle();
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            assertEquals(EditorActivity.GALLERY_PIC_REQUEST, pick.requestCode);
            // Cleared so the toast read below can only come from this result.
            ShadowToast.reset();
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, result);
            assertEquals("Error: Uri is empty, Please email us to fix it", ShadowToast.getTextOfLatestToast());
            // Overlay 0 still holds the photo the editor opened on, so the refused result left the
            // picture as it was.
            assertEquals(photo.getAbsolutePath(), view.getOverlays().get(0).getPath());
        }
    }

    /** Random draws the mirror from the first 24 mirrors and the effect from the random effects. */
    @Test
    public void randomDrawsFromTheLists() throws Exception {
        Activity editor = EditorJobSupport.open(MirrorEditorActivity.class, AppTestSupport.makePhoto("random.jpg"));
        // The helper and its lists are read by field name through reflection.
        Object helper = EditorJobSupport.field(editor, "helper");
        List<?> mirrors = EditorJobSupport.field(helper, "mirrors");
        List<?> effects = EditorJobSupport.field(helper, "randomEffects");
        Set<Object> seen = new HashSet<>();
        // Six draws: the set of mirrors seen must end with more than one entry, so a random that
        // kept one mirror fails.
        for (int i = 0; i < 6; i++) {
            EditorJobSupport.menu(editor, R.string.editor_common_random);
            Object mirror = EditorJobSupport.field(helper, "curMirror");
            // Math.min keeps subList in range when there are fewer than 24 mirrors, where
            // subList(0, 24) would throw IndexOutOfBoundsException.
            assertTrue(mirrors.subList(0, Math.min(24, mirrors.size())).contains(mirror));
            assertTrue(effects.contains(EditorJobSupport.field(helper, "curEffect")));
            seen.add(mirror);
        }
        assertTrue(seen.size() > 1);
    }

    /** Each resolution entry gives the saved picture its width:height ratio. */
    @Test
    public void resolutionSetsTheSavedRatio() throws Exception {
        Activity editor = EditorJobSupport.open(MirrorEditorActivity.class, AppTestSupport.makePhoto("reso.jpg"));
        // Expected width divided by height per entry, in menu order: entry 1 is 3/4 = 0.75, entry
        // 4 is 16/9, about 1.78.
        float[] ratios = {1f, 3f / 4, 4f / 3, 9f / 16, 16f / 9};
        for (int i = 0; i < ratios.length; i++) {
            // The resolution menu is opened again on each pass before entry i is picked.
            EditorJobSupport.menu(editor, R.string.editor_common_reso);
            EditorJobSupport.op(editor, i);
            int[] size = EditorJobSupport.size(EditorJobSupport.save(editor));
            // The float cast avoids integer division, and 0.02 allows for whole-pixel sizes: 720
            // by 1280 gives 0.5625, matching 9/16 exactly.
            assertEquals("entry " + i, ratios[i], size[0] / (float) size[1], 0.02f);
        }
    }

    /** More edit offers each effect of its list, the two flips (made as the framework's flip) too. */
    @Test
    public void moreEditOffersTheFlips() throws Exception {
        Activity editor = EditorJobSupport.open(MirrorEditorActivity.class, AppTestSupport.makePhoto("more.jpg"));
        EditorJobSupport.menu(editor, R.string.editor_more_edit);
        // The assert message is the label, so a failure names the effect that was not found in
        // menus_ll.
        for (String label : new String[]{"FillLight", "FLIP_H", "FLIP_V", "Sepia", "CrossProcess"})
            assertNotNull(label, EditorJobSupport.find(editor.findViewById(R.id.menus_ll), label));
    }

    /** An editor started on a picked path that does not exist opens on nothing, says nothing and still saves. */
    @Test
    public void missingPickedPathStillSaves() throws Exception {
        // gone.jpg sits in the folder of a real photo but is never made, so the path points at no
        // file.
        Activity editor = EditorJobSupport.open(MirrorEditorActivity.class, new File(AppTestSupport.makePhoto("here.jpg").getParentFile(), "gone.jpg"));
        assertFalse(editor.isFinishing());
        // Null means no toast was shown at all while the editor opened.
        assertNull(ShadowToast.getTextOfLatestToast());
        // A non-empty saved file shows the save works with nothing loaded.
        assertTrue(EditorJobSupport.save(editor).length() > 0);
    }
}
