/*
 * Inside a disc of radius 0.3 around the centre, s is reflected; for example, (0.6, 0.5) reads
 * (0.4, 0.5). Outside the disc coordinates pass through unchanged, and the condition repeats the
 * disc test.
 */
package com.velsavex.corephoto.render.operation.mirror.filter;

import com.velsavex.corephoto.filter.mirror.MirrorFilterBase;

/**
 * Centre disc mirrored left to right inside the plain frame.
 */
public class FilterMirrorSixteen extends MirrorFilterBase {

    public FilterMirrorSixteen() {
        super(1, 1);
        name = "FilterMirror16";
    }

    @Override
    public String buildFragmentSource() {
        fragmentBody = overlayBody("if(length(textureCoordinate-vec2(0.5))<0.3){s=1.0-s;}\n", "length(textureCoordinate-vec2(0.5))<0.3");
        return super.buildFragmentSource();
    }
}
