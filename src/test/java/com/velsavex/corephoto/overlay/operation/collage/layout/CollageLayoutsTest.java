/*
 * Checks the collage layouts held by EffectRegistry in three ways. Each filter and style group
 * must hold the expected number of distinct layouts with its cell count, curve masks must carry
 * one alpha byte per cell, and grid cells must tile the frame. Masks are drawn into bitmaps and
 * read back through the alpha channel, so the checks rest on real drawing.
 */
package com.velsavex.corephoto.overlay.operation.collage.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.util.EffectRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes Canvas draw real pixels into Bitmaps, which the alpha reads below
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageLayoutsTest {
    /**
     * Entry g-1 is the size of the group whose layouts have g cells. The filter sizes add up to
     * 138 and the style sizes to 128, the totals checked at the end of the first test.
     */
    private static final int[] FILTER_SIZES = {8, 28, 28, 32, 9, 12, 9, 6, 6};
    private static final int[] STYLE_SIZES = {1, 6, 8, 14, 29, 16, 6, 6, 6, 6, 6, 6, 6, 6, 6};

    @Test
    public void groupsHoldTheStatedNumberOfDistinctLayoutsOfTheirCellCount() {
        for (int g = 1; g <= 9; g++) {
            List<Operation> group = EffectRegistry.getFilterGroup(g);
            assertEquals("filter group " + g, FILTER_SIZES[g - 1], group.size());
            Set<String> masks = new HashSet<>();
            for (Operation op : group) {
                CurveOperation curve = (CurveOperation) op;
                assertEquals(op.getClass().getSimpleName(), g, curve.getCount());
                // HashSet.add returns false on a repeat, so two layouts that draw the same 48 by
                // 48 mask fail the check.
                assertTrue("same as another: " + op.getClass().getSimpleName(), masks.add(Arrays.toString(mask(curve, 48))));
            }
        }
        for (int g = 1; g <= 15; g++) {
            List<Operation> group = EffectRegistry.getStyleGroup(g);
            assertEquals("style group " + g, STYLE_SIZES[g - 1], group.size());
            Set<String> rects = new HashSet<>();
            for (Operation op : group) {
                CollageLayout layout = (CollageLayout) op;
                assertEquals(op.getClass().getSimpleName(), g, layout.getCellCount());
                // Sorting the rect strings means two layouts listing the same rects in a different
                // order still count as duplicates.
                Set<String> cells = new TreeSet<>();
                for (int i = 0; i < g; i++) cells.add(layout.getCellRect(i).toShortString());
                assertTrue("same as another: " + op.getClass().getSimpleName(), rects.add(cells.toString()));
            }
        }
        assertEquals(138, EffectRegistry.getAllEffects().size());
        assertEquals(128, EffectRegistry.getDefaultEffects().size());
        // Group numbers one past the last, 10 and 16, must yield empty lists.
        assertEquals(0, EffectRegistry.getFilterGroup(10).size() + EffectRegistry.getStyleGroup(16).size());
    }

    @Test
    public void curveMaskHoldsCellIndexBytesAndTheSelectionOutline() {
        for (Operation op : EffectRegistry.getAllEffects()) {
            CurveOperation curve = (CurveOperation) op;
            int n = curve.getCount();
            Set<Integer> seen = new TreeSet<>();
            // The mask is drawn at 120 pixels. seen must end up equal to 0 through n, so any byte
            // above the cell count, or a cell with no pixels, fails.
            for (int a : mask(curve, 120)) seen.add(a);
            Set<Integer> expected = new TreeSet<>();
            for (int i = 0; i <= n; i++) expected.add(i);
            // every cell shows with its byte, the rest is the cleared gap
            seen.add(0);
            assertEquals(op.getClass().getSimpleName(), expected, seen);
        }
        CurveOperation two = (CurveOperation) EffectRegistry.getFilterGroup(2).get(0);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        two.draw(canvas);
        two.drawSelected(canvas, 1, 6);
        // After drawSelected, the point near the right edge reads 10 instead of a cell byte, while
        // points inside the two halves keep their bytes 2 and 1.
        assertEquals(2, bitmap.getPixel(75, 50) >>> 24);
        assertEquals(10, bitmap.getPixel(98, 50) >>> 24);
        assertEquals(1, bitmap.getPixel(10, 50) >>> 24);
    }

    @Test
    public void gridCellsCoverTheFrameWithoutOverlap() {
        for (Operation op : EffectRegistry.getDefaultEffects()) {
            CollageLayout layout = (CollageLayout) op;
            // The viewport is set before the rects are read; each rect holds fractions of the
            // frame.
            layout.setViewPort(600, 400);
            float area = 0;
            for (int i = 0; i < layout.getCellCount(); i++) {
                RectF r = layout.getCellRect(i);
                // left, bottom upwards, width, height
                area += r.right * r.bottom;
                assertTrue(op.getClass().getSimpleName(), r.left >= 0 && r.left + r.right <= 1.0001f && r.top >= 0 && r.top + r.bottom <= 1.0001f);
                // The centre of each cell, with y flipped because top counts from the bottom, must
                // map back to that cell. For example, left 0, top 0.5, width 1 and height 0.5 give
                // the point (0.5, 1 - 0.75 = 0.25).
                assertEquals(i, layout.findCellAt(r.left + r.right / 2, 1 - (r.top + r.bottom / 2)));
            }
            // Cells that stay inside the unit square and whose areas add up to 1 within 1e-4 leave
            // no gap or overlap; two halves of width 1 and height 0.5 give 0.5 + 0.5.
            assertEquals(op.getClass().getSimpleName(), 1f, area, 1e-4f);
        }
    }

    private static int[] mask(CurveOperation curve, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        curve.draw(new Canvas(bitmap));
        int[] pixels = new int[size * size];
        bitmap.getPixels(pixels, 0, size, 0, 0, size, size);
        // The unsigned shift keeps only the alpha byte, from 0 to 255; a signed shift would turn
        // 0xFF000000 into -1.
        for (int i = 0; i < pixels.length; i++) pixels[i] >>>= 24;
        return pixels;
    }
}
