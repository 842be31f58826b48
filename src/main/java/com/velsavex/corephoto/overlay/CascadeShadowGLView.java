/*
 * Draws the effect overlay several times, each copy in a viewport inset further from the edges, so
 * the copies stack as shrinking frames. The number of copies and the inset step come from the
 * MirrorSpec found in setOperation, with setCascadeCount as a lower bound. updateCascadeSplits
 * recomputes them when the spec changes and on every size change. preDraw draws nothing until both
 * an effect overlay and a mirror spec exist.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.mirror.MirrorSpec;
import com.velsavex.corephoto.render.editor.CameraGLView;

public class CascadeShadowGLView extends CameraGLView {
    private int cascadeOffsetX;
    private int cascadeOffsetY;
    /**
     * Starts at 1, so before any spec arrives preDraw would draw a single full-size copy.
     */
    private int cascadeCount = 1;

    public CascadeShadowGLView(Context context, PhotoListener callback) {
        super(context, callback);
    }
    private void drawCascade() {
        effectOverlay.setRotation(this.cameraRotation);
        effectOverlay.draw();
    }

    // draws the effect once per cascade, each in a smaller inset viewport
    @Override
    protected synchronized void preDraw(){
        if(effectOverlay != null && mirrorSource != null) {
            for (int i = 0; i < cascadeCount; i++) {
                // Copy i is inset by i offsets on each side: with viewWidth 1000 and
                // cascadeOffsetX 100, copy 2 starts at x 200 and is 1000 - 400 = 600 wide. Copies
                // whose width or height would reach zero are skipped.
                int newViewWidth = (int) viewWidth - (cascadeOffsetX * i * 2);
                int newViewHeight = (int) viewHeight - (cascadeOffsetY * i * 2);
                if (newViewWidth > 0 && newViewHeight > 0) {
                    GLES20.glViewport(cascadeOffsetX * i, cascadeOffsetY * i, newViewWidth, newViewHeight);

                    drawCascade();
                }
            }
        }
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        updateCascadeSplits();
    }

    public synchronized void updateCascadeSplits() {
        if (mirrorSource != null) {
            // The count is the larger of the spec's variant and cascadeCountMin.
            cascadeCount = mirrorSource.getVariant() > cascadeCountMin ? mirrorSource.getVariant() : cascadeCountMin;
            // Up to four copies, each step insets by 10% of the view. Above four, the step shrinks
            // to 0.4 / count: with 8 copies and width 1000 the step is 50 px, so the last copy is
            // 1000 - 700 = 300 wide.
            float diff = cascadeCount > 4 ? .4f / cascadeCount : .1f;
            cascadeOffsetY = (int) (viewHeight * diff);
            cascadeOffsetX = (int) (viewWidth * diff);
        }
    }

    /**
     * Lower bound for the copy count; getCascadeCount returns this bound, not the computed
     * cascadeCount.
     */
    private int cascadeCountMin = 1;

    public int getCascadeCount() {
        return cascadeCountMin;
    }

    public void setCascadeCount(int count) {
        this.cascadeCountMin = count;
    }

    @Override
    public void setOperation(Operation ... operations) {
        for (Operation op : operations) {
            if (op instanceof MirrorSpec) {
                // Offsets are recomputed only for a spec object different from the current one.
                // The loop stops at the first such spec, and every operation is still passed on to
                // super.
                if (mirrorSource == null || mirrorSource != op) {
                    mirrorSource = (MirrorSpec) op;
                    updateCascadeSplits();
                    break;
                }
            }
        }
        super.setOperation(operations);
    }
    private MirrorSpec mirrorSource;

}
