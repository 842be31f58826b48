package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.RatioEditorHelper;

/**
 * Cover editor screen: edits one photo in the ratio given by INTENT_EDITOR_RATIO.
 */
public class CoverEditorActivity extends EditorActivity {

    @Override
    protected void initHelper() {
        // Both helper fields hold the same RatioEditorHelper, so base-class code acts on this
        // instance.
        helper = new RatioEditorHelper(this);
        baseHelper = helper;
    }
}
