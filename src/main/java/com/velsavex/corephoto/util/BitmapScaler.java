package com.velsavex.corephoto.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.velsavex.corephoto.thumbnail.CountingBitmapDrawable;

/**
 * Bitmap sizing and release helpers.
 */
public final class BitmapScaler {

    private BitmapScaler() {
    }

    /**
     * Releases the bitmap behind a drawable: a counted drawable is marked unused (it recycles itself
     * once no cache holds it), a plain bitmap drawable is recycled.
     */
    public static void recycleDrawable(Drawable drawable) {
        if (drawable instanceof CountingBitmapDrawable) {
            ((CountingBitmapDrawable) drawable).setInUse(false);
        } else if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
        }
    }

    /**
     * Returns a new bitmap whose longer side is maxSide, keeping the aspect ratio; never src itself.
     */
    public static Bitmap scaleBitmap(Bitmap src, int maxSide) {
        int w = src.getWidth(), h = src.getHeight();
        // 4000x3000 with maxSide 1000 gives a scale of 0.25 and 1000x750; each side is at least 1.
        float scale = (float) maxSide / Math.max(w, h);
        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        // createScaledBitmap can return src when the size is unchanged; copying then lets callers
        // recycle the result without touching src.
        return scaled != src ? scaled : src.copy(src.getConfig(), true);
    }
}
