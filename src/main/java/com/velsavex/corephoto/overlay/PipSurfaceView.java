/*
 * Camera-based form of the stencil composition: initGl builds bgLayer and fgLayer and lists them
 * in layers, whose entry i-1 preDraw draws where the stencil equals i. setTemplate loads the base
 * image and mask on the GL thread only when the operation differs by reference from the last one,
 * and computeBounds then clips fgLayer to the mask region of value 2. onSurfaceResized passes the
 * preview size to both layers, and onPause forgets the template so the next setTemplate loads it
 * again. The mask is read and replaced only inside the GL-thread task of setTemplate, so no lock
 * is taken.
 */
package com.velsavex.corephoto.overlay;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.CameraGLView;
import com.velsavex.corephoto.gl.filter.PassThroughFilter;
import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.gl.filter.base.SimpleFilter;
import com.velsavex.corephoto.overlay.filter.effect.StencilFilter;
import com.velsavex.corephoto.render.filter.layer.ForegroundLayer;
import com.velsavex.corephoto.render.filter.layer.SolidLayer;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.filter.pip.PipSource;
import com.velsavex.corephoto.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a background and a foreground layer through stencil masks taken from a template bitmap,
 * then the template image and a frame on top.
 */
public class PipSurfaceView extends CameraGLView {

    /**
     * Stencil 1, first in layers; its image size comes from the preview in onSurfaceResized.
     */
    private BaseFilter2 bgLayer;
    /**
     * Stencil 2, second in layers, and clipped by computeBounds.
     */
    private ForegroundLayer fgLayer;
    private SolidLayer baseLayer;
    private BaseFilter2 frameLayer;

    protected StencilFilter stencilRenderer;
    /**
     * Stays 0 until a template loads, so preDraw makes no mask or layer passes before that.
     */
    protected int stencilCount;

    private Bitmap maskBitmap;
    /**
     * Divides 720-unit positions into mask pixels in computeBounds.
     */
    private int sampleSize;
    private RectF clipRect = new RectF();

    /**
     * Entry i-1 draws where the stencil is i; stencil values past its size draw nothing.
     */
    private List<Overlay> layers;

    private Operation currentOperation;

    public PipSurfaceView(Context context, PhotoListener listener) {
        super(context, listener);
        // Created here so initGl can clear and refill it.
        layers = new ArrayList<Overlay>();
    }

    /**
     * Scans the mask over a 720-unit square in steps of 2, columns then rows, for pixels whose low
     * byte is 2, fgLayer's stencil value, and an empty or one-line result falls back to the full
     * range.
     */
    private void computeBounds() {
        int top = -1, bottom = -1;
        int left = -1, right = -1;

        if (maskBitmap != null) {
            // bounds of the mask pixels whose value is 2, in 720-unit coordinates
            for (int i = 0; i < 360; i++) {
                // With sampleSize 1 this visits mask columns 0, 2, up to 718, skipping any past
                // the bitmap width.
                int x = 2 * i / sampleSize;
                boolean hit = false;
                for (int j = 0; j < 360; j++) {
                    int y = 2 * j / sampleSize;
                    if (x < maskBitmap.getWidth() && y < maskBitmap.getHeight()) {
                        if ((maskBitmap.getPixel(x, y) & 0xFF) == 2) {
                            hit = true;
                            break;
                        }
                    }
                }
                if (hit) {
                    if (left == -1) {
                        left = x;
                    }
                    right = x;
                }
            }


            for (int i = 0; i < 360; i++) {
                int y = 2 * i / sampleSize;
                boolean hit = false;
                for (int j = 0; j < 360; j++) {
                    int x = 2 * j / sampleSize;
                    if (x < maskBitmap.getWidth() && y < maskBitmap.getHeight()) {
                        if ((maskBitmap.getPixel(x, y) & 0xFF) == 2) {
                            hit = true;
                            break;
                        }
                    }
                }
                if (hit) {
                    if (top == -1) {
                        top = y;
                    }
                    bottom = y;
                }
            }
        }

        // Hits only on row 100, for example, leave bottom equal to top, so the rows fall back to 0
        // and 720.
        if (top < 0 || bottom <= top || bottom > 720) {
            bottom = 720;
            top = 0;
        }

        if (left < 0 || right <= left || right > 720) {
            right = 720;
            left = 0;
        }

        // E.g. left 360 on a surface 1080 wide gives 360 * 1080 / 720 = 540.
        clipRect.top = top * surfaceHeight / 720;
        clipRect.left = left * surfaceWidth / 720;
        clipRect.bottom = bottom * surfaceHeight / 720;
        clipRect.right = right * surfaceWidth / 720;

        Logger.debug("CameraGLSV", "surWidth:" + surfaceWidth + " surHeight:" + surfaceHeight);
        Logger.debug("CameraGLSV", "left:" + clipRect.left + " top:" + clipRect.top + " right:" + clipRect.right + " bottom:" + clipRect.bottom);
        fgLayer.setClipRect(clipRect);
    }

