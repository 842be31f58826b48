/*
 * Base filter on the image at path with the given index, filled with white.
 */
package com.velsavex.corephoto.filter.blur;

import android.graphics.Color;

import com.velsavex.corephoto.gl.filter.base.BaseFilter;

public class TintFilter extends BaseFilter {

    public TintFilter(String path, int index) {
        super(path, 0, index, 1);
        setFillColor(Color.WHITE);
    }

}
