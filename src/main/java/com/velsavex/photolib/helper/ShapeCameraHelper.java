package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.photolib.helper.base.BaseCameraHelper;

/**
 * Shape camera; the saved shot and settings (code 4) open through the shared camera routines.
 */
public class ShapeCameraHelper extends com.velsavex.corephoto.editor.ShapeCameraHelper {

    public ShapeCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // Opens the preview of the base class's outputPath for a result.
        BaseCameraHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Code 4 becomes INTENT_SETTINGS_ID.
        BaseCameraHelper.goSettings(activity, 4);
    }
}
