/*
 * Hands overlayBody an empty fold and a null condition, so coordinates are left unchanged before
 * the superclass builds the fragment source.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Whole frame, no fold.
 */
public class FilterMirrorOne extends MirrorFilterBase {

    public FilterMirrorOne() {
        super(1, 1);
        name = "FilterMirror1";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("", null);
        return super.buildFragmentSource();
    }
}
