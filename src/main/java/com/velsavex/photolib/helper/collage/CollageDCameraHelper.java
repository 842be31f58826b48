/*
 * Routes the camera collage editor's gallery and settings hooks to the shared camera helper
 * routines, passing along this editor's activity and output path.
 */
package com.velsavex.photolib.helper.collage;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.collage.CameraCollageEditor;
import com.velsavex.photolib.helper.base.BaseCameraHelper;

public class CollageDCameraHelper extends CameraCollageEditor {

    public CollageDCameraHelper(BaseCameraActivity fragmentActivity) {
        super(fragmentActivity);
    }


    @Override
    protected void goGallery() {
        BaseCameraHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // The value 3 is passed unchanged to the shared settings routine; the editor-based collage
        // helpers pass 31, 32 and 33 instead.
        BaseCameraHelper.goSettings(activity, 3);
    }
}
