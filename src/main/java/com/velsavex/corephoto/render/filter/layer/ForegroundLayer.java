package com.velsavex.corephoto.render.filter.layer;

import android.graphics.RectF;

import com.velsavex.corephoto.gl.filter.base.SimpleFilter;

/**
 * Live camera picture of the picture-in-picture camera, drawn inside a clip box (surface px).
 */
public class ForegroundLayer extends SimpleFilter {

    public void setClipRect(RectF clipRect) {
        // A null or empty clip turns vertex coords off, so the picture fills the surface and the
        // size fields keep their old values.
        useVertexCoords = clipRect != null && !clipRect.isEmpty();
        if (!useVertexCoords) return;
        setWidth(clipRect.width());
        setHeight(clipRect.height());
        // Translation is measured from the view centre. For example, a clip centred at x = 300 in
        // a 1080 wide view gives translateX = -240.
        translateX = clipRect.centerX() - viewWidth / 2;
        translateY = clipRect.centerY() - viewHeight / 2;
    }
}
