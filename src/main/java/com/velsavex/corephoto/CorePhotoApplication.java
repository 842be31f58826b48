package com.velsavex.corephoto;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Resources;

import com.velsavex.corephoto.util.AppUtils;

/**
 * Application base: sets up the shared utilities and answers screen and memory questions for
 * the screens (all static, each taking any Context).
 */
public class CorePhotoApplication extends Application {
    private static final int SMALL_MEM_CLASS = 96, LARGE_MEM_CLASS = 192;
    /**
     * Volatile because the static readers may run on any thread. It is only ever raised, never
     * reset, for the process's lifetime.
     */
    private static volatile int trimLevel;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.getInstance(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only levels that mean memory is getting short make the screens economise.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            // Keeping the maximum means a later, milder trim request never lowers the recorded
            // level.
            trimLevel = Math.max(trimLevel, level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // TRIM_MEMORY_COMPLETE is the highest trim level, so it overrides any level recorded
        // before.
        trimLevel = ComponentCallbacks2.TRIM_MEMORY_COMPLETE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no navigation_bar_height dimension.
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    private static int getMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager, 96 is assumed, which falls in the medium tier: 96 is not
        // below SMALL_MEM_CLASS.
        return am != null ? am.getMemoryClass() : SMALL_MEM_CLASS;
    }

    /**
     * The three memory tiers exclude each other: large from 192 MB of heap, small under 96 MB.
     */
    public static boolean isLargeMem(Context context) {
        return getMemoryClass(context) >= LARGE_MEM_CLASS;
    }

    public static boolean isMediumMem(Context context) {
        int memClass = getMemoryClass(context);
        return memClass >= SMALL_MEM_CLASS && memClass < LARGE_MEM_CLASS;
    }

    public static boolean isSmallMem(Context context) {
        return getMemoryClass(context) < SMALL_MEM_CLASS;
    }

    /**
     * True when the app should economise: a small-memory device, or the system has asked to trim.
     */
    public static boolean isTrimMem(Context context) {
        // Once any qualifying trim or low-memory call has arrived, this stays true.
        return trimLevel > 0 || isSmallMem(context);
    }

    public static boolean isInLowMem(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // This is the system-wide low-memory flag at this moment, unlike trimLevel, which only
        // records callbacks.
        return memoryInfo.lowMemory;
    }
}
