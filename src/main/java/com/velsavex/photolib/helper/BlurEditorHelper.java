package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.photolib.helper.base.BaseEditorHelper;

/**
 * Blur-shape editor; the saved picture and settings (code 61) open through the shared editor routines.
 */
public class BlurEditorHelper extends com.velsavex.corephoto.editor.BlurEditorHelper {

    public BlurEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // outputPath is inherited; the preview answers with REQ_FOR_PREVIEW.
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Code 61 goes out as INTENT_SETTINGS_ID.
        BaseEditorHelper.goSettings(activity, 61);
    }
}
