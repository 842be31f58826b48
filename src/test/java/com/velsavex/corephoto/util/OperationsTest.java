/*
 * Robolectric checks of the operations the editors apply. Mirror specs are rendered in one mirror
 * editor, opened through GlEngineTest.openMirrorEditor and reused for four specs in turn, so each
 * spec's placement is checked after the previous spec's pan. Other tests check the blender lists
 * for one to four photos, the effect names and shader bodies, and blur background items in their
 * preset, saved-thumbnail and late-path forms.
 */
package com.velsavex.corephoto.util;

import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.mirror.LRMirror;
import com.velsavex.corephoto.mirror.MirrorSpec;
import com.velsavex.corephoto.mirror.RepeatV4Mirror;
import com.velsavex.corephoto.mirror.UpDownMirror;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendBase;
import com.velsavex.corephoto.overlay.operation.blender.BlenderSet;
import com.velsavex.corephoto.render.editor.GlEngineTest;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.render.operation.background.blur.BlurBgItem;
import com.velsavex.corephoto.render.operation.mirror.CrossMirror;
import com.velsavex.mirrorselfie.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OperationsTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    @Test
    public void mirrorSamplesARectOfItsSegmentsShapeInsideThePhoto() throws Exception {
        File photo = AppTestSupport.makePhoto("mirror.jpg", 320, 240, 0xff66aa33);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mirror-out.jpg");
        // A frame is rendered and the looper settled after opening, so the view has its fitted
        // size before w and h are read.
        OverlayGLSurfaceView view = GlEngineTest.openMirrorEditor(photo, out);
        view.requestRender();
        GlEngineTest.settle();
        float w = view.getWidth(), h = view.getHeight();
        // existing mirrors (1 row x 2, 2 rows x 1, 1 x 4) and a new one (3 x 3)
        for (MirrorSpec mirror : new MirrorSpec[]{new LRMirror(), new UpDownMirror(), new RepeatV4Mirror(), new CrossMirror()}) {
            assertNotNull(mirror.getThumbnailPath(), AppUtils.peekInstance().loadBitmap(mirror.getThumbnailPath()));
            view.setOperation(mirror);
            view.requestRender();
            // Overlay 0 is the photo layer. getDirection gives the rows and getSegmentCount the
            // columns.
            BaseFilter2 image = (BaseFilter2) view.getOverlays().get(0);
            int rows = mirror.getDirection(), cols = mirror.getSegmentCount();
            // the source: the visible fraction of the photo, displayed once per segment
            float sx = image.getImageRight() / cols, sy = image.getImageBottom() / rows;
            String name = mirror.getClass().getSimpleName();
            assertTrue(name + " image not sized", image.getWidth() > 0);
            // Each segment's on-screen aspect, (w/cols)/(h/rows), must equal that of the photo
            // slice it shows. For example, 2 columns on a 600x800 view give 300x800 segments, so
            // the slice must be 3:8.
            assertEquals(name, (w / cols) / (h / rows), (sx * image.getWidth()) / (sy * image.getHeight()), 0.01f);
            // The larger of the two slice fractions is 1, so the slice spans the full visible
            // extent on one axis and is cropped only on the other.
            assertEquals(name, 1f, Math.max(sx, sy), 0.001f);
            // a pan is kept across mirrors (centred only on the first layout) but stays inside the photo
            assertTrue(name, image.getImageLeft() >= 0 && image.getImageLeft() <= 1 - sx + 0.001f);
            assertTrue(name, image.getImageTop() >= 0 && image.getImageTop() <= 1 - sy + 0.001f);
        }
    }

    @Test
    public void blendersAndEffectsAreListedInOrder() {
        // Expected blender counts for one to four photos.
        int[] counts = {13, 13, 7, 6};
        Set<String> names = new HashSet<>();
        for (int photos = 1; photos <= 4; photos++) {
            List<Operation> blenders = BlenderFactory.createBlenders(photos);
            assertEquals(counts[photos - 1], blenders.size());
            for (int i = 0; i < blenders.size(); i++) {
                Operation op = blenders.get(i);
                assertNotNull(op.getThumbnailPath(), AppUtils.peekInstance().loadBitmap(op.getThumbnailPath()));
                // With three or four photos, each entry is a BlenderSet named
                // blend<photos>_<position>, for example blend3_1, and holds one TiltBlendBase per
                // pass. With one or two photos, each entry is a single TiltBlendBase.
                if (photos >= 3) {
                    assertEquals("blend" + photos + "_" + (i + 1), op.getName());
                    // one blend per pass between neighbouring photos
                    for (int pass = 0; pass < photos - 1; pass++)
                        assertTrue(((BlenderSet) op).getOperation(pass) instanceof TiltBlendBase);
                } else {
                    assertTrue(op instanceof TiltBlendBase);
                    // Set.add returns false on a repeat, so the two-photo names must be unique.
                    if (photos == 2) assertTrue(op.getName(), names.add(op.getName()));
                }
            }
        }
        assertEquals("linear", BlenderFactory.createBlenders(2).get(0).getName());

        String[] all = EffectLoader.getNamesFor("");
        // The second argument yields 13 names: the same first 11 in the same order, and no "film".
        String[] weak = EffectLoader.getNamesFor("Mali-400 MP");
        assertEquals(16, all.length);
        assertEquals(13, weak.length);
        assertEquals(Arrays.asList(all).subList(0, 11), Arrays.asList(weak).subList(0, 11));
        assertFalse(Arrays.asList(weak).contains("film"));
        // "return c;" is the body an unknown name receives, so each listed name must give a
        // different body.
        for (String name : all) assertFalse(name, "return c;".equals(EffectLoader.getShaderBody(name)));
        assertEquals("return c;", EffectLoader.getShaderBody("unknown"));
        // "negative" is kept out of random picks, while "sepia" is not.
        assertTrue(EffectLoader.isExcludedFromRandom("negative") && !EffectLoader.isExcludedFromRandom("sepia"));
    }

    @Test
    public void blurBackgroundsInTheirThreeForms() throws Exception {
        // presets 1..24 (BackgroundHelper)
        for (int i = 1; i <= 24; i++) {
            BlurBgItem preset = new BlurBgItem(i);
            // Preset items are not proportional, and both their thumbnail and first texture must
            // decode.
            assertFalse(preset.isProportional());
            assertNotNull(preset.getThumbPath(), AppUtils.peekInstance().loadBitmap(preset.getThumbPath()));
            assertNotNull(AppUtils.peekInstance().loadBitmap(preset.getTexturePaths()[0]));
        }
        File photo = AppTestSupport.makePhoto("blur.jpg", 300, 200, 0xff2255aa);
        File thumb = AppTestSupport.makePhoto("blur-thumb.jpg", 30, 20, 0xff2255aa);
        // a saved thumbnail with its photo (RotateAnimFilter)
        BlurBgItem saved = new BlurBgItem(thumb.getAbsolutePath(), photo.getAbsolutePath());
        // The two-path form is proportional. It takes its thumbnail bitmap from the 30px file and
        // its texture from the full photo.
        assertTrue(saved.isProportional());
        assertEquals(30, saved.getThumbBitmap().getWidth());
        assertEquals(photo.getAbsolutePath(), saved.getTexturePaths()[0]);
        // an empty item that later gets the photo (BlurHelper, BlurBgMenuHelper)
        BlurBgItem later = new BlurBgItem("");
        // setText supplies the photo path to an item built empty. Afterwards it is proportional,
        // has a thumbnail, and uses that path as its texture.
        later.setText(photo.getAbsolutePath());
        assertTrue(later.isProportional());
        assertNotNull(later.getThumbBitmap());
        assertEquals(photo.getAbsolutePath(), later.getTexturePaths()[0]);
    }
}
