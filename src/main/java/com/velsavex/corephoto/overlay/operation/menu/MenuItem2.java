/*
 * Holds a label, thumbnail asset path and type id fixed at construction; every other Operation
 * accessor returns null or zero, so the entry carries no bitmap, hint, shader snippet or texture
 * list.
 */
package com.velsavex.corephoto.overlay.operation.menu;

import android.graphics.Bitmap;

/**
 * Immutable menu entry: label (null = icon only), thumbnail asset path and command id.
 */
public class MenuItem2 implements MenuEntry {
    private final String label;
    private final String thumbPath;
    private final int type;

    /**
     * Stores the arguments as given with no checks; the id parameter is what getType later
     * returns.
     */
    public MenuItem2(String label, String thumbAssetPath, int id) {
        this.label = label;
        this.thumbPath = thumbAssetPath;
        this.type = id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getThumbPath() {
        return thumbPath;
    }

    @Override
    public Bitmap getThumbBitmap() {
        return null;
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public String getShaderSnippet() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public int getTextureIndex() {
        return 0;
    }
}
