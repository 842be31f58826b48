/*
 * Streams camera preview frames into an external OES texture through a SurfaceTexture and draws
 * them with effectOverlay, rotated by a value chosen from the camera's facing and mount
 * orientation. initGl creates the texture, opens the camera set in Preferences and connects the
 * preview to it; onSizeChanged restarts the preview at a size chosen for the view and passes that
 * size to effectOverlay. onFrameAvailable only flags a new frame and requests a render, and
 * onDrawFrame latches the frame on the GL thread; both synchronize on the view. onPause releases
 * the camera at once and queues the texture release on the GL thread.
 */
package com.velsavex.corephoto.render.editor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.gl.filter.base.SimpleFilter;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.gl.util.TextureUtils;
import com.velsavex.corephoto.util.BuildChecks;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.corephoto.util.ShapeLoader;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class CameraGLView extends BaseGLSurfaceView implements SurfaceTexture.OnFrameAvailableListener {

    protected Camera camera;
    protected SurfaceTexture cameraTexture;
    protected int cameraTextureId;
    protected float previewWidth;
    protected float previewHeight;
    protected float cameraRotation;
    protected List<Operation> previewFrames;
    /**
     * Set when the camera delivers a frame and cleared once updateTexImage has latched it; guarded
     * by the view's lock.
     */
    private boolean frameReady;

    public CameraGLView(Context context, PhotoListener callback) {
        super(context, callback);
        Logger.debug("CameraGLSV", "CameraGLSV Start");
        previewFrames = ShapeLoader.loadPatterns(getContext());
        cameraRotation = 0;
    }

    @Override
    protected void initGl() {
        Logger.debug("CameraGLSV", "onSurfaceCreated Start");
        super.initGl();
        cameraTextureId = TextureUtils.createExternalTexture();
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTextureId);
        cameraTexture = new SurfaceTexture(cameraTextureId);
        cameraTexture.setOnFrameAvailableListener(this);
        camera = BuildChecks.openCamera(Preferences.getInstance().getCameraId());

        //set the initial rotation
        if (camera != null) try {
            camera.setPreviewTexture(cameraTexture);
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(Preferences.getInstance().getCameraId(), camInfo);
            Logger.debug("CameraGLSV", "camera orientation:" + camInfo.orientation);
            // Front cameras mounted at 90 and back cameras mounted at 270 get a rotation of
            // 3.1415927, and every other case gets 0. If anything in this block throws, the
            // rotation keeps its previous value, which starts at 0 in the constructor.
            if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (camInfo.orientation == 90) {
                    cameraRotation = 3.1415927f;
                } else {
                    cameraRotation = 0f;
                }
            } else {
                if (camInfo.orientation == 270) {
                    cameraRotation = 3.1415927f;
                } else {
                    cameraRotation = 0f;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A SimpleFilter is created only when no overlay is set yet; init runs in both cases.
        if (effectOverlay == null) {
            effectOverlay = new SimpleFilter();
        }
        effectOverlay.init();
        effectOverlay.setRotation(cameraRotation);
        Logger.debug("CameraGLSV", "cameraRotation:" + cameraRotation);
        callback.onSurfaceCreated();
        Logger.debug("CameraGLSV", "onSurfaceCreated End");
    }

    protected void applyPreviewSize(Camera.Parameters params) {
        final Camera.Size previewSize = BuildChecks.getOptimalPreviewSize(params.getSupportedPreviewSizes(), (int) viewHeight, (int) viewWidth);
        previewHeight = previewSize.height;
        // The chosen size is kept so onSizeChanged can pass it to effectOverlay as the texture
        // size.
        previewWidth = previewSize.width;

        params.setPreviewSize(previewSize.width, previewSize.height);
    }

    @Override
    protected void preDraw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        effectOverlay.setRotation(cameraRotation);
        effectOverlay.draw();
    }

    @Override
    public void onSizeChanged() {
        // restartPreview runs first so previewWidth and previewHeight hold the new size before
        // they are passed on; with no camera they keep their old values, which are 0 at first.
        restartPreview();
        effectOverlay.setTextureHeight(previewHeight);
        effectOverlay.setTextureWidth(previewWidth);
        effectOverlay.setViewSize((float) (int) viewWidth, (float) (int) viewHeight);
        Logger.debug("CameraGLSV", "onSurfaceChanged End");
    }

    protected void restartPreview() {
        if (camera != null) try {
            camera.stopPreview();
            Camera.Parameters params = camera.getParameters();
            applyPreviewSize(params);
            camera.setParameters(params);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void stopCamera() {
        Logger.debug("CameraGLSV", "stopCamera() Start.");
        if (camera != null) {
            BuildChecks.releaseCamera(camera);
            // Clearing the field makes restartPreview and getCamera treat the camera as gone.
            camera = null;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The first frame only reports the view as ready and draws nothing.
        if (!viewReady) {
            callback.onViewReady();
            viewReady = true;
            return;
        }
        if (!surfaceSized) return;
        TextureUtils.checkGlError("onDrawFrame S");
        // updateTexImage has to run on the thread that owns the GL context, so it is called here
        // rather than in onFrameAvailable; the shared lock makes a new frame wait until the latch
        // and the flag reset are done, so its flag is not cleared unseen.
        synchronized (this) {
            if (frameReady && cameraTexture != null) {
                cameraTexture.updateTexImage();
                frameReady = false;
            }
        }

        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        preDraw();
        TextureUtils.checkGlError("onDrawFrame E");
        deliverCapture();
    }

    @Override
    public synchronized void onFrameAvailable(final SurfaceTexture texture) {
        frameReady = true;
        requestRender();
    }

    @Override
    public void onPause() {
        Logger.debug("CameraGLSV", "onPause Start");
        stopCamera();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The release runs on the GL thread, where the texture was created; the null check
                // stops a second pause from releasing it twice.
                if (cameraTexture != null) {
                    cameraTexture.release();
                    cameraTexture = null;
                }
            }
        });
        super.onPause();
        Logger.debug("CameraGLSV", "onPause End");
    }
}
