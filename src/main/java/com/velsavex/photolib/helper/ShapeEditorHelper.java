package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.ShapeBgEditorHelper;
import com.velsavex.photolib.helper.base.BaseEditorHelper;

/**
 * Shape editor with background; the saved picture and settings (code 41) open through the shared editor routines.
 */
public class ShapeEditorHelper extends ShapeBgEditorHelper {

    public ShapeEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // Shows the saved picture at outputPath; the result returns with REQ_FOR_PREVIEW.
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Code 41 goes out as INTENT_SETTINGS_ID.
        BaseEditorHelper.goSettings(activity, 41);
    }
}
