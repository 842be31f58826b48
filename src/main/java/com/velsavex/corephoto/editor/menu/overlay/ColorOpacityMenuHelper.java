/*
 * The selected overlay is treated as a BlenderPart, and the four-entry list is built lazily once.
 * Color and opacity changes are written to the BlenderPart; the MultiBlurGLView's buffers are then
 * invalidated before a render is requested. Opacity is scaled by 5 between the seek bar and the
 * overlay, in both directions.
 */
package com.velsavex.corephoto.editor.menu.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.editor.base.SubEditorHelper;
import com.velsavex.corephoto.render.editor.MultiBlurGLView;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.filter.pass.BlenderPart;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;

import java.util.ArrayList;

/**
 * Menu for flipping an overlay and changing its blend color and opacity.
 */
public class ColorOpacityMenuHelper extends SubEditorHelper {

	public ColorOpacityMenuHelper(EditorActivity activity, BaseEditorHelper2 host, OverlayGLSurfaceView gl) {
		super(activity, host, gl);
	}
	@Override
	public void setOverlay(Overlay overlay) {
		// Changing the overlay closes the menu and clears the op type, so nothing open refers to
		// the previous overlay.
		super.setOverlay(overlay);	
		this.dismissMenu();
		this.setOpType(-1);
	}
	
	@Override
	protected void ensureOpList() {
		// Built only while the list is null; later calls keep the existing list.
		if(opList==null){
			opList = new ArrayList<>();			
		
			opList.add(new MenuItem2(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 508));				
			opList.add(new MenuItem2(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 509));			
			
			opList.add(new MenuItem2(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", 510));
			opList.add(new MenuItem2(activity.getString(R.string.editor_common_opacity), "thumbs/menus/menu_blur.png", 511));
		}
	}

	/**
	 * The color is stored on the BlenderPart and the buffers are invalidated before the render
	 * request.
	 */
	@Override
	public void onColorChanged(final int color) {
		((BlenderPart)selectedOverlay).setColor(color);
		((MultiBlurGLView)surfaceView).invalidateBuffers();
		
		surfaceView.requestRender();
	}

	/**
	 * The seek value is divided by 5, so 2.5 gives opacity 0.5. This inverts the p*5 used when the
	 * bar opens, so the bar starts at the current opacity.
	 */
	@Override
	public void onProgressChanged(final float p) {
		((BlenderPart)selectedOverlay).setOpacity(p / 5f);
		((MultiBlurGLView)surfaceView).invalidateBuffers();
		
		surfaceView.requestRender();
	}

	@Override
	public void onMenuClick(final int position) {
		// Clicks past the list, or with no selection or no view, are ignored.
		if(position>=opList.size() || selectedOverlay==null || surfaceView==null)
			return; 

		MenuEntry menu = (MenuEntry) opList.get(position);
		// Types not listed here are ignored; there is no fallback to the parent handler.
		switch(menu.getType()){
		case 508:
			if(selectedOverlay!=null)
				selectedOverlay.flipHorizontal();
            surfaceView.requestRender();
			return;
			
		case 509:
			selectedOverlay.flipVertical();
            surfaceView.requestRender();
			return;	
				
		case 510:
			dismissModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// The color is read when the animation ends, so the picker shows the overlay's
					// current color.
					final int color= ((BlenderPart)selectedOverlay).getColor();
					
					showColorPicker(510, color);
				}				
			});			
			return;
			
		case 511:
			dismissModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					final float p= ((BlenderPart)selectedOverlay).getOpacity();
					
					showOperationSeekBar(511, R.string.editor_common_opacity, p*5);
				}				
			});			
			return;
		}		
	}
}
