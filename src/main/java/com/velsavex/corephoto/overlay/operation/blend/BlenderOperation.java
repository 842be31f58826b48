/*
 * Base for blender menu entries: it holds the name and derives the thumbnail path, with no bitmap,
 * declarations or textures. It overrides the long name of each pair, so getLabel and getThumbPath
 * resolve here through Operation's defaults.
 */
package com.velsavex.corephoto.overlay.operation.blend;

import android.graphics.Bitmap;

import com.velsavex.corephoto.overlay.operation.Operation;

/**
 * A blender: its name is also the stem of its thumbnail, thumbs/blenders/NAME.jpg.
 */
public abstract class BlenderOperation implements Operation {
    protected String name;

    public BlenderOperation(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getThumbnailPath() {
        return "thumbs/blenders/" + name + ".jpg";
    }

    @Override
    public Bitmap getThumbnailBitmap() {
        return null;
    }

    @Override
    public String getShaderDeclarations() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public int getTextureCount() {
        return 0;
    }
}
