/*
 * Folds s<0.5 across the middle and then subtracts 0.5, so s=0.2 and s=0.8 both sample 0.3. The
 * condition marks the left half.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Left half mirrors the right.
 */
public class FilterMirrorEleven extends MirrorFilterBase {

    public FilterMirrorEleven() {
        super(1, 2);
        name = "FilterMirror11";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("if(s<0.5){s=1.0-s;}\ns=s-0.5;\n", "textureCoordinate.s<0.5");
        return super.buildFragmentSource();
    }
}
