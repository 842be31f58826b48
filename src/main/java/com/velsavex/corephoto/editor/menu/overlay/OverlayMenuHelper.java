/*
 * A photo-overlay menu whose first list, built once, holds only the two flips and edit (207, 208,
 * 204), all handled by CameraEditorMenuHelper's click code; selection handling and intent extras
 * come from PhotoOverlayMenuHelper.
 */
package com.velsavex.corephoto.editor.menu.overlay;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.background.helper.PhotoOverlayMenuHelper;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;

import java.util.ArrayList;

public class OverlayMenuHelper extends PhotoOverlayMenuHelper {
	
	public OverlayMenuHelper(EditorActivity activity, BaseEditorHelper2 host, OverlayGLSurfaceView surfaceView) {
		super(activity, host, surfaceView);		
	}

	@Override
	protected void ensureOpList() {
		// Built only while the list is null. An inherited setSelectedOverlay with menuMode other
		// than 1 replaces the list with the fuller flip, edit and tilt menu.
		if(opList==null){
			opList = new ArrayList<>(); 
					
			opList.add(new MenuItem2(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 207));				
			opList.add(new MenuItem2(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 208));				
			opList.add(new MenuItem2(activity.getString(R.string.editor_collage_edit), "thumbs/menus/menu_edit.png", 204));
		}
	}	
}
