/*
 * Wraps s at 0.5 so the two halves sample the same range; for example, s=0.8 reads 0.3. The
 * right-half test is passed as the condition.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Two copies side by side.
 */
public class FilterMirrorFourteen extends MirrorFilterBase {

    public FilterMirrorFourteen() {
        super(1, 2);
        name = "FilterMirror14";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("s=mod(s,0.5);\n", "textureCoordinate.s>0.5");
        return super.buildFragmentSource();
    }
}
