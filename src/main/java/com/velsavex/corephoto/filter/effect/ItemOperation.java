package com.velsavex.corephoto.filter.effect;

import android.content.Context;
import android.graphics.RectF;

/**
 * A cell of a collage: its index, cell rectangle, default text and whether it can be edited.
 */
public class ItemOperation extends CropZoomFilter {
    private String defaultText;
    /**
     * A new cell is editable until setEditable(false) is called.
     */
    private boolean editable = true;
    private RectF viewPort;

    public ItemOperation(Context context, String path, int sampleMode) {
        super(context, path, sampleMode);
    }

    public void setIndex(int index) {
        // The index is kept as the cell index, so getIndex and getCellIndex always agree.
        setCellIndex(index);
    }

    public int getIndex() {
        return getCellIndex();
    }

    /** A cell of a collage layout (as opposed to a free photo). */
    public boolean isCollage() {
        // This depends only on the viewport. setViewPort(null) turns the cell back into a free
        // photo.
        return viewPort != null;
    }

    public String getDefaultText() { return defaultText; }

    public void setDefaultText(String defaultText) { this.defaultText = defaultText; }

    public boolean isEditable() { return editable; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public RectF getViewPort() { return viewPort; }

    /** The cell rectangle. */
    public void setViewPort(RectF viewPort) {
        this.viewPort = viewPort;
    }
}
