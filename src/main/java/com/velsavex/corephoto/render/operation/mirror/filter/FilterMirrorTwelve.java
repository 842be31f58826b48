/*
 * Folds t<0.5 across the middle and then subtracts 0.5, so t=0.1 and t=0.9 both read 0.4. The
 * condition marks the t<0.5 half.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Bottom half mirrors the top.
 */
public class FilterMirrorTwelve extends MirrorFilterBase {

    public FilterMirrorTwelve() {
        super(2, 1);
        name = "FilterMirror12";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("if(t<0.5){t=1.0-t;}\nt=t-0.5;\n", "textureCoordinate.t<0.5");
        return super.buildFragmentSource();
    }
}
