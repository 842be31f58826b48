package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.photolib.helper.base.BaseEditorHelper;

/**
 * Blend editor; the saved picture and settings (code 21) open through the shared editor routines.
 */
public class BlenderEditorHelper extends com.velsavex.corephoto.editor.BlenderEditorHelper {

    public BlenderEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // Shows the saved picture at outputPath; the result returns with REQ_FOR_PREVIEW.
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Code 21 goes out as INTENT_SETTINGS_ID.
        BaseEditorHelper.goSettings(activity, 21);
    }
}
