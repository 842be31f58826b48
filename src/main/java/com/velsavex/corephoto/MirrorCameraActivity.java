/*
 * Sets the camera screen's helper to a CameraMirrorHelper, stored as both the specific helper and
 * the base helper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.CameraMirrorHelper;

public class MirrorCameraActivity extends BaseCameraActivity {


    @Override
    protected void initHelper() {
        helper = new CameraMirrorHelper(this);
        baseHelper = helper;
    }
}
