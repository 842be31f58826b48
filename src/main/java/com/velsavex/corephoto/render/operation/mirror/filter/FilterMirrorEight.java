/*
 * Repeats s every third of the width without rescaling, so s=0.8 samples about 0.133. overlayBody
 * receives the middle-column test as its condition.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Three copies side by side.
 */
public class FilterMirrorEight extends MirrorFilterBase {

    public FilterMirrorEight() {
        super(1, 3);
        name = "FilterMirror8";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("s=mod(s,0.3333);\n", "textureCoordinate.s>0.3333&&textureCoordinate.s<0.6666");
        return super.buildFragmentSource();
    }
}
