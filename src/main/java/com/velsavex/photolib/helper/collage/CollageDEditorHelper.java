/*
 * Routes the collage editor's gallery and settings hooks to the shared editor helper routines,
 * passing along the inherited activity and output path.
 */
package com.velsavex.photolib.helper.collage;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.collage.CollageEditorHelper;
import com.velsavex.photolib.helper.base.BaseEditorHelper;

public class CollageDEditorHelper extends CollageEditorHelper {

    public CollageDEditorHelper(EditorActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    protected void goGallery() {
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // The value 31 goes unchanged to the settings routine; the sibling editor helpers pass 32
        // and 33 and the camera helper passes 3.
        BaseEditorHelper.goSettings(activity, 31);
    }
}
