package com.velsavex.corephoto.filter.effect;

import android.content.Context;

/**
 * A photo slot of the frame editor: id, slot count, placeholder state and border colour.
 */
public class BorderOverlay extends CropZoomFilter {
    /**
     * These are plain stored values. Nothing here checks them against each other, for example id
     * against totalCount.
     */
    private int id;
    private int totalCount;
    private boolean placeholder;
    private int borderColor;

    public BorderOverlay(Context context, String path, int sampleMode) {
        super(context, path, sampleMode);
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getTotalCount() { return totalCount; }

    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }

    public boolean isPlaceholder() { return placeholder; }

    public void setPlaceholder(boolean placeholder) { this.placeholder = placeholder; }

    /** true: the image is loaded again at the next draw. */
    public void setNeedsReload(boolean needsReload) {
        // false never clears dirty, so a reload that is already pending still happens.
        if (needsReload) dirty = true;
    }

    public int getBorderColor() { return borderColor; }

    public void setBorderColor(int borderColor) { this.borderColor = borderColor; }
}
