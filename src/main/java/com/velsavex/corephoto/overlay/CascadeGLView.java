/*
 * Draws a base layer through a TextureOverlayFilter, then repeats the first base overlay
 * cascadeCount times in nested viewports, each smaller than the last by a fixed padding, and ends
 * with a full-size pass-through pass. setCascadeCount derives the paddings from the current view
 * size, and preDraw reads them under the same lock. Operations reach the GL thread through
 * queueEvent, and the busy layer stays visible until they are set.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.gl.filter.PassThroughFilter;
import com.velsavex.corephoto.gl.filter.TextureOverlayFilter;
import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.overlay.filter.sticker.CascadePhoto;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;

public class CascadeGLView extends OverlayGLSurfaceView {

    /**
     * Final full-viewport pass; setOperation gives it the second operation.
     */
    private BaseFilter2 lightPass;

    private int cascadeCount = 1;
    private int vPadding = 0;
    private int hPadding = 0;

    public CascadeGLView(Context context, PhotoListener callback) {
        super(context, callback);
    }

    @Override
    public void initGl() {
        renderChain = new TextureOverlayFilter();
        renderChain.init();
        super.initGl();
        lightPass = new PassThroughFilter();
        lightPass.init();
    }

    public synchronized void setCascadeCount(int cascadeCount) {
        this.cascadeCount = cascadeCount;
        // Example: a count of 3 gives ratio 0.1, so a 1000x800 view gets hPadding 100 and vPadding
        // 80; a count of 8 gives 0.05, so 50 and 40. Above 4 the ratio shrinks so the innermost
        // copy, at step count-1, keeps more than a fifth of each side; up to 4 it keeps at least
        // 40%.
        float ratio = 0.1f;
        if (cascadeCount > 4) {
            ratio = 0.4f / cascadeCount;
        }
        // The paddings use the view size as it is when this is called.
        vPadding = (int) (ratio * viewHeight);
        hPadding = (int) (ratio * viewWidth);
        Logger.debug("CmGLSV", "updateCascadeCount() cascadeCount" + "：" + cascadeCount
                + " surHeight:" + viewHeight
                + " surWidth:" + viewWidth
                + " vPadding:" + vPadding
                + " hPadding:" + hPadding);
    }

    @Override
    public void applyOperation(Operation operation, int color) {
        // A null operation sets the plain colour; a real operation is applied on the GL
        // thread while the busy layer is shown.
        if (operation == null) {
            renderChain.setColor(color);
            requestRender();
        } else {
            callback.showBusyLayer();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderChain.setOperations(new Operation[]{operation});
                    requestRender();
                    callback.hideBusyLayer();
                }
            });
        }
    }

    @Override
    public void addBaseOverlays(String... paths) {
        if (paths != null) {
            CascadePhoto effect;
            for (String path : paths) {
                // Each path becomes a CascadePhoto with a second argument of 0 and is appended
                // after any overlays already in the list.
                effect = new CascadePhoto(path, 0);
                overlays.add(effect);
            }
            // preDraw draws only the list's first entry, so later paths are stored but not
            // cascaded.
            effectOverlay = (BaseFilter2) overlays.get(0);
        }
    }

    @Override
    protected synchronized void preDraw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);

        renderChain.draw();
        for (int i = 0; i < cascadeCount; i++) {
            // Step i insets every edge by i paddings: with hPadding 100 on a 1000-wide view, step
            // 2 starts at x 200 and is 600 wide.
            GLES20.glViewport(i * hPadding, i * vPadding, (int) viewWidth - hPadding * i * 2, (int) viewHeight - i * vPadding * 2);
            effectOverlay.draw();
        }

        //light pass
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        lightPass.draw();
    }

    @Override
    protected void resizeOverlays() {
        super.resizeOverlays();
        renderChain.setViewSize((float) (int) viewWidth, (float) (int) viewHeight);
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    @Override
    public float getSplitV() {
        // splitV is stored as the render chain's opacity; the cast holds because initGl assigns a
        // TextureOverlayFilter.
        return ((TextureOverlayFilter) renderChain).getOpacity();
    }

    @Override
    public void setOperation(final Operation... operations) {
        callback.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The first operation goes to the cascaded overlay and the second to lightPass;
                // the busy layer is hidden only when all three values are non-null.
                if (effectOverlay != null && lightPass != null && operations != null) {
                    effectOverlay.setOperations(new Operation[]{operations[0]});
                    lightPass.setOperations(new Operation[]{operations[1]});
                    requestRender();
                    callback.hideBusyLayer();
                }
            }
        });
    }

    @Override
    public void setSplitV(float val) {
        splitV = val;
        ((TextureOverlayFilter) renderChain).setOpacity(val);
    }
}
