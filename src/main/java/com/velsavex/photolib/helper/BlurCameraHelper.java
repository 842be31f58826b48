package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.photolib.helper.base.BaseCameraHelper;

/**
 * Blur-shape camera; the saved shot and settings (code 6) open through the shared camera routines.
 */
public class BlurCameraHelper extends com.velsavex.corephoto.editor.BlurCameraHelper {

    public BlurCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // Opens the preview of the base class's outputPath for a result.
        BaseCameraHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Code 6 becomes INTENT_SETTINGS_ID.
        BaseCameraHelper.goSettings(activity, 6);
    }
}
