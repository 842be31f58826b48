/*
 * Menu helper for photo overlays of type BorderOverlay on a BackgroundEditorView. Selecting one
 * builds a fixed menu of two flips, edit and tilt, all handled by the parent's click code.
 * addIntentExtras passes the overlay's image path, and a cache output path named from its id, to
 * the editor or tilt activity. Progress changes are ignored.
 */
package com.velsavex.corephoto.background.helper;

import android.content.Intent;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.overlay.BackgroundEditorView;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.filter.effect.BorderOverlay;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;

import java.io.File;

public class PhotoOverlayMenuHelper extends CameraEditorMenuHelper{
		
	public PhotoOverlayMenuHelper(EditorActivity activity, BaseEditorHelper2 host, OverlayGLSurfaceView surfaceView) {
		super(activity, host, surfaceView);
	}

	@Override
	protected void addIntentExtras(Intent intent) {
		if(selectedOverlay!=null){
			// The id is also stored on the view as the current overlay id, and it names the
			// output, so id 5 gives ".5.jpg". With no selection the intent gets no paths.
			final int id = ((BorderOverlay)selectedOverlay).getId();
			
			((BackgroundEditorView)surfaceView).setCurOverlayId(id);
			
			intent.putExtra("INTENT_PATHS", new String[]{selectedOverlay.getImagePath()});
			intent.putExtra("INTENT_OUT_PATH", new File(activity.getCacheDir(), "."+id+".jpg").getAbsolutePath());
		}
	}
	
	@Override
   	public void setSelectedOverlay(Overlay overlay) {  
    	Logger.debug("PartHelper", "PartFPhotoHelper showMenu() ");

    	// A null or non-BorderOverlay argument clears the selection and leaves the menu unchanged.
    	if(overlay==null || !(overlay instanceof BorderOverlay)){
    		this.selectedOverlay = null;
    		return;
    	}

    	selectedOverlay = overlay;
		
    	currentOp = -1;     	 
    	this.setOpType(-1);
    	
		// rebuild the menu only when the menu mode changes or the menu is empty
		if(!((menuMode==1) && (opList.size()>0))){
	       	opList.clear();			
			//flip and rotate
			opList.add(new MenuItem2(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 207));				
			opList.add(new MenuItem2(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 208));			

			opList.add(new MenuItem2(activity.getString(R.string.editor_collage_edit), "thumbs/menus/menu_edit.png", 204));							
			opList.add(new MenuItem2(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", 210)); 							

			if(CorePhotoApplication.isLargeMem(activity)){
				opList.addAll(menuItems);
			}
			menuMode = 1;
			
			setupMenu();
		}
	}

	/**
	 * Empty override, so seek bar changes have no effect on this helper.
	 */
	@Override
	public void onProgressChanged(final float p) {				
	}
}
