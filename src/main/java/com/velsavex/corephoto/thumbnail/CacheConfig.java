package com.velsavex.corephoto.thumbnail;

import android.content.Context;

/**
 * Settings of a thumbnail memory cache: its name and its share of the heap.
 */
public class CacheConfig {
    final String name;
    final float memoryPercent;

    private CacheConfig(String name, float memoryPercent) {
        this.name = name;
        this.memoryPercent = memoryPercent;
    }

    /**
     * Memory cache size in kilobytes.
     */
    int getMemorySizeKb() {
        // With a share of 0.1 and a 64 MB heap this is 0.1 * 67108864 / 1024 = 6554 KB; the floor
        // of 1 keeps LruCache from rejecting a size of 0.
        return Math.max(1, Math.round(memoryPercent * Runtime.getRuntime().maxMemory() / 1024));
    }

    public static class CacheConfigBuilder {
        private final String uniqueName;
        /**
         * The default is a tenth of the maximum heap.
         */
        private float memoryPercent = 0.1f;

        public CacheConfigBuilder(Context context, String uniqueName) {
            this.uniqueName = uniqueName;
        }

        /**
         * Share of the maximum heap given to the memory cache, e.g. 0.25f.
         */
        public CacheConfigBuilder setMemoryPercent(float percent) {
            memoryPercent = percent;
            return this;
        }

        CacheConfig build() {
            return new CacheConfig(uniqueName, memoryPercent);
        }
    }
}
