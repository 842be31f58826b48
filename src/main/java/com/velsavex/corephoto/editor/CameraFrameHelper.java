package com.velsavex.corephoto.editor;

import android.view.View;

import com.velsavex.corephoto.AppResources;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.base.CameraHelper;

/**
 * Camera helper that renders only the current effect; the first frame is selected and some camera
 * buttons are hidden.
 */
public class CameraFrameHelper extends CameraHelper {

    public CameraFrameHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        curFrame = frames.get(0);

        toolbarView.findViewById(AppResources.Ids.camera_settings_btn).setVisibility(View.GONE);
        toolbarView.findViewById(AppResources.Ids.self_timer_btn).setVisibility(View.GONE);

        // INVISIBLE keeps the button's layout space, unlike GONE.
        activity.findViewById(AppResources.Ids.camera_frame_btn).setVisibility(View.INVISIBLE);
    }

    @Override
    public void randomOperations() {
        super.randomEffect();

        // Only the effect is randomized; updateOperations then applies it.
        updateOperations();
    }

    @Override
    protected void updateOperations() {
        mSurfaceView.setOperation(curEffect);
    }
}
