package com.velsavex.corephoto;

import android.content.Intent;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.collage.CollageEditor;
import com.velsavex.corephoto.collage.CollageEditorHelper;
import com.velsavex.corephoto.collage.PhotoPartEditor;

import java.io.File;

/**
 * Collage editor screen: besides the plain editor results it takes the pictures picked for the
 * empty parts, the picked background and a part that came back from the editor or the tilt screen.
 */
public class EditActivity extends EditorActivity {
	/**
	 * The result for this request is handled here; the base screen never sees it.
	 */
	public static final int PART_EDITOR_REQUEST = 2001;

	/**
	 * Replaces the selected part's picture; the frame editor swaps the selected part itself.
	 */
	private void changePartImage(String path) {
		if (helper instanceof CollageEditor) {
			((CollageEditor) helper).changeImage(path);
		} else if (helper instanceof CollageEditorHelper) {
			((CollageEditorHelper) helper).changeImage(path);
		} else {
			// Helpers other than the two collage editors use changeOrAddImage.
			helper.changeOrAddImage(path);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			String outPath = data.getStringExtra("INTENT_OUT_PATH");
			switch (requestCode) {
			// This request assumes the helper is a PhotoPartEditor. The paths array is passed on
			// as read, even when null.
			case GALLERY_PIC_MULTIPLE_REQUEST:
				((PhotoPartEditor) helper).fillEmptyOverlays(data.getStringArrayExtra("INTENT_PATHS"));
				return;
			case GALLERY_BG_PIC_REQUEST:
				String paths[] = data.getStringArrayExtra("INTENT_PATHS");
				// Only the first picked path becomes the background; an empty pick changes
				// nothing.
				if (paths != null && paths.length > 0)
					((PhotoPartEditor) helper).updateCurPhotoBackground(paths[0]);
				return;
			case PART_EDITOR_REQUEST:
				changePartImage(outPath);
				return;
			case TILT_PIC_REQUEST:
				// A part tilt writes its own file; the whole-photo tilt writes .tilt.jpg, which the
				// base screen reads.
				if (outPath != null && !outPath.equals(new File(getCacheDir(), ".tilt.jpg").getAbsolutePath())) {
					changePartImage(outPath);
					return;
				}
				// The break falls through to the base screen, which handles the whole-photo tilt.
				break;
			}
		}
		// Also reached for non-OK results, a missing intent and every other request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
