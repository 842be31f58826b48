/*
 * Menu helper for collage cells, each a CropZoomFilter identified by its cell index.
 * setSelectedOverlay has two jobs: after the swap action, the next cell tapped becomes the swap
 * target; otherwise the cell is selected and the menu is rebuilt as an image menu (menuMode 1) or
 * as an empty-cell menu of color, camera and gallery (menuMode 2). lastOverlayId tracks the latest
 * cell and names the cache file passed to the editor and tilt activities. dismissAndReset cancels
 * a pending swap before the parent reset.
 */
package com.velsavex.corephoto.background.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.RectF;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.BorderGLSurfaceView;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.filter.effect.CropZoomFilter;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;

import java.io.File;

public class CollageOverlayMenuHelper extends CameraEditorMenuHelper{
	
	/**
	 * Index of the last selected cell. It is the swap source and names the output file ".<id>.jpg"
	 * in the cache directory; cell 3 gives ".3.jpg".
	 */
	private int lastOverlayId;
	/**
	 * Set when the swap action's modal closes and consumed by the next CropZoomFilter passed to
	 * setSelectedOverlay.
	 */
	private boolean swapPending;
	
	public CollageOverlayMenuHelper(EditorActivity activity, BaseEditorHelper2 host, OverlayGLSurfaceView surfaceView) {
		super(activity, host, surfaceView);
	}
	
	@Override
	protected void addIntentExtras(Intent intent){
		final RectF r = ((BorderGLSurfaceView)surfaceView).getViewPort();
		if(r != null){
			final float w = surfaceView.getWidth();
			final float h = surfaceView.getHeight();
			final float ratio = w * r.right  / (h * r.bottom);
		}
		
		// selectedOverlay must be non-null here; the 204 and 210 handlers reach openEditor and
		// openTiltEditor only after checking it.
		intent.putExtra("INTENT_PATHS", new String[]{selectedOverlay.getImagePath()});
		intent.putExtra("INTENT_OUT_PATH", new File(activity.getCacheDir(), "."+lastOverlayId+".jpg").getAbsolutePath());		
	}
	
	//selected overlay may be null
	@Override
	public void setSelectedOverlay(Overlay overlay) {
		// Anything other than a CropZoomFilter clears the selection and returns before swapPending
		// is read, so a pending swap stays pending.
		if(overlay==null || !(overlay instanceof CropZoomFilter)){
			selectedOverlay = null;
			return;
    	}

    	final CropZoomFilter cell = (CropZoomFilter)overlay;
		final int id = cell.getCellIndex();
		// A pending swap exchanges the previous cell with the tapped one and makes the tapped cell
		// the last one. The selection and the menu are left as they were.
		if(swapPending){
			surfaceView.swapOverlays(lastOverlayId, id);
			surfaceView.requestRender();
			
			lastOverlayId = id;
			swapPending = false;
			
		}else{
			Logger.debug("PartHelper", "showMenu() selectedOverlay:"+selectedOverlay+" cell:"+cell);
        	selectedOverlay = cell;
			
        	// The current operation and op type are cleared to -1 so no earlier operation stays
        	// active for the new cell.
        	currentOp = -1;     	 
        	this.setOpType(-1);
        	
			lastOverlayId = id;	
			
			Logger.debug("PartHelper", "showMenu() menus.size:"+opList.size());
			// rebuild the menu only when the menu mode changes or the camera/gallery menu is empty
			if(!((cell.hasImage() && menuMode==1) || (!cell.hasImage() && menuMode==2 && opList.size()>0))){
				
				// For example, a cell with an image while menuMode is 1 keeps the list. An empty
				// cell while menuMode is 2 keeps it only if it is non-empty. A cell with an image
				// after menuMode 2 rebuilds it.
				opList.clear();
				if(((CropZoomFilter)selectedOverlay).hasImage()){	
					//flip and rotate
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 207));				
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 208));			
					opList.add(new MenuItem2(activity.getString(R.string.editor_action_rright), "thumbs/menus/menu_rotate_right.png", 209));
					
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_swap), "thumbs/menus/menu_swap.png", 201));
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_edit), "thumbs/menus/menu_edit.png", 204));
					opList.add(new MenuItem2(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", 210)); 
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_change), "thumbs/menus/part_gallery.png", 203));
					// The parent's menuItems are appended only on large-memory devices.
					if(CorePhotoApplication.isLargeMem(activity)){
						opList.addAll(menuItems);
					}
					menuMode = 1;
					
				}else{
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/menu_color.png", 206));				
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_camera), "thumbs/menus/part_camera.png", 205));			
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_gallery), "thumbs/menus/part_gallery.png", 202));	
					menuMode = 2;
				}
				// setupMenu runs only after a rebuild; a kept list is not set up again.
				setupMenu();	
			}
		}
	}

	@Override
	public boolean dismissAndReset() {
		// The pending swap is cleared first so that the next tap after a reset selects a cell
		// normally.
		swapPending = false;
		return super.dismissAndReset();
	}
	
	/**
	 * Assumes the selection is a CropZoomFilter; the picker for 206 is opened only from the
	 * empty-cell menu, which is built for such a cell.
	 */
	@Override
	public void onColorChanged(final int color) {
		((CropZoomFilter)selectedOverlay).setBackgroundColor(color);
		surfaceView.requestRender();
	}

	// menu item click; items not handled here go to the parent helper
	@Override
	public void onMenuClick(final int position) {
		Logger.debug("PartHelper", "onMenuClick() position:"+position+" menu.size:"+opList.size());
		if(position<opList.size()){
			MenuEntry menu = (MenuEntry) opList.get(position);
			switch(menu.getType()){
		
			case 206:
				// The color is read at click time, so the picker starts from the cell's current
				// background color.
				final int color = ((CropZoomFilter)selectedOverlay).getBackgroundColor();
				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						showColorPicker(206, color);
					}			
				});			
				return;		
				
			case 201:
				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The flag is set only after the dismiss animation, so a tap during the
						// animation still selects normally.
						swapPending  = true;

						showText(activity.getString(R.string.str_select_to_swap));
					}			
				});			
				return;
				
			// Change image (203) and gallery for an empty cell (202) both start the picker with
			// request 1002.
			case 202:
			case 203:				
				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						startPickActivity(1002);
					}			
				});
				return;
				
			default:
				super.onMenuClick(position);
				return;
			}
		}
	}	
}
