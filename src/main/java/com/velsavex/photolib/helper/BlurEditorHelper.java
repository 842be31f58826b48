package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.ShapeEditorHelper3;
import com.velsavex.photolib.helper.base.BaseEditorHelper;

/**
 * Blur-shape editor; the saved picture and settings (code 61) open through the shared editor routines.
 */
public class BlurEditorHelper extends ShapeEditorHelper3 {

    public BlurEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        BaseEditorHelper.goSettings(activity, 61);
    }
}
