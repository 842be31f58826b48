package com.velsavex.corephoto.render.filter.layer;

import com.velsavex.corephoto.gl.filter.base.BaseFilter;

/**
 * Template / frame image over the whole surface, alpha blended.
 */
public class SolidLayer extends BaseFilter {
    public SolidLayer() {
        // The null path means no file is read here. With vertex coords off the layer spans the
        // surface.
        super(null, 0);
        useVertexCoords = false;
    }
}
