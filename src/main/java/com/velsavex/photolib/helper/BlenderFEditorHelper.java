package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.TiltEditor;
import com.velsavex.photolib.helper.base.BaseEditorHelper;

/**
 * Focus (tilt) blend editor; the saved picture and settings (code 11) open through the shared editor routines.
 */
public class BlenderFEditorHelper extends TiltEditor {

    public BlenderFEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // Preview of the inherited outputPath, answered under REQ_FOR_PREVIEW.
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // FiltersEditorHelper also sends code 11, so both make the same settings request.
        BaseEditorHelper.goSettings(activity, 11);
    }
}
