/*
 * Sets up an OpenGL ES 2 context with 8-bit RGBA, 16-bit depth and 8-bit stencil and serves as its
 * own renderer. Surface creation resets the known filters and rebuilds GL state, surface change
 * records the size, and each later frame clears, draws the background chain and then the main
 * filter, and last hands over any pending capture. Setters called off the GL thread keep their
 * value here and pass filter updates to the GL thread through queueEvent before asking for a
 * render.
 */
package com.velsavex.corephoto.render.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.velsavex.corephoto.gl.filter.TextureOverlayFilter;
import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLES 2 view that is its own renderer and draws only when asked. The first frame tells the
 * listener the view is ready; a requested capture reads the next frame back and hands it to
 * PhotoListener.onImageReady on the GL thread.
 */
public class BaseGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Both fields receive the constructor's listener; the methods of this class call through
     * callback.
     */
    protected PhotoListener callback;
    protected PhotoListener listener;
    /**
     * Both pairs are set together from onSurfaceChanged; the view size drives the per-frame
     * viewport and the capture area.
     */
    protected float viewWidth, viewHeight;
    protected float surfaceWidth, surfaceHeight;
    /**
     * Cleared on every surface creation so the first frame of a new context reports readiness
     * again.
     */
    protected boolean viewReady;
    /**
     * Set only in onSurfaceChanged and never cleared, so frames drawn before the first size change
     * skip drawing.
     */
    protected boolean surfaceSized;
    /**
     * Set by requestCapture and cleared in deliverCapture just before the bitmap goes to the
     * listener.
     */
    protected boolean captureRequested;
    /** The main filter. */
    protected BaseFilter2 effectOverlay;
    /** Same filter under the name some views use. */
    protected BaseFilter2 renderFilter;
    /** Background / base chain. */
    protected BaseFilter2 renderChain;
    /**
     * Kept here for getSplitV; the filter only sees it through the GL-thread task in setSplitV.
     */
    protected float splitV;
    protected int renderMode;
    protected float whRatio;
    private String glRenderer;

    public BaseGLSurfaceView(Context context, PhotoListener listener) {
        super(context);
        this.callback = listener;
        this.listener = listener;
        // GLSurfaceView requires the client version and config chooser before setRenderer, and
        // setRenderMode only after it.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    // ---- renderer ----
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        callback.onSurfaceCreatedStarts();
        glRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
        // Recording the renderer string and clearing readiness happen each time the context is
        // created, not only once.
        viewReady = false;
        // a new context: the filters' GL objects are gone
        for (Overlay overlay : knownFilters()) {
            overlay.resetState();
        }
        initGl();
        callback.onSurfaceCreatedEnds();
    }

    /** Filters whose GL objects belong to this view's context. */
    protected List<Overlay> knownFilters() {
        List<Overlay> list = new ArrayList<>();
        if (effectOverlay != null) list.add(effectOverlay);
        // The identity check keeps one filter stored in both fields from being listed, and reset,
        // twice.
        if (renderFilter != null && renderFilter != effectOverlay) list.add(renderFilter);
        if (renderChain != null) list.add(renderChain);
        return list;
    }

    protected void initGl() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Whichever of the two fields is set fills the other; if both are null they stay null, and
        // if both differ neither changes.
        if (effectOverlay == null) effectOverlay = renderFilter;
        else if (renderFilter == null) renderFilter = effectOverlay;
        if (renderChain == null) renderChain = new TextureOverlayFilter();
        // Runs for a reused chain too, since a new context has none of its GL objects.
        renderChain.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A 1080x1920 surface stores 1080 and 1920 as floats in both the view and surface pairs.
        viewWidth = surfaceWidth = width;
        viewHeight = surfaceHeight = height;
        surfaceSized = true;
        GLES20.glViewport(0, 0, width, height);
        onSizeChanged();
        onSurfaceResized();
    }

    public void onSizeChanged() {
        // The null check lets this be called before initGl has created the chain.
        if (renderChain != null) renderChain.setViewSize(viewWidth, viewHeight);
    }

    /**
     * Empty hook run after onSizeChanged on each surface change, for subclasses to override.
     */
    public void onSurfaceResized() {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The first frame after each surface creation draws nothing; a capture requested then
        // stays pending until a later frame is drawn.
        if (!viewReady) {
            callback.onViewReady();
            viewReady = true;
            return;
        }
        if (!surfaceSized) return;
        // Reset each frame from the view size rather than left to the value set in
        // onSurfaceChanged.
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        preDraw();
        // Runs after drawing and inside onDrawFrame, so the read-back sees this frame before the
        // buffer is swapped.
        deliverCapture();
    }

    protected void preDraw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        // Background first, then the main filter, so with the blending set in initGl the filter
        // composites over the chain.
        if (renderChain != null) renderChain.draw();
        if (effectOverlay != null) effectOverlay.draw();
    }

    // ---- capture ----
    public void requestCapture() {
        captureRequested = true;
        // Needed because the view renders only when dirty; without it the capture waits for some
        // other redraw.
        requestRender();
    }

    /** After a frame is drawn: hands a requested capture to the listener (GL thread). */
    protected void deliverCapture() {
        if (captureRequested) {
            Bitmap bitmap = readPixels(0, 0, (int) viewWidth, (int) viewHeight);
            // The flag is cleared before the callback runs, and onImageReady receives the bitmap
            // on the GL thread.
            captureRequested = false;
            callback.onImageReady(bitmap);
        }
    }

    /** Reads a region in GL window coordinates (origin bottom-left) as an upright bitmap. */
    protected Bitmap readPixels(int x, int y, int w, int h) {
        // Four bytes per pixel: a 1080x1920 read needs 1080*1920*4 = 8,294,400 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.rewind();
        Bitmap raw = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The RGBA bytes from glReadPixels match how ARGB_8888 lays pixels out in memory, so no
        // channel swap is done.
        raw.copyPixelsFromBuffer(buffer);
        Matrix flip = new Matrix();
        // GL returns the bottom row first; a vertical flip makes row 0 the top of the bitmap.
        flip.preScale(1f, -1f);
        Bitmap bitmap = Bitmap.createBitmap(raw, 0, 0, w, h, flip, false);
        // createBitmap may return its source unchanged, so the raw bitmap is recycled only when a
        // new one was made.
        if (bitmap != raw) raw.recycle();
        return bitmap;
    }

    // ---- state ----
    public String getGlRenderer() {
        return glRenderer;
    }

    public float getSplitV() {
        return splitV;
    }

    public void setSplitV(final float v) {
        splitV = v;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread because the filter's state belongs to the GL context; the
                // render request follows it.
                if (effectOverlay != null) effectOverlay.setSplitV(v);
            }
        });
        requestRender();
    }

    public void setOperation(final Operation... operations) {
        // The busy layer is shown on the caller's thread but hidden on the GL thread, after the
        // filter has the new operations.
        callback.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (effectOverlay != null) effectOverlay.setOperations(operations);
                requestRender();
                callback.hideBusyLayer();
            }
        });
    }

    public void setWhRatio(float whRatio) {
        // Only stores the ratio; no render is requested.
        this.whRatio = whRatio;
    }
}
