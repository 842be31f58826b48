/*
 * Where s>0.5 both coordinates are reflected, which turns that half 180 degrees; for example,
 * (0.8, 0.3) reads (0.2, 0.7). The condition marks the s>0.5 half.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Right half turned 180 degrees.
 */
public class FilterMirrorSix extends MirrorFilterBase {

    public FilterMirrorSix() {
        super(1, 2);
        name = "FilterMirror6";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("if(s>0.5){s=1.0-s; t=1.0-t;}\n", "textureCoordinate.s>0.5");
        return super.buildFragmentSource();
    }
}
