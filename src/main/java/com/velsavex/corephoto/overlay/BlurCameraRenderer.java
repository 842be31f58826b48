/*
 * Shows the camera preview through a directional blur whose strength comes from the saved blur
 * level. onSurfaceCreated builds the blur filter and gives it an identity operation before the
 * base setup runs. Each frame latches the newest camera image, sets the horizontal and vertical
 * steps from splitV and renders the blur.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.render.editor.CameraGLView;
import com.velsavex.corephoto.filter.blur.DirectionalBlurFilter;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.basic.IdentityOperation;
import com.velsavex.corephoto.util.Preferences;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BlurCameraRenderer extends CameraGLView {
    public BlurCameraRenderer(Context context, PhotoListener callback) {
        super(context, callback);

        // The blur level falls back to 0.3 when no preference is stored.
        splitV = Preferences.getInstance().getFloat("PREF_BLUR_LEVEL", 0.3f);
    }

    @Override
    protected void preDraw() {
        float[] cameraTexMatrix = new float[16];
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Pulls the latest camera frame into the external texture before drawing.
        cameraTexture.updateTexImage();
        cameraTexture.getTransformMatrix(cameraTexMatrix);
        ((DirectionalBlurFilter) effectOverlay).setDeltaH(splitV * 30.0f / viewWidth);
        ((DirectionalBlurFilter) effectOverlay).setDeltaV(splitV * 30.0f / viewHeight);
        // Steps are splitV * 30 pixels in texture units: level 0.3 on a 1080-wide view gives
        // 9/1080 horizontally.
        effectOverlay.render();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.effectOverlay = new DirectionalBlurFilter();
        this.effectOverlay.setInputs(new IdentityOperation());
        this.effectOverlay.initialize();
        super.onSurfaceCreated(gl, config);
    }
}
