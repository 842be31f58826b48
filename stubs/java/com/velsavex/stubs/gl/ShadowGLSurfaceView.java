package com.velsavex.stubs.gl;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.ViewTreeObserver;

import java.util.ArrayDeque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the GL thread of android.opengl.GLSurfaceView on the Robolectric host, which has no
 * GL context, so the real thread never gets a surface. This shadow runs the renderer on the
 * calling thread: onSurfaceCreated before the first event or frame, onSurfaceChanged and a frame
 * when the view is laid out at a new size, queued events at once, and one onDrawFrame per
 * requested frame. GLES20
 * calls are left to Robolectric.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView realView;
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean created;
    private int width, height;
    private boolean drawing, frameRequested;
    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // As a device's surface does, a new laid-out size brings the surface and a first frame.
        realView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = realView.getWidth(), h = realView.getHeight();
                if (w > 0 && h > 0 && (w != width || h != height)) requestRender();
            }
        });
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        // Only stored: continuous mode draws no frame unless one is requested, unlike a device.
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    /** Creates the surface once and reports a new laid-out size. */
    private boolean ensureSurface() {
        if (renderer == null) return false;
        if (!created) {
            created = true;
            // GL10 and EGLConfig are passed as null, unlike the device's GL thread.
            renderer.onSurfaceCreated(null, null);
        }
        int w = realView.getWidth(), h = realView.getHeight();
        if (w > 0 && h > 0 && (w != width || h != height)) {
            width = w;
            height = h;
            renderer.onSurfaceChanged(null, w, h);
        }
        return true;
    }

    /** Runs GL work as the GL thread would: work asked for while the renderer is busy runs after it. */
    private void gl(Runnable work) {
        if (drawing) {
            pending.add(work);
            return;
        }
        drawing = true;
        try {
            work.run();
            Runnable next;
            while ((next = pending.poll()) != null) next.run();
        } finally {
            drawing = false;
        }
    }

    @Implementation
    protected void queueEvent(final Runnable event) {
        gl(new Runnable() {
            @Override
            public void run() {
                ensureSurface();
                event.run();
            }
        });
    }

    @Implementation
    protected void requestRender() {
        if (renderer == null || frameRequested) return;
        frameRequested = true;
        gl(new Runnable() {
            @Override
            public void run() {
                frameRequested = false;
                ensureSurface();
                renderer.onDrawFrame(null);
            }
        });
    }

    @Implementation
    protected void onPause() {
        // the context is lost with the surface; the next event creates it again
        created = false;
        width = height = 0;
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceRedrawNeeded(SurfaceHolder holder) {
    }
}
