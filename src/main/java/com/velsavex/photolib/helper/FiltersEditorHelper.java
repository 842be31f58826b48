package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.FilterEditorHelper;
import com.velsavex.photolib.helper.base.BaseEditorHelper;

/**
 * Effect editor; the saved picture and settings (code 11) open through the shared editor routines.
 */
public class FiltersEditorHelper extends FilterEditorHelper {

    public FiltersEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // Previews the inherited outputPath; its result returns as REQ_FOR_PREVIEW.
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // BlenderFEditorHelper also uses code 11, so the settings request is identical.
        BaseEditorHelper.goSettings(activity, 11);
    }
}
