package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.ShapeEditorHelper2;
import com.velsavex.photolib.helper.base.BaseCameraHelper;

/**
 * Blur-shape camera; the saved shot and settings (code 6) open through the shared camera routines.
 */
public class BlurCameraHelper extends ShapeEditorHelper2 {

    public BlurCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        BaseCameraHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        BaseCameraHelper.goSettings(activity, 6);
    }
}
