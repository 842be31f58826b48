/*
 * Runs a camera that always starts on the first frame, hides the settings, self-timer and frame
 * buttons, and renders only the current effect.
 */
package com.velsavex.corephoto.editor;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.base.CameraHelper;

public class CameraFrameHelper extends CameraHelper {

    public CameraFrameHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // frames must be non-empty by this point.
        curFrame = frames.get(0);

        toolbarView.findViewById(R.id.camera_settings_btn).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.self_timer_btn).setVisibility(View.GONE);

        activity.findViewById(R.id.camera_frame_btn).setVisibility(View.INVISIBLE);
    }

    @Override
    public void randomOperations() {
        // Only the effect is randomized; the base class's randomOperations is skipped.
        super.randomEffect();

        updateOperations();
    }

    @Override
    protected void updateOperations() {
        // curFrame is not passed, so only the effect reaches the surface.
        mSurfaceView.setOperation(curEffect);
    }
}
