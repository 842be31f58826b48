package com.velsavex.corephoto.render.filter.blur;

import com.velsavex.corephoto.gl.filter.base.BaseFilter;

/**
 * The main photo layer, drawn into the view's framebuffer.
 */
public class EffectFilter extends BaseFilter {
    public EffectFilter(String path, int unit) {
        super(path, unit);
    }

    /** Marks it the primary photo layer: it loads again at the next draw. */
    public void setPrimary() {
        // Only invalidates. Nothing on this object itself records that it is primary.
        invalidate();
    }
}
