package com.velsavex.corephoto.render.operation.background.image;

import com.velsavex.corephoto.overlay.operation.Operation;

/**
 * A background image; when proportional, getTexturePaths()[0] is a file decoded, blurred and drawn
 * keeping its aspect ratio, else an asset drawn stretched.
 */
public interface ProportionalSource extends Operation {

    /**
     * True exactly when the texture path is a file rather than a preset asset.
     */
    boolean isProportional();
}
