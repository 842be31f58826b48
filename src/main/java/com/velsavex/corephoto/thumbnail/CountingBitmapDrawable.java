package com.velsavex.corephoto.thumbnail;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.velsavex.corephoto.log.Logger;

public class CountingBitmapDrawable extends BitmapDrawable {
	private int usageCount = 0;
    private int cacheCount = 0;

    private boolean cacheable;

    public CountingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Recycles only when no user or cache holds the drawable and it was marked cacheable (set once
     * it is in use); the bitmap check keeps a second call from recycling twice.
     */
    private synchronized void recycleIfUnused() {
        if (usageCount <= 0 && cacheCount <= 0 && cacheable
                && hasValidBitmap()) {
            Logger.debug("CountingBitmapDrawable", "No longer being used or cached so recycling. "
                            + toString());
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public void setInUse(boolean inUse) {
        synchronized (this) {
            if (inUse) {
                usageCount++;
                cacheable = true;
            } else {
                usageCount--;
            }
        }
        // Called outside the counter lock; recycleIfUnused takes the lock again itself.
        recycleIfUnused();
    }

}
