/*
 * Wraps s with period 0.6666 and reflects the part above 0.3333, which reverses the middle column.
 * For example, s=0.5 reads about 0.1666 and s=0.9 reads about 0.2334.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Three columns, the middle one mirrored.
 */
public class FilterMirrorNine extends MirrorFilterBase {

    public FilterMirrorNine() {
        super(1, 3);
        name = "FilterMirror9";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("s=mod(s,0.6666);\nif(s>0.3333){s=0.6666-s;}\n", "textureCoordinate.s>0.3333&&textureCoordinate.s<0.6666");
        return super.buildFragmentSource();
    }
}
