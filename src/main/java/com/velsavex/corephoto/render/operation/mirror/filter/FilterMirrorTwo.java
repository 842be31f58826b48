/*
 * Reflects s above 0.5 back across the middle, so s=0.7 reads 0.3 and the right half repeats the
 * left reversed. The condition marks s>0.5.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Right half mirrors the left.
 */
public class FilterMirrorTwo extends MirrorFilterBase {

    public FilterMirrorTwo() {
        super(1, 2);
        name = "FilterMirror2";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("if(s>0.5){s=1.0-s;}\n", "textureCoordinate.s>0.5");
        return super.buildFragmentSource();
    }
}
