/*
 * Wraps t at 0.5 so both halves sample the same range; for example, t=0.7 reads 0.2. The condition
 * passed marks t>0.5.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Two copies stacked.
 */
public class FilterMirrorFifteen extends MirrorFilterBase {

    public FilterMirrorFifteen() {
        super(2, 1);
        name = "FilterMirror15";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("t=mod(t,0.5);\n", "textureCoordinate.t>0.5");
        return super.buildFragmentSource();
    }
}
