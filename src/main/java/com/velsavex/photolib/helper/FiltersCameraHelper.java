package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.CameraFrameHelper;
import com.velsavex.photolib.helper.base.BaseCameraHelper;

/**
 * Effect camera; the saved shot and settings (code 1) open through the shared camera routines.
 */
public class FiltersCameraHelper extends CameraFrameHelper {

    public FiltersCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // Previews the inherited outputPath, started for a REQ_FOR_PREVIEW result.
        BaseCameraHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Code 1 goes out as INTENT_SETTINGS_ID.
        BaseCameraHelper.goSettings(activity, 1);
    }
}
