package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.CameraMirrorHelper;
import com.velsavex.photolib.helper.base.BaseCameraHelper;

/**
 * Mirror camera; the saved shot and settings (code 5) open through the shared camera routines.
 */
public class MirrorCameraHelper extends CameraMirrorHelper {

    public MirrorCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // outputPath is inherited; the preview answers with REQ_FOR_PREVIEW.
        BaseCameraHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Code 5 is sent as INTENT_SETTINGS_ID.
        BaseCameraHelper.goSettings(activity, 5);
    }
}
