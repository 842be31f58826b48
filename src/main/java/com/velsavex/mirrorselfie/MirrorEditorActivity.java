/*
 * Subclasses the photolib mirror editor so that initHelper installs this app's MirrorEditorHelper
 * as both helper and baseHelper.
 */
package com.velsavex.mirrorselfie;

import com.velsavex.mirrorselfie.helper.MirrorEditorHelper;

public class MirrorEditorActivity extends com.velsavex.photolib.MirrorEditorActivity {

    @Override
    protected void initHelper() {
        helper = new MirrorEditorHelper(this);
        baseHelper = helper;
    }
}
