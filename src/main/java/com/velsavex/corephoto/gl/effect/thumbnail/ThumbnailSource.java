package com.velsavex.corephoto.gl.effect.thumbnail;

import com.velsavex.corephoto.overlay.operation.Operation;

/**
 * An operation whose template holds stencil masks (picture-in-picture).
 */
public interface ThumbnailSource extends Operation {

    /** Number of stencil masks in the template. */
    default int getType() { return getMaskCount(); }

    /**
     * Each default calls the other. An implementation has to override at least one of them, or the
     * calls recurse until the stack overflows.
     */
    default int getMaskCount() { return getType(); }

    void setState(int state);
}
