package com.velsavex.corephoto.overlay.operation;

import android.graphics.Bitmap;

/**
 * One rendering step (effect, mirror layout, shape mask, frame, background source, menu entry)
 * consumed by the filters. Implementers use one of two name sets; each pair is chained both ways,
 * so an implementer must override one name of every pair.
 */
public interface Operation {

    /** Label under the thumbnail, null for icon only. */
    default String getLabel() { return getName(); }

    /**
     * Each pair calls itself through the other. If neither name is overridden, the call recurses
     * until StackOverflowError.
     */
    default String getName() { return getLabel(); }

    /** Asset path of the menu thumbnail. */
    default String getThumbPath() { return getThumbnailPath(); }

    default String getThumbnailPath() { return getThumbPath(); }

    /**
     * Falls back through the thumbnail path, so an operation with only a thumbnail still has an
     * image.
     */
    default String getImagePath() { return getThumbPath(); }

    /** Thumbnail when there is no path. */
    default Bitmap getThumbBitmap() { return getThumbnailBitmap(); }

    default Bitmap getThumbnailBitmap() { return getThumbBitmap(); }

    default Bitmap getBitmap() { return getThumbBitmap(); }

    /** GLSL global declarations added to the filter shader, null for none. */
    default String getHint() { return getShaderDeclarations(); }

    default String getShaderDeclarations() { return getHint(); }

    /** GLSL statements put at ShaderSnippets.EFFECT_PLACEHOLDER inside main(). */
    default String getShaderSnippet() { return getShaderCode(); }

    default String getShaderCode() { return getShaderSnippet(); }

    /** Texture asset paths, loaded at units getTextureIndex()+i. */
    default String[] getTexturePaths() { return getPaths(); }

    default String[] getPaths() { return getTexturePaths(); }

    /** Texture unit of the first texture (sampler "inputImageTexture"+index). */
    default int getTextureIndex() { return getTextureCount(); }

    default int getTextureCount() { return getTextureIndex(); }

    /** Menu id; only menu items have one. */
    default int getId() { return -1; }
}
