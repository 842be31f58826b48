package com.velsavex.corephoto.overlay.filter.sticker;

import com.velsavex.corephoto.gl.filter.base.BaseFilter;

/**
 * The photo drawn at each cascade step.
 */
public class CascadePhoto extends BaseFilter {
    public CascadePhoto(String path, int unit) {
        // Adds nothing to BaseFilter's drawing; only the path and texture unit are passed on.
        super(path, unit);
    }
}
