/*
 * Sizes the photo to cover its clip box and centres it there; a double tap toggles a 1.5x zoom.
 */
package com.velsavex.corephoto.render.filter.layer;

import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import com.velsavex.corephoto.gl.filter.base.BaseFilter;

/**
 * Picture-in-picture foreground photo, fitted to cover the clip box (surface px) of its mask.
 */
public class OverlayLayer extends BaseFilter {
    private RectF clipRect;
    private boolean zoomed;

    public OverlayLayer(String path, int unit) {
        super(path, unit);
    }

    public void setClipRect(RectF clipRect) {
        this.clipRect = clipRect;
        updateSize();
    }

    @Override
    protected void updateSize() {
        // With no box, or an empty one, the base sizing applies.
        if (clipRect == null || clipRect.isEmpty()) {
            super.updateSize();
            return;
        }
        if (imageWidth > 0 && imageHeight > 0) {
            // Example: a 400x400 photo in a 200x100 box gives s = 0.5, so 200x200; box centre
            // (300, 400) in a 1000x800 view gives translation (-200, 0).
            float s = Math.max(clipRect.width() / imageWidth, clipRect.height() / imageHeight);
            setWidth(imageWidth * s);
            setHeight(imageHeight * s);
        }
        translateX = clipRect.centerX() - viewWidth / 2;
        translateY = clipRect.centerY() - viewHeight / 2;
    }

    /** Zooms in by half, or back. */
    public void handleDoubleTap(GLSurfaceView view) {
        zoomed = !zoomed;
        scaleX = scaleY = zoomed ? 1.5f : 1f;
        view.requestRender();
    }
}
