package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.photolib.helper.base.BaseEditorHelper;

/**
 * Picture-in-picture editor; the saved picture and settings (code 7) open through the shared editor routines.
 */
public class PipEditorHelper extends com.velsavex.corephoto.editor.PipEditorHelper {

    public PipEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // Previews the inherited outputPath, answered under REQ_FOR_PREVIEW.
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Code 7 goes out as INTENT_SETTINGS_ID.
        BaseEditorHelper.goSettings(activity, 7);
    }
}
