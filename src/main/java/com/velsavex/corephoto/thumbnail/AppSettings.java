package com.velsavex.corephoto.thumbnail;

import android.os.Build;

/**
 * Process wide settings of the thumbnail loading, set up once.
 */
public final class AppSettings {
    private static boolean initialized;
    private static boolean scrollLoadingEnabled;

    private AppSettings() {
    }

    /**
     * Synchronized so the check and the set run once even when first calls race; later calls
     * return at once.
     */
    public static synchronized void initialize() {
        if (initialized)
            return;
        // before Honeycomb, loading while a list flings makes the scrolling stutter
        scrollLoadingEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        initialized = true;
    }

    /**
     * Whether thumbnails keep loading while a list flings.
     */
    public static boolean isScrollLoadingEnabled() {
        initialize();
        return scrollLoadingEnabled;
    }
}
