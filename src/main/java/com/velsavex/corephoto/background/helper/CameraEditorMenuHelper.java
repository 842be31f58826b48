/*
 * Base menu helper for a selected photo cell: flip and rotate act at once, while edit, tilt and
 * camera open another activity for a result. The editor and camera classes are resolved once in
 * the constructor from string resources; the tilt class is resolved on each use. Actions that open
 * a screen run only after the modal's dismiss animation ends and use request codes 2001 (editor),
 * 1006 (tilt) and 1001 (camera). Subclasses supply image paths through addIntentExtras. menuMode
 * records which menu a subclass built, and dismissAndReset sets it to 0.
 */
package com.velsavex.corephoto.background.helper;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.background.BasePartHelper;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.BorderGLSurfaceView;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.filter.effect.RotateAnimFilter;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.util.AppUtils;

import java.util.List;

public class CameraEditorMenuHelper extends BasePartHelper {
	// 1 (image menu items), 2 (camera and gallery), 0 after reset
	int menuMode;
	
	/**
	 * Null when the resource is empty or the class cannot be loaded; openCamera then shows a toast
	 * instead.
	 */
	private Class<?> cameraClass;
	private Class<?> editorClass;
	
	CameraEditorMenuHelper(EditorActivity activity, BaseEditorHelper2 host, OverlayGLSurfaceView surfaceView) {
		super(activity, host, surfaceView);
		
		// An empty resource leaves the class null without calling Class.forName; a load failure is
		// only printed, so construction still completes.
		String cls = activity.getString(R.string.activity_collage_editor);
		if(cls!=null && !"".equals(cls)){
			try{
				editorClass = Class.forName(cls);
			}catch(ClassNotFoundException e){
				e.printStackTrace();
			}
		}
		
		cls = activity.getString(R.string.activity_collage_camera);
		if(cls!=null && !"".equals(cls)){
			try{
				cameraClass = Class.forName(cls);
			}catch(ClassNotFoundException e){
				e.printStackTrace();
			}
		}
	}
	
	private void openCamera(){
		// The runtime CAMERA permission and a resolved class are both required; if either is
		// missing only the toast appears and no permission is requested.
		if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED && cameraClass!=null){
			Intent photoIntent = new Intent(activity, cameraClass);
			photoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			activity.startActivityForResult(photoIntent, 1001);
		}else{
			AppUtils.showCenteredToast(activity, "No permission to open camera.");
		}
	}
	
	private void openTiltEditor() {
		try{
			// Resolved on every call; if the class is not found, the stack trace is printed and
			// nothing opens.
			Class<?> tiltClass = Class.forName(activity.getString(R.string.activity_photo_tilt));
			final Intent intent = new Intent(activity, tiltClass);
			
			addIntentExtras(intent);
			
			intent.putExtra("INTENT_DONE_TO_FINISH", true);
			activity.startActivityForResult(intent, 1006);
		}catch(ClassNotFoundException e){
			e.printStackTrace();
		}
	}
	
	private void openEditor(){
		// editorClass stays null if its resource was empty or unresolved; then nothing opens.
		if(editorClass==null)
			return;
		final Intent intent = new Intent(activity, editorClass);
		addIntentExtras(intent);
			
		intent.putExtra("INTENT_DONE_TO_FINISH", true);
		activity.startActivityForResult(intent, 2001);
	}

	/**
	 * Empty hook, called before the done flag is set and the activity starts, so subclasses can
	 * add the input and output paths.
	 */
	protected void addIntentExtras(Intent intent) {
	}

	@Override
	public boolean dismissAndReset() {
		// menuMode is cleared after the base reset; 0 matches neither 1 nor 2, so a subclass's
		// next setSelectedOverlay rebuilds its menu.
		boolean dismissed = super.dismissAndReset();		
		menuMode = 0;
		return dismissed;
	}

	@Override
	public void reset() {
		// Only a RotateAnimFilter selection resets: history is set from its images before the base
		// reset runs. Any other selection does nothing.
		if(selectedOverlay!= null && selectedOverlay instanceof RotateAnimFilter){
			history = ((RotateAnimFilter)selectedOverlay).getImages();
			
			super.reset();
		}		
	}
	
	@Override
	public void restoreEffects() {
		Logger.debug("PartHelper", "restoreEffects()");
		
		// Each overlay with images is briefly made the selection so reapplyHistory acts on it; the
		// earlier selection is restored afterwards.
		final List<Overlay> parts = ((BorderGLSurfaceView)surfaceView).getOverlays();
		// A null overlay list skips the whole pass, including restoring the selection.
		if(parts!=null){ 
			final Overlay prevSelected = ((BorderGLSurfaceView)surfaceView).getSelectedOverlay();
			
			for(Overlay p : parts){
				if(p!=null){
					// Overlays without an image are skipped, so their history is not replayed.
					if(p instanceof RotateAnimFilter && ((RotateAnimFilter)p).hasImage()){
						history = ((RotateAnimFilter)p).getImages();

						((BorderGLSurfaceView)surfaceView).setSelectedOverlay(p);
						super.reapplyHistory();
					}
				}								
			} 
			((BorderGLSurfaceView)surfaceView).setSelectedOverlay(prevSelected);
		}
	}
	
	@Override
	public void onMenuClick(final int position) {	
		Logger.debug("PartHelper", "onMenuClick() position:"+position+" menu.size:"+opList.size());
		// A position past the end of the list does nothing.
		if(position<opList.size()){
			MenuEntry menu = (MenuEntry) opList.get(position);
			switch(menu.getType()){
			
			// 204 and 210 check selectedOverlay when the animation ends rather than at click time.
			case 204:
				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						if(selectedOverlay!=null) {
							openEditor();
						}
					}			
				});
				return;
				
			case 210:
				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						if(selectedOverlay!=null){
							openTiltEditor();
						}
					}			
				});			
				return;

			case 205:
				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						openCamera();
					}			
				});
				return;				
				
			// 207 to 209 act at once without closing the modal; with no selection nothing happens.
			case 207:
				if(selectedOverlay!=null){
					selectedOverlay.flipHorizontal();	
					surfaceView.requestRender();
				}					
				return;
				
			case 208:
				if(selectedOverlay!=null){
					selectedOverlay.flipVertical();
					surfaceView.requestRender();
				}					
				return;
				
			case 209:
				if(selectedOverlay!=null){
					selectedOverlay.rotateRight();
					surfaceView.requestRender();
				}						
				return;				
				
			// Types not handled here go to the base helper.
			default:
				super.onMenuClick(position);
				return;
			}
		}
	}	
}
