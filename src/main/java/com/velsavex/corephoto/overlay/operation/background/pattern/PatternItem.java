/*
 * A ColorSource entry whose one asset path is both the menu thumbnail and the single texture at
 * index 0, with no label, bitmap or shader code. Only the short name of each Operation pair is
 * overridden, so getThumbnailPath and getPaths reach path through the interface defaults.
 */
package com.velsavex.corephoto.overlay.operation.background.pattern;

import android.graphics.Bitmap;

import com.velsavex.corephoto.render.operation.background.color.ColorSource;

/**
 * A tiled background pattern; the asset is both the thumbnail and the texture.
 */
public class PatternItem implements ColorSource {
    private String path;

    public PatternItem(String path) {
        this.path = path;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return path;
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
        return new String[]{path};
    }

    @Override
    public int getTextureIndex() {
        return 0;
    }
}
