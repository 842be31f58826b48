/*
 * Wraps s at 0.5, then reflects values above 0.25, so each half holds a mirrored pair. For
 * example, s=0.4 and s=0.1 both read 0.1. The condition marks s>0.5.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Four columns, each pair mirrored about its seam.
 */
public class FilterMirrorSeventeen extends MirrorFilterBase {

    public FilterMirrorSeventeen() {
        super(1, 4);
        name = "FilterMirror17";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("s=mod(s,0.5);\nif(s>0.25){s=0.5-s;}\n", "textureCoordinate.s>0.5");
        return super.buildFragmentSource();
    }
}
