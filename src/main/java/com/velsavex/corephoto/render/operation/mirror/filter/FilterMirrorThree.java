/*
 * Replaces t with its distance from 0.5, so both halves fold outward from the middle row. For
 * example, t=0.2 and t=0.8 both read 0.3. The condition marks t<0.5.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Both halves fold outward from the middle row.
 */
public class FilterMirrorThree extends MirrorFilterBase {

    public FilterMirrorThree() {
        super(2, 1);
        name = "FilterMirror3";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("if(t>0.5){t=t-0.5;}else{t=0.5-t;}\n", "textureCoordinate.t<0.5");
        return super.buildFragmentSource();
    }
}
