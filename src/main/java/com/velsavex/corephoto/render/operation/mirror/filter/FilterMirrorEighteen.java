/*
 * Repeats t every third of the height using mod, so t=0.5 samples about 0.167. overlayBody
 * receives the middle-row test as its condition.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Three copies stacked.
 */
public class FilterMirrorEighteen extends MirrorFilterBase {

    public FilterMirrorEighteen() {
        super(3, 1);
        name = "FilterMirror18";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("t=mod(t,0.3333);\n", "textureCoordinate.t>0.3333&&textureCoordinate.t<0.6666");
        return super.buildFragmentSource();
    }
}
