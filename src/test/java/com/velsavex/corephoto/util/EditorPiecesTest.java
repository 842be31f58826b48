/*
 * Robolectric tests, in native graphics mode, of separate editor helpers. They cover the shape,
 * template, frame, effect, resolution and pattern lists and whether every asset these lists name
 * decodes, the thumbnail cache that loaders share, the caption text's size bounds, bitmap scaling
 * and stack blur, sampled loading under low memory, and two photo filters given file paths. Each
 * test starts from prepareHost, which clears and rebinds the Preferences and AppUtils singletons,
 * so every AppUtils call below uses an instance created for this test's application.
 */
package com.velsavex.corephoto.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.filter.blur.AdjustableBlurFilter;
import com.velsavex.corephoto.filter.effect.RotateAnimFilter;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.effect.style.Style2Variant1;
import com.velsavex.corephoto.thumbnail.CacheConfig;
import com.velsavex.corephoto.thumbnail.CountingBitmapDrawable;
import com.velsavex.corephoto.thumbnail.ThumbnailTask;
import com.velsavex.corephoto.view.autofittext.AutofitTextView;
import com.velsavex.mirrorselfie.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPiecesTest {
    @Before
    public void setUp() {
        // Runs before each test, so no test sees singletons, camera info or permissions left
        // behind by an earlier test's application.
        AppTestSupport.prepareHost();
    }

    /** Every listed item's thumbnail and textures are real assets; returns the faults. */
    private static List<String> missingAssets(List<Operation> ops) {
        // For each operation, gathers its thumbnail path and every texture path, skipping null
        // ones, and returns each path that loadBitmap cannot decode. An empty list means all
        // assets loaded. A path shared by several operations is checked, and reported, once per
        // operation.
        List<String> missing = new ArrayList<>();
        for (Operation op : ops) {
            List<String> paths = new ArrayList<>();
            if (op.getThumbPath() != null) paths.add(op.getThumbPath());
            // A null texture array is skipped rather than iterated, since some entries carry only
            // a thumbnail.
            if (op.getTexturePaths() != null) for (String p : op.getTexturePaths()) paths.add(p);
            for (String p : paths)
                if (AppUtils.peekInstance().loadBitmap(p) == null) missing.add(p);
        }
        return missing;
    }

    @Test
    public void shapeLoaderListsTheAssetsInOrder() {
        // Each folder is paired with the count its callers pass. For example, hearts/ with 24 must
        // give hearts/1.jpg through hearts/24.jpg as the first texture of entries 0 to 23.
        String[] folders = {"basic/", "hearts/", "flowers/", "cool/", "animals/"};
        int[] counts = {27, 24, 21, 32, 21};
        List<Operation> all = new ArrayList<>();
        for (int f = 0; f < folders.length; f++) {
            // The last two arguments, 7 and true, are passed as they stand; only the count and the
            // paths are checked.
            List<Operation> shapes = ShapeLoader.loadShapes(folders[f], counts[f], 7, true);
            assertEquals(counts[f], shapes.size());
            for (int i = 0; i < counts[f]; i++)
                assertEquals("thumbs/shapes/" + folders[f] + (i + 1) + ".jpg", shapes.get(i).getTexturePaths()[0]);
            // the callers' counts are the whole folder
            assertNull(AppUtils.peekInstance().loadBitmap("thumbs/shapes/" + folders[f] + (counts[f] + 1) + ".jpg"));
            all.addAll(shapes);
        }
        // There are 17 templates, and list index 16 carries t17.png, so the file numbers run one
        // ahead of the list positions.
        List<Operation> pips = ShapeLoader.loadPipTemplates();
        assertEquals(17, pips.size());
        assertEquals("thumbs/pip/t17.png", pips.get(16).getThumbPath());
        all.addAll(pips);
        List<Operation> frames = ShapeLoader.loadFrames(RuntimeEnvironment.getApplication().getAssets());
        assertTrue(frames.size() > 1);
        // Frame 0 has no textures, so only frames from index 1 go to the asset check.
        assertNull(frames.get(0).getTexturePaths());
        all.addAll(frames.subList(1, frames.size()));
        String[] names = EffectLoader.getNamesFor("");
        List<Operation> effects = ShapeLoader.loadEffects(false, names);
        // loadEffects puts a "none" entry before the named effects, so the list is one longer than
        // the names and names[0] sits at index 1.
        assertEquals(names.length + 1, effects.size());
        assertEquals("none", effects.get(0).getLabel());
        assertEquals(names[0], effects.get(1).getLabel());
        all.addAll(effects);
        all.addAll(ShapeLoader.loadResos());
        all.addAll(ShapeLoader.loadPatterns(RuntimeEnvironment.getApplication()));
        // The failure message lists every path that did not decode.
        List<String> missing = missingAssets(all);
        assertTrue(missing.toString(), missing.isEmpty());
    }

    @Test
    public void thumbnailCacheServesADecodedBitmapOnce() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Runs each task's background work on the calling thread, so only the delivery of its
        // result waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ThumbnailTask loader = new ThumbnailTask(host, 100, null);
        loader.setDefaultImage(R.drawable.default_empty_photo);
        // A memory share of 0.1 sizes the cache; executePendingTransactions commits the fragment
        // transaction at once, so the cache exists before the first load.
        loader.attachCache(host.getSupportFragmentManager(), new CacheConfig.CacheConfigBuilder(host, "t").setMemoryPercent(0.1f));
        host.getSupportFragmentManager().executePendingTransactions();
        Operation layout = new Style2Variant1();
        ImageView first = new ImageView(host);
        loader.loadImage("layout", new Object[]{2, layout}, first);
        // Just after loadImage, the view already holds the default image as a BitmapDrawable,
        // because the loaded result has not yet been delivered.
        Bitmap placeholder = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertNotNull(placeholder);
        ShadowLooper.idleMainLooper();
        BitmapDrawable loaded = (BitmapDrawable) first.getDrawable();
        // Once the looper runs, the view's drawable wraps the operation's own thumbnail bitmap.
        assertSame(layout.getThumbBitmap(), loaded.getBitmap());
        // a second loader on the same screen shares the retained cache: no decode, same drawable
        ThumbnailTask other = new ThumbnailTask(host, 100, null);
        other.attachCache(host.getSupportFragmentManager(), new CacheConfig.CacheConfigBuilder(host, "t"));
        ImageView second = new ImageView(host);
        // This call passes null in place of the operation, so the drawable can only come from the
        // shared cache entry for the same arguments.
        other.loadImage("layout", new Object[]{2, null}, second);
        assertSame(loaded, second.getDrawable());
        // After the second loader is released, the first loader gives a fresh drawable to a new
        // view, so releasing clears the cache the two loaders share.
        other.release();
        ImageView third = new ImageView(host);
        loader.loadImage("layout", new Object[]{2, layout}, third);
        assertNotSame(loaded, third.getDrawable());
    }

    @Test
    public void autofitTextShrinksToItsWidthButNotBelowTheMinimum() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // The view is inflated from the editor's text layout under AppTheme, so it takes that
        // layout's attributes; its starting size serves as the maximum.
        AutofitTextView view = inflater.inflate(R.layout.frag_editor_text, null).findViewById(R.id.fg_editor_text_text_tv);
        float max = view.getTextSize();
        // The lower bound is 8sp, converted to pixels with the view's display metrics.
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, view.getResources().getDisplayMetrics());
        // A fixed width of 300px and a height of at most 400px are measured and laid out before
        // any text is set, so the view has a width to fit text against.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 300, 400);
        view.setText("Hi");
        assertEquals(max, view.getTextSize(), 0.01f);
        view.setText("Mirror selfie makes a long caption here that cannot fit three lines at its full size");
        float fitted = view.getTextSize();
        assertTrue(fitted < max && fitted >= min);
        // Lays the fitted text out again in 300px minus the horizontal padding to confirm it takes
        // no more than three lines.
        assertTrue(new android.text.StaticLayout(view.getText(), view.getPaint(), 300 - view.getPaddingLeft() - view.getPaddingRight(),
                android.text.Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true).getLineCount() <= 3);
        StringBuilder huge = new StringBuilder();
        // Sixty copies of an 18-character phrase give 1080 characters, which cannot fit at any
        // allowed size, so the size stops at the minimum.
        for (int i = 0; i < 60; i++) huge.append("overflowing words ");
        view.setText(huge);
        assertEquals(min, view.getTextSize(), 0.01f);
        // Short text brings the size back to the maximum, so a shrink does not persist.
        view.setText("Hi");
        assertEquals(max, view.getTextSize(), 0.01f);
    }

    @Test
    public void bitmapScalerAndBlur() {
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // The longer side is scaled to the target and the other side keeps the ratio: 400x200 at
        // 100 gives 100x50.
        Bitmap scaled = BitmapScaler.scaleBitmap(wide, 100);
        assertEquals(100, scaled.getWidth());
        assertEquals(50, scaled.getHeight());
        // Upscaling works the same way: 30x90 at 300 gives a height of 300 and a width of
        // 300*30/90 = 100.
        Bitmap tall = BitmapScaler.scaleBitmap(Bitmap.createBitmap(30, 90, Bitmap.Config.ARGB_8888), 300);
        assertEquals(100, tall.getWidth());
        assertEquals(300, tall.getHeight());
        Bitmap same = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        // Even when the width already matches, 100x40 at 100 returns a new bitmap of the same
        // size.
        Bitmap copy = BitmapScaler.scaleBitmap(same, 100);
        assertTrue(copy != same && copy.getWidth() == 100 && copy.getHeight() == 40);

        // black left half, white right half
        Bitmap input = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        input.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) for (int y = 0; y < 10; y++) input.setPixel(x, y, Color.WHITE);
        // With false as the last argument, the blur returns a separate bitmap and leaves the
        // input's pixels unchanged.
        Bitmap blurred = BitmapEffects.stackBlur(input, 4, false);
        assertNotSame(input, blurred);
        assertEquals(Color.WHITE, input.getPixel(20, 5));
        assertEquals(Color.BLACK, blurred.getPixel(2, 5));
        assertEquals(Color.WHITE, blurred.getPixel(37, 5));
        int previous = -1;
        // Scanning x from 0 to 39, red never decreases, alpha stays 255, and row 0 matches row 5,
        // since every row of the input is the same.
        for (int x = 0; x < 40; x++) {
            int red = Color.red(blurred.getPixel(x, 5));
            assertTrue("not monotonic at " + x, red >= previous);
            assertEquals(255, Color.alpha(blurred.getPixel(x, 5)));
            assertEquals(red, Color.red(blurred.getPixel(x, 0)));
            previous = red;
        }
        // The pixels either side of the edge land near mid-grey and sum to within 2 of 255, for
        // example 128 and 127, so the blur is even about the edge.
        int left = Color.red(blurred.getPixel(19, 5)), right = Color.red(blurred.getPixel(20, 5));
        assertTrue(left > 40 && right < 215 && Math.abs(left + right - 255) <= 2);
        Bitmap mutable = input.copy(Bitmap.Config.ARGB_8888, true);
        // With true as the last argument and a mutable bitmap, the blur writes into that bitmap
        // and returns it.
        assertSame(mutable, BitmapEffects.stackBlur(mutable, 3, true));
        // a counted drawable that was shown is recycled once released
        CountingBitmapDrawable counted = new CountingBitmapDrawable(RuntimeEnvironment.getApplication().getResources(), mutable);
        // Marking the drawable as shown is what lets recycleDrawable recycle its bitmap here.
        counted.setInUse(true);
        BitmapScaler.recycleDrawable(counted);
        assertTrue(mutable.isRecycled());
    }

    @Test
    public void lowMemorySamplesFurtherAndAFileListsNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo low = new ActivityManager.MemoryInfo();
        low.lowMemory = true;
        // Low memory is reported through the ActivityManager shadow before the sampled load below.
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(low);
        // the sticker menu's 32px thumbnails load at sample size 2 (StickerFragment), halved again
        assertEquals(8, AppUtils.peekInstance().loadBitmapSampled("thumbs/stickers/menu/basic.png", 2).getWidth());
        File photo = AppTestSupport.makePhoto("not-a-folder.jpg");
        // Given a plain file rather than a folder, listFilesSorted returns an empty list instead
        // of failing.
        assertTrue(AppUtils.listFilesSorted(photo, null).isEmpty());
    }

    @Test
    public void photoFiltersLoadTheirCurrentPhoto() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File first = AppTestSupport.makePhoto("first.jpg", 320, 240, Color.RED);
        File second = AppTestSupport.makePhoto("second.jpg", 200, 300, Color.BLUE);
        RotateAnimFilter rotate = new RotateAnimFilter(app, first.getAbsolutePath(), 0, 0);
        // The filter is built with the first photo and switched by setPath. After a size change,
        // the image width is the second photo's 200 and the thumbnail's texture is the second
        // path.
        rotate.setPath(second.getAbsolutePath());
        rotate.onSizeChanged(720, 1280);
        assertEquals(200, rotate.getImageWidth(), 0);
        assertEquals(second.getAbsolutePath(), rotate.getThumbnail().getTexturePaths()[0]);
        // a photo that cannot be decoded: a strength change keeps the blur going
        AdjustableBlurFilter blur = new AdjustableBlurFilter(new File(app.getCacheDir(), "gone.jpg").getAbsolutePath());
        // The file is never created, yet setStrength still records 0.5.
        blur.setStrength(0.5f);
        assertEquals(0.5f, blur.getStrength(), 0);
    }
}
