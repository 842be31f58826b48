/*
 * Sets the editor screen's helper to a MirrorEditor, stored as both the specific helper and the
 * base helper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.MirrorEditor;

public class MirrorEditorActivity extends EditorActivity {


    @Override
    protected void initHelper() {
        helper = new MirrorEditor(this);
        baseHelper = helper;
    }
}
