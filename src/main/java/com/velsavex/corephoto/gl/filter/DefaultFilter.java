/*
 * An Overlay with no image path whose release does nothing, tagged with FilterMarker.
 */
package com.velsavex.corephoto.gl.filter;

import com.velsavex.corephoto.gl.filter.base.Overlay;

public class DefaultFilter extends Overlay implements FilterMarker{
    public DefaultFilter(){
        super("", -1, -1);
    }

    @Override
    public void release() {
    }
}
