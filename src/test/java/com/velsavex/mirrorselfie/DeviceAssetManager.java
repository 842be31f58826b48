package com.velsavex.mirrorselfie;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Robolectric's AssetManager.list(folder) lists every file below the folder ("b/1.png"); a device
 * lists the folder's own entries ("b"). This shadow gives the device's answer.
 */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class DeviceAssetManager extends ShadowArscAssetManager14 {
    /**
     * Replaces the native list call, so every list(folder) on API 34 and up returns only the
     * folder's own entries.
     */
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager10.nativeList(ptr, path);
        // A path with no entries still gives null, as the underlying call does.
        if (all == null) return null;
        Set<String> own = new LinkedHashSet<>();
        // Keeps the first path segment, and the set drops repeats in first-seen order: "b/1.png"
        // and "b/2.png" both give one "b".
        for (String name : all) own.add(name.split("/")[0]);
        return own.toArray(new String[0]);
    }
}
