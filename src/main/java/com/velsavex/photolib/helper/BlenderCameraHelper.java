package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.CameraBlenderHelper;
import com.velsavex.photolib.helper.base.BaseCameraHelper;

/**
 * Blending camera; the saved shot and settings (code 2) open through the shared camera routines.
 */
public class BlenderCameraHelper extends CameraBlenderHelper {

    public BlenderCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // outputPath comes from the base class; the preview replies under REQ_FOR_PREVIEW.
        BaseCameraHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Code 2 is sent as INTENT_SETTINGS_ID.
        BaseCameraHelper.goSettings(activity, 2);
    }
}
