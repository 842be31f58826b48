/*
 * Where t>0.5 both coordinates are reflected, which turns that half 180 degrees; for example,
 * (0.3, 0.8) reads (0.7, 0.2). The condition marks that same half.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Top half turned 180 degrees.
 */
public class FilterMirrorSeven extends MirrorFilterBase {

    public FilterMirrorSeven() {
        super(2, 1);
        name = "FilterMirror7";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("if(t>0.5){t=1.0-t; s=1.0-s;}\n", "textureCoordinate.t>0.5");
        return super.buildFragmentSource();
    }
}
