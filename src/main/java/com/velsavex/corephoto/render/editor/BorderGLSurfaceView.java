package com.velsavex.corephoto.render.editor;

import android.content.Context;

import com.velsavex.corephoto.filter.effect.RotateAnimFilter;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay view of the collage and frame editors: cell border width and radius, and the stroke of
 * the selection frame.
 */
public class BorderGLSurfaceView extends OverlayGLSurfaceView {
    /** Border as a fraction of the view. */
    protected float borderWidth;
    protected float borderRadius;
    /** Selection stroke in px. */
    protected float strokePx;

    public BorderGLSurfaceView(Context context, PhotoListener listener) {
        super(context, listener);
        // This is 3 dp in pixels. For example, density 2.75 gives 8.25 px.
        strokePx = 3 * context.getResources().getDisplayMetrics().density;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        requestRender();
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        requestRender();
    }

    /**
     * With no layers, this and isAllOverlaysFilled both return true.
     */
    public boolean isAllOverlaysEmpty() {
        return getNumOfEmptyOverlays() == overlays.size();
    }

    public boolean isAllOverlaysFilled() {
        return getNumOfEmptyOverlays() == 0;
    }

    /** The blurred-background items made from the photos of the cells. */
    public List<Operation> getBlurBgOps() {
        List<Operation> ops = new ArrayList<>();
        for (Overlay overlay : overlays) {
            // Only RotateAnimFilter layers with a thumbnail count; the others are skipped.
            if (overlay instanceof RotateAnimFilter && ((RotateAnimFilter) overlay).getThumbnail() != null) {
                ops.add(((RotateAnimFilter) overlay).getThumbnail());
            }
        }
        return ops;
    }
}
