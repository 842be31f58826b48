package com.velsavex.corephoto;

import android.content.Intent;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.PipEditorHelper;

/**
 * Picture-in-picture editor screen: a photo picked with "change photo" becomes both the background
 * and the framed foreground, keeping the picture-in-picture layers.
 */
public class PipEditorActivity extends EditorActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == GALLERY_PIC_REQUEST && data != null) {
			String paths[] = data.getStringArrayExtra("INTENT_PATHS");
			// Only a pick of exactly one photo is handled here; anything else goes to the base
			// screen.
			if (paths != null && paths.length == 1) {
				((PipEditorHelper) helper).updateBgPhoto(paths[0]);
				((PipEditorHelper) helper).updateFgPhoto(paths[0]);
				// Returning skips the base screen's handling of this request.
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
