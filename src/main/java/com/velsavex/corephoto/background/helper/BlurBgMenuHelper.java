/*
 * Adds a blur-background choice to the background menu. ensureOpList puts an entry of type 101 at
 * the front of the base list. Clicking it waits for the modal's dismiss animation, then shows a
 * grid of the BorderGLSurfaceView's blur operations headed by a gallery entry, or starts the
 * picker with request 1005 when the view offers none. A picked path becomes a BlurBgItem through
 * setBlurBgPath. randomize and createDefaultItems draw a random blur operation from the same view.
 */
package com.velsavex.corephoto.background.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.background.BackgroundHelper;
import com.velsavex.corephoto.render.editor.BorderGLSurfaceView;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.render.operation.background.blur.BlurBgItem;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;

import java.util.List;

public class BlurBgMenuHelper extends BackgroundHelper {

	/**
	 * Gallery entry (type 102) put at the head of the blur grid, so the user can pick an image
	 * instead of a supplied blur.
	 */
	private MenuEntry galleryItem;

	/**
	 * Blur list from the BorderGLSurfaceView, fetched again before each use.
	 */
	private List<Operation> blurBgOps;
	/**
	 * Item built from a picked path; randomize falls back to it when the view offers no blur
	 * operations.
	 */
	private BlurBgItem blurBgOp;
	
	/**
	 * Set once createDefaultItems has chosen a blur item, so later calls keep that first choice.
	 */
	private boolean blurBgPicked;
	
	public BlurBgMenuHelper(EditorActivity activity, BaseEditorHelper2 host, OverlayGLSurfaceView surfaceView) {
		super(activity, host, surfaceView);
		
		galleryItem = new MenuItem2(activity.getString(R.string.editor_collage_gallery), "thumbs/menus/menu_bg_blur.png", 102);
	}
	
	public void setBlurBgPath(final String path){
		// The path is wrapped in a fresh BlurBgItem and only made the current item; nothing is
		// applied here.
		blurBgOp = new BlurBgItem("");
		blurBgOp.setPath(path);
		
		curItem = blurBgOp;
	}
	
	@Override
	protected void ensureOpList() {
		// The base list is built first so the blur entry can go in front of it; if the base leaves
		// no list, nothing is added.
		super.ensureOpList();
		
		if(opList!=null){
			final MenuItem2 opTex = new MenuItem2(null, "thumbs/menus/menu_bg_blur.png", 101);
			// Index 0 makes the blur entry first, so every base entry moves down one position.
			opList.add(0, opTex);
		}
	}
	
	@Override
	public void randomize() {
		// 1/4 chance of using a blur background
		if((int)(Math.random()*4)==0){
			blurBgOps = ((BorderGLSurfaceView)surfaceView).getBlurBgOps();
			
			// (int)(s*Math.random()) gives 0 to s-1; for s=3 that is index 0, 1 or 2. With an
			// empty list and no blurBgOp, curItem is left unchanged and applyCurrent reapplies it.
			final int s = blurBgOps.size();
			if(s>0)
				curItem = blurBgOps.get((int)(s*Math.random()));	
			else if(blurBgOp!= null)
				curItem = blurBgOp;
			
			applyCurrent();
		}else{
			super.randomize();
		}	
	}

	/**
	 * Picks only when the list is non-empty, so an empty list leaves blurBgPicked false and a
	 * later call can still choose.
	 */
	public void createDefaultItems() {
		blurBgOps = ((BorderGLSurfaceView)surfaceView).getBlurBgOps();
		
		final int s = blurBgOps.size();
		if(s>0 && !blurBgPicked){
			curItem = blurBgOps.get((int)(s*Math.random()));	
			blurBgPicked = true;
		}		
	}	
	
	@Override
	public void onMenuClick(final int position) {
		// Positions past the end of the list are ignored.
		if(position>=opList.size())
			return; 
		
		final MenuEntry menu = (MenuEntry) opList.get(position);
		switch(menu.getType()){
		case 101:
			dismissModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {					
					blurBgOps = ((BorderGLSurfaceView)surfaceView).getBlurBgOps();
					if(blurBgOps.size()>0){
						// The gallery entry goes to index 0 of the fetched list just before the
						// grid is shown.
						blurBgOps.add(0, galleryItem);					
						
						showOperationGrid(101, blurBgOps);
					}else{
						startPickActivity(1005);
					}
				}				
			});
			break;
		
		default:
			super.onMenuClick(position);
			break;
		}		
	}

	@Override
	public void onOperationClick(final int position) {
		// A MenuItem2 in the grid, such as the gallery entry, starts the picker after the modal
		// closes; every other position goes to the base handler.
		if(position>=0 && position<getOps().size() && getOps().get(position) instanceof MenuItem2){
			dismissModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					startPickActivity(1005);
            	}             	
			});
		}else{
			super.onOperationClick(position);
		}	
	} 
}
