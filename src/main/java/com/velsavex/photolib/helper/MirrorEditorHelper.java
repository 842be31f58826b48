package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.MirrorEditor;
import com.velsavex.photolib.helper.base.BaseEditorHelper;

/**
 * Mirror editor; the saved picture and settings (code 51) open through the shared editor routines.
 */
public class MirrorEditorHelper extends MirrorEditor {

    public MirrorEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // Shows the saved picture at outputPath; the result returns with REQ_FOR_PREVIEW.
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Code 51 goes out as INTENT_SETTINGS_ID.
        BaseEditorHelper.goSettings(activity, 51);
    }
}
