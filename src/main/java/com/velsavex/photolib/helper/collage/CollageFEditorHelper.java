/*
 * Routes the frame editor's gallery and settings hooks to the shared editor helper routines,
 * passing along the inherited activity and output path.
 */
package com.velsavex.photolib.helper.collage;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.collage.FrameEditorHelper;
import com.velsavex.photolib.helper.base.BaseEditorHelper;

public class CollageFEditorHelper extends FrameEditorHelper {


    public CollageFEditorHelper(EditorActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    protected void goGallery() {
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // The value 33 goes unchanged to the settings routine, while the sibling editor helpers
        // pass 31 and 32.
        BaseEditorHelper.goSettings(activity, 33);
    }
}
