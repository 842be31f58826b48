/*
 * Replaces each coordinate with twice its distance from 0.5, folding every quadrant outward; for
 * example, (0.25, 0.9) reads (0.5, 0.8). The condition marks quadrants whose offsets share a sign.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Four quadrants folded outward from the centre.
 */
public class FilterMirrorFive extends MirrorFilterBase {

    public FilterMirrorFive() {
        super(1, 1);
        name = "FilterMirror5";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("s=abs(s-0.5)*2.0; t=abs(t-0.5)*2.0;\n", "(textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)>0.0");
        return super.buildFragmentSource();
    }
}
