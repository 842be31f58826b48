/*
 * Wraps t with period 0.6666 and reflects the part above 0.3333, which reverses the middle row.
 * For example, t=0.4 reads about 0.2666 and t=0.8 about 0.1334. The condition marks that row.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Three rows, the middle one mirrored.
 */
public class FilterMirrorTen extends MirrorFilterBase {

    public FilterMirrorTen() {
        super(3, 1);
        name = "FilterMirror10";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("t=mod(t,0.6666);\nif(t>0.3333){t=0.6666-t;}\n", "textureCoordinate.t>0.3333&&textureCoordinate.t<0.6666");
        return super.buildFragmentSource();
    }
}