    @Override
    protected void initGl() {
        super.initGl();

        baseLayer = new SolidLayer();
        baseLayer.init();

        stencilRenderer = new StencilFilter();
        stencilRenderer.init();

        frameLayer = new PassThroughFilter();
        frameLayer.init();

        bgLayer = new SimpleFilter();
        bgLayer.init();

        fgLayer = new ForegroundLayer();
        fgLayer.init();


        // Clearing first keeps exactly two entries, bgLayer then fgLayer, however often initGl
        // runs.
        layers.clear();
        layers.add(bgLayer);
        layers.add(fgLayer);
    }

    @Override
    protected void preDraw() {
        glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        glClearColor(1f, 1f, 1f, 1f);
        glClear(GL_COLOR_BUFFER_BIT);

        // draw the masks, writing each mask's index into the stencil buffer
        glEnable(GL_STENCIL_TEST);
        // The stencil is cleared to 0 so that no layer matches outside the masks.
        glClearStencil(0);
        glClear(GL_STENCIL_BUFFER_BIT);

        // With color and depth writes off, the mask passes change only the stencil.
        glColorMask(false, false, false, false);
        glDepthMask(false);

        for (int i = 1; i <= stencilCount; i++) {
            // Pass i writes i where stencilRenderer emits fragments for value i/256.
            glStencilFunc(GL_ALWAYS, i, 0xFFFFFFFF);
            glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);
            stencilRenderer.setStencilValue(i * 1f / 256f);
            stencilRenderer.draw();
        }

        // enable color mask
        glColorMask(true, true, true, true);
        glDepthMask(true);

        // draw layers according to the stencil.
        for (int i = 1; i <= stencilCount; i++) {
            glStencilFunc(GL_EQUAL, i, 0xFFFFFFFF);
            glStencilOp(GL_KEEP, GL_KEEP, GL_KEEP);
            if (i - 1 < layers.size()) {
                layers.get(i - 1).draw();
            }
        }

        // draw the base.
        glDisable(GL_STENCIL_TEST);

        // Base and then frame draw over the full surface without the stencil.
        baseLayer.draw();

        frameLayer.draw();
    }

    @Override
    public void onSurfaceResized() {
        super.onSurfaceResized();
        Logger.debug("CameraGLSV", "surWidth:" + surfaceWidth + " surHeight:" + surfaceHeight);
        // Width and height are swapped: a 1920 by 1080 preview sets an image 1080 wide and 1920
        // high.
        bgLayer.setImageWidth(previewHeight);
        bgLayer.setImageHeight(previewWidth);
        bgLayer.setSurfaceSize((float) (int) surfaceWidth, (float) (int) surfaceHeight);


        fgLayer.setImageWidth(previewHeight);
        fgLayer.setImageHeight(previewWidth);
        fgLayer.setSurfaceSize((float) (int) surfaceWidth, (float) (int) surfaceHeight);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forgetting the template makes the next setTemplate with the same operation load it
        // again.
        currentOperation = null;
    }

    public void setBgOperation(final Operation operation) {
        // The operation is set on the GL thread; bgLayer exists once initGl has run.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                bgLayer.setOperations(new Operation[]{operation});
            }
        });
    }

    public void setFgOperation(final Operation operation) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                fgLayer.setOperations(new Operation[]{operation});
            }
        });
    }

    public void setFrameOp(final Operation operation) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                frameLayer.setOperations(new Operation[]{operation});
            }
        });
    }


    /**
     * A repeat call with the same reference skips loading but still requests a render and hides
     * the busy layer.
     */
    public void setTemplate(final Operation operation) {

        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (currentOperation != operation) {
                    sampleSize = 1;
                    if (surfaceWidth > 1000) {
                        sampleSize = 1;
                    }
                    // Needs a non-null operation and a finished initGl; path 0 is the base image
                    // and path 1 the mask.
                    if (operation != null && baseLayer != null && stencilRenderer != null) {
                        baseLayer.setImage(operation.getPaths()[0]);
                        baseLayer.reload();
                        baseLayer.prepare((int) surfaceWidth, (int) surfaceHeight);

                        Bitmap b = AppUtils.peekInstance().loadBitmapSampled(operation.getPaths()[1], sampleSize, false);
                        // The previous mask is recycled before it is replaced.
                        if (maskBitmap != null) maskBitmap.recycle();
                        maskBitmap = b;

                        stencilRenderer.setSurfaceSize((float) (int) surfaceWidth, (float) (int) surfaceHeight);
                        stencilRenderer.setBitmap(b);
                        stencilRenderer.prepare((int) surfaceWidth, (int) surfaceHeight);
                        // The operation must be a PipSource; its mask count sets the number of
                        // stencil passes.
                        stencilCount = ((PipSource) operation).getMaskCount();

                        // computeBounds reads the new mask, so it follows the swap;
                        // currentOperation changes only after a load.
                        computeBounds();
                        currentOperation = operation;
                    }
                }
                requestRender();
                listener.hideBusyLayer();
            }
        });

    }

}
