/*
 * Reflects the far half of each axis and doubles it, so the centre reads 1.0; for example, (0.75,
 * 0.25) reads (0.5, 0.5). The condition marks quadrants whose offsets differ in sign.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Four quadrants folded toward the corners.
 */
public class FilterMirrorFour extends MirrorFilterBase {

    public FilterMirrorFour() {
        super(1, 1);
        name = "FilterMirror4";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("if(s>0.5){s=1.0-s;}\nif(t>0.5){t=1.0-t;}\ns=s*2.0; t=t*2.0;\n", "(textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0");
        return super.buildFragmentSource();
    }
}
