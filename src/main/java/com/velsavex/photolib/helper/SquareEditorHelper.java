package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.BackgroundEditor;
import com.velsavex.photolib.helper.base.BaseEditorHelper;

/**
 * Square editor with blurred background; the saved picture and settings (code 101) open through the shared editor routines.
 */
public class SquareEditorHelper extends BackgroundEditor {

    public SquareEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // outputPath is inherited; the preview answers with REQ_FOR_PREVIEW.
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Code 101 is sent as INTENT_SETTINGS_ID.
        BaseEditorHelper.goSettings(activity, 101);
    }
}
