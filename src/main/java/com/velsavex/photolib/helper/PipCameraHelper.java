package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.PipEditor;
import com.velsavex.photolib.helper.base.BaseCameraHelper;

/**
 * Picture-in-picture camera; the saved shot and settings (code 71) open through the shared camera routines.
 */
public class PipCameraHelper extends PipEditor {

    public PipCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // outputPath comes from the base class; the preview replies under REQ_FOR_PREVIEW.
        BaseCameraHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Code 71 is sent as INTENT_SETTINGS_ID.
        BaseCameraHelper.goSettings(activity, 71);
    }
}
