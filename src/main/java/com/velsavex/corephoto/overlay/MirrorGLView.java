/*
 * Draws the first overlay image fitted to cover one cell of a grid taken from a MirrorSpec,
 * optionally repeated in cascaded, inset viewports. setOperation picks up the spec; addOverlays,
 * size changes and a new spec mark the layout dirty. drawMirror recomputes the visible fraction
 * and pan limits lazily, then passes pan and display size to effectOverlay. A drag that hits no
 * other overlay is routed to a placeholder overlay, and its movement shifts the pan from the
 * values saved when the drag started.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.FlatFilter;
import com.velsavex.corephoto.gl.filter.DefaultFilter;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.DragEvent;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.FrameInfo;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.mirror.MirrorSpec;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;

public class MirrorGLView extends OverlayGLSurfaceView {
    private int cascades;
    private int offsetX;
    private int offsetY;

    /**
     * Placeholder returned by pickOverlay for drags on empty space; it is used for identity checks
     * in onOverlayDrag.
     */
    private Overlay mirrorOverlay = new DefaultFilter();

    private float maxPanY;
    private float maxPanX;
    private boolean needsLayout;
    private float sourceHeight;
    private float sourceWidth;
    /**
     * Fraction of the image shown per cell on each axis; pan ranges from 0 to 1 - scale.
     */
    private float scaleY;
    private float scaleX;
    private float panY;
    private float panX;
    private float dragStartY ;
    private float dragStartX;


    public MirrorGLView(Context context, PhotoListener callback) {
        super(context, callback);
        cascades = 1;
    }

    private void drawMirror() {
        updateLayout();
        effectOverlay.setPanX(panX);
        effectOverlay.setPanY(panY);
        effectOverlay.setDisplayHeight(scaleY * sourceHeight);
        effectOverlay.setDisplayWidth(scaleX * sourceWidth);
        effectOverlay.draw();
    }

    /**
     * Fits the overlay image so that it covers one mirror segment and derives
     * the visible fraction of the image (scaleX/scaleY) and the pan limits.
     */
    private void updateLayout() {
        if (needsLayout) {
            float fh = effectOverlay.getWidth();
            float fv = effectOverlay.getHeight();
            // While the image size is unknown, the layout stays dirty and is retried on the next
            // draw.
            if (fv == 0 || fh == 0)
                return;
            // The view is split into getSegmentCount columns and getDirection rows.
            sourceHeight = mirrorSource.getDirection();
            sourceWidth = mirrorSource.getSegmentCount();
            float curSegWidth = viewWidth / sourceWidth;
            float curSegHeight = viewHeight / sourceHeight;
            float segmentHeight;
            float segmentWidth;
            // Cover fit, keeping the image's aspect ratio. With cells of 500 x 800 and a 1000 x
            // 500 image, the ratio 1.6 is at least 0.5, so the fitted segment is 1600 x 800. That
            // gives scaleX 0.3125 and scaleY 1.
            if (curSegHeight >= curSegWidth) {
                if (curSegHeight / curSegWidth >= fv / fh) {
                    segmentWidth = curSegHeight * fh / fv;
                    segmentHeight = curSegHeight;
                } else {
                    segmentHeight = curSegWidth * fv / fh;
                    segmentWidth = curSegWidth;
                }
            } else {
                if (curSegWidth / curSegHeight > fh / fv) {
                    segmentHeight = curSegWidth * fv / fh;
                    segmentWidth = curSegWidth;
                } else {
                    segmentWidth = curSegHeight * fh / fv;
                    segmentHeight = curSegHeight;
                }
            }
            scaleX = curSegWidth / segmentWidth;
            scaleY = curSegHeight / segmentHeight;
            // A pan of exactly (0, 0) counts as unset and is centred. In the example, panX becomes
            // 0.34375, with maxPanX at 0.6875.
            if (panX == 0 && panY == 0)  {
                panX = (1 - scaleX) / 2;
                panY = (1 - scaleY) / 2;
            }
            maxPanX = 1 - scaleX;
            maxPanY = 1 - scaleY;
            clampPan();
            needsLayout = false;
        }
    }

    /**
     * Keeps each pan value within 0 to its maximum.
     */
    private void clampPan() {
        if (panX > maxPanX)
            panX = maxPanX;
        if (panX < 0)
            panX = 0;
        if (panY > maxPanY)
            panY = maxPanY;
        if (panY < 0)
            panY = 0;
    }

    @Override
    protected Overlay pickOverlay(Overlay o, FrameInfo fi) {
        // A touch that hit no overlay starts a pan drag, so the current pan is saved as its
        // origin.
        if (o == null) {
            o = mirrorOverlay;
            dragStartX = panX;
            dragStartY = panY;
        }
        return o;
    }

    @Override
    public void addOverlays(String... paths) {
        if (paths != null) {
            for (int i = 0;i < paths.length; i++) {
                if (paths[i] == null)
                    break;
                Logger.debug("MirrorGLSV", "addOverlays() paths[" + i + "]:" + paths[i]);
                FlatFilter o = new FlatFilter(paths[i], i);
                overlays.add(o);
            }
            if (overlays.size() > 0)
                effectOverlay = ((BaseFilter2) overlays.get(0));
            panY = 0;
            panX = 0;
            needsLayout = true;
        }
    }

    @Override
    public boolean onOverlayDrag(Overlay overlay, DragEvent de, FrameInfo fi) {
        if (overlay == mirrorOverlay) {
            float dx = de.getDeltaX();
            float dy = de.getDeltaY();
            // The drag delta, measured from the drag start, becomes a fraction of the view: 100 px
            // on a 1000 px wide view moves panX by 0.1.
            panX = dx / viewWidth + dragStartX;
            panY = dy / viewHeight + dragStartY;
            clampPan();
            requestRender();
        } else {
            super.onOverlayDrag(overlay, de, fi);
        }
        return true;
    }

    @Override
    protected void preDraw() {
        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (effectOverlay != null && mirrorSource != null) {
            // Same cascade insets as in preDraw of the cascade view; each copy lays out and draws
            // the mirrored image again.
            for (int i = 0; i < cascades; i++) {
                int w = (int) viewWidth - (offsetX * i * 2);
                int h = (int) viewHeight - (offsetY * i * 2);
                if (w > 0 && h > 0) {
                    GLES20.glViewport(offsetX * i, offsetY * i, w, h);

                    drawMirror();
                }
            }
        }
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        updateCascadeOffsets();
        // The cell size depends on the view size, so the fit is recomputed on the next draw.
        needsLayout = true;
    }

    /**
     * Returns the lower bound set by setCascadeCount, not the computed cascades.
     */
    public int getCascadeCount() {
        return cascadeCountMin;
    }

    public void updateCascadeOffsets() {
        if (mirrorSource != null) {
            cascades = mirrorSource.getVariant() > cascadeCountMin ? mirrorSource.getVariant() : cascadeCountMin;
            // Up to four copies, each step is 10% of the view; above four it is 0.4 / cascades,
            // for example 0.05 for eight.
            float diff = cascades > 4 ? .4f / cascades : .1f;
            offsetY = (int) (viewHeight * diff);
            offsetX = (int) (viewWidth * diff);
        }
    }

    private int cascadeCountMin = 1;

    public void setCascadeCount(int count) {
        this.cascadeCountMin = count;
    }

    @Override
    public void setOperation(Operation ... operations) {
        for (Operation op : operations) {
            if (op instanceof MirrorSpec) {
                // Only a different spec object marks the layout dirty and recomputes the offsets;
                // every operation still goes to super.
                if (mirrorSource == null || mirrorSource != op) {
                    needsLayout = true;
                    mirrorSource = (MirrorSpec) op;
                    updateCascadeOffsets();
                    break;
                }
            }
        }
        super.setOperation(operations);
    }
    private MirrorSpec mirrorSource;

}
