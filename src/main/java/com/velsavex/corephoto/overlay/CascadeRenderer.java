/*
 * Draws the camera feed through a FilterPass several times, each copy in a smaller viewport
 * centered in the view. setCascadeCount works out the padding from the view size at call time.
 * preDraw, synchronized with it, insets each level by that padding and skips levels that would
 * have no width or height.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.CameraGLView;
import com.velsavex.corephoto.overlay.filter.pass.FilterPass;
import com.velsavex.corephoto.overlay.listener.PhotoListener;

public class CascadeRenderer extends CameraGLView {
    private int cascadeCount;
    private int vPadding;
    private int hPadding;

    public CascadeRenderer(Context context, PhotoListener callback) {
        super(context, callback);

        // The blur level is fixed at 0.2 rather than read from preferences.
        splitV = 0.2f;

        cascadeCount = 1;
        vPadding = hPadding = 0;
    }

    @Override
    protected void initGl() {
        this.effectOverlay = new FilterPass();
        super.initGl();
    }

    public synchronized void setCascadeCount(int count) {
        this.cascadeCount = count;
        // The padding fraction is 0.1 for up to 4 levels and 0.4/count above that; 8 levels on a
        // 1000x2000 view give 0.05, so hPadding is 50 and vPadding is 100.
        float caf = count > 4 ? 0.4f/count : 0.1f;
        this.vPadding = (int)(this.viewHeight * caf);
        this.hPadding = (int)(caf * this.viewWidth);
        Logger.debug("CameraGLSV", "updateCascadeCount() cascadeCount：" + count + " surHeight:" + this.viewHeight
                + " surWidth:" + this.viewWidth + " vPadding:" + this.vPadding + " hPadding:" + this.hPadding);
    }

    @Override
    protected synchronized void preDraw() {
        // Nothing draws until the camera texture exists.
        if (cameraTexture != null) {
            ((FilterPass) effectOverlay).setDeltaH(splitV * 30.0f / viewWidth);
            ((FilterPass) effectOverlay).setDeltaV(splitV * 30.0f / viewHeight);
            effectOverlay.setRotation(cameraRotation);

            // Each cascade level is drawn into a smaller, centered viewport
            for (int i = 0; i < cascadeCount; i++) {
                // Level i is inset by i paddings on each side: with hPadding 100 on a 1000-wide
                // view, level 3 is 400 wide starting at x 300.
                int currentViewWidth = (int) viewWidth - hPadding * i * 2;
                int currentViewHeight = (int) viewHeight - vPadding * i * 2;

                if (currentViewWidth > 0 && currentViewHeight > 0) {
                    GLES20.glViewport(hPadding * i, vPadding * i, currentViewWidth, currentViewHeight);
                    effectOverlay.render();
                }
            }
        }
    }

    public int getCascadeCount() {
        return cascadeCount;
    }
}
