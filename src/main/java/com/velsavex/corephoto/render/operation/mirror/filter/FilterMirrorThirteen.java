/*
 * Wraps both coordinates at 0.5, which tiles the same quarter two by two; for example, (0.7, 0.2)
 * reads (0.2, 0.2). The condition marks cells whose offsets differ in sign.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Two by two copies.
 */
public class FilterMirrorThirteen extends MirrorFilterBase {

    public FilterMirrorThirteen() {
        super(2, 2);
        name = "FilterMirror13";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("s=mod(s,0.5); t=mod(t,0.5);\n", "(textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0");
        return super.buildFragmentSource();
    }
}
