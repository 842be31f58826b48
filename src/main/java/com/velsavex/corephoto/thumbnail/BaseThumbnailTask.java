/*
 * Loads thumbnails asynchronously into ImageViews. loadImage first tries the LruCache. On a miss
 * it sets a placeholder AsyncDrawable that weakly holds a new LoadTask, then runs that task on the
 * thread pool. The task waits on scrollLock while scrolling, calls the subclass decode, caches the
 * drawable, and shows it only if the view still carries that task. Without attachCache, loads work
 * but nothing is cached. setScrolling, setPaused and release wake waiting tasks through the shared
 * lock.
 */
package com.velsavex.corephoto.thumbnail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads bitmaps off the UI thread into ImageViews, keeping them in a memory cache that survives
 * configuration changes. Subclasses decode a bitmap from the data handed to loadImage.
 */
public abstract class BaseThumbnailTask {
    private static final String CACHE_TAG = "BaseThumbnailTask.cache";

    protected final Resources resources;
    private Bitmap defaultImage;
    private LruCache<String, BitmapDrawable> memoryCache;
    private final Object scrollLock = new Object();
    private boolean scrolling;
    private volatile boolean paused;

    public BaseThumbnailTask(Context context, int imageSize) {
        this.resources = context.getResources();
    }

    /**
     * Decodes the bitmap for the data given to loadImage; runs on a worker thread.
     */
    protected abstract Bitmap doInBackground(Object data);

    public void setDefaultImage(int resId) {
        defaultImage = BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * Uses the memory cache kept by a retained fragment of the manager, creating both when
     * missing.
     */
    public void attachCache(FragmentManager fragmentManager, CacheConfig.CacheConfigBuilder builder) {
        // Because the tag is fixed, every instance attached to the same manager shares one cache,
        // and the first builder's size wins.
        RetainFragment fragment = (RetainFragment) fragmentManager.findFragmentByTag(CACHE_TAG);
        if (fragment == null) {
            fragment = new RetainFragment();
            // The commit runs asynchronously, but the cache is set on this fragment object right
            // away, so it is usable at once.
            fragmentManager.beginTransaction().add(fragment, CACHE_TAG).commitAllowingStateLoss();
        }
        if (fragment.cache == null) {
            fragment.cache = new LruCache<String, BitmapDrawable>(builder.build().getMemorySizeKb()) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Sizes are counted in KB to match the KB limit, with a minimum of 1. For
                    // example, a 100x100 ARGB_8888 bitmap is 40000 bytes, which counts as 39.
                    return Math.max(1, value.getBitmap().getByteCount() / 1024);
                }
            };
        }
        memoryCache = fragment.cache;
    }

    /**
     * Shows the cached bitmap of key, or the default image while the bitmap is decoded from data.
     */
    public void loadImage(String key, Object data, ImageView imageView) {
        if (key == null || imageView == null)
            return;
        BitmapDrawable cached = memoryCache != null ? memoryCache.get(key) : null;
        // A recycled cached bitmap counts as a miss and is reloaded, since drawing a recycled
        // bitmap fails.
        if (cached != null && cached.getBitmap() != null && !cached.getBitmap().isRecycled()) {
            LoadTask task = getTask(imageView);
            if (task != null)
                task.cancel(true);
            imageView.setImageDrawable(cached);
            return;
        }
        LoadTask current = getTask(imageView);
        if (current != null) {
            // A repeat request for the key already loading into this view keeps the running task
            // instead of restarting it.
            if (key.equals(current.key))
                return;
            current.cancel(true);
        }
        LoadTask task = new LoadTask(key, data, imageView);
        // The placeholder must carry the task before execution starts; otherwise the worker's
        // getAttachedView check could fail and the load would be dropped.
        imageView.setImageDrawable(new AsyncDrawable(resources, defaultImage, task));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * While scrolling, started loads wait before decoding.
     */
    public void setScrolling(boolean scrolling) {
        synchronized (scrollLock) {
            this.scrolling = scrolling;
            // Only clearing the flag needs a wake-up, because tasks check the flag before each
            // wait.
            if (!scrolling)
                scrollLock.notifyAll();
        }
    }

    /**
     * While paused, pending loads end without decoding.
     */
    public void setPaused(boolean paused) {
        // paused is written before notifyAll so that woken tasks leave their wait loop. Tasks that
        // are already decoding still finish.
        this.paused = paused;
        synchronized (scrollLock) {
            scrollLock.notifyAll();
        }
    }

    /**
     * Trims the memory cache to half its size.
     */
    public void flush() {
        // For example, a 4096 KB cache is trimmed to 2048 KB by evicting least recently used
        // entries, while maxSize stays 4096.
        if (memoryCache != null)
            memoryCache.trimToSize(memoryCache.maxSize() / 2);
    }

    /**
     * Empties the memory cache and stops pending loads.
     */
    public void release() {
        // paused is never reset here, so every later load ends without decoding until
        // setPaused(false) is called.
        paused = true;
        setScrolling(false);
        if (memoryCache != null)
            memoryCache.evictAll();
    }

    private static LoadTask getTask(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Returns null for any drawable that is not a placeholder, and also once the weakly held
        // task has been collected.
        return drawable instanceof AsyncDrawable ? ((AsyncDrawable) drawable).task.get() : null;
    }

    private class LoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
        final String key;
        private final Object data;
        private final WeakReference<ImageView> viewRef;

        LoadTask(String key, Object data, ImageView imageView) {
            this.key = key;
            this.data = data;
            this.viewRef = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected BitmapDrawable doInBackground(Void... params) {
            synchronized (scrollLock) {
                // cancel(true) interrupts this thread, which ends the wait through
                // InterruptedException.
                while (scrolling && !paused && !isCancelled()) {
                    try {
                        scrollLock.wait();
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
            }
            // Rechecked after the wait, because a view reused for another key no longer carries
            // this task.
            if (paused || isCancelled() || getAttachedView() == null)
                return null;
            Bitmap bitmap = BaseThumbnailTask.this.doInBackground(data);
            if (bitmap == null)
                return null;
            BitmapDrawable drawable = new CountingBitmapDrawable(resources, bitmap);
            if (memoryCache != null)
                memoryCache.put(key, drawable);
            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable drawable) {
            ImageView imageView = getAttachedView();
            // getAttachedView stops a stale task from overwriting a view that has since been given
            // another load.
            if (drawable != null && imageView != null && !isCancelled())
                imageView.setImageDrawable(drawable);
        }

        private ImageView getAttachedView() {
            ImageView imageView = viewRef.get();
            return imageView != null && getTask(imageView) == this ? imageView : null;
        }
    }

    private static class AsyncDrawable extends BitmapDrawable {
        final WeakReference<LoadTask> task;

        AsyncDrawable(Resources res, Bitmap bitmap, LoadTask task) {
            super(res, bitmap);
            this.task = new WeakReference<LoadTask>(task);
        }
    }

    /**
     * Headless fragment kept across configuration changes, holding the memory cache.
     */
    public static class RetainFragment extends Fragment {
        LruCache<String, BitmapDrawable> cache;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps this fragment, and so its cache field, across activity
            // recreation.
            setRetainInstance(true);
        }
    }
}
