/*
 * Runs the editor screen: it sets the editor layout and creates a BaseEditorHelper2 that serves as
 * both its own helper and the base helper. Picker, crop and tilt results, the trackball centre
 * key, and pause and resume are passed to that helper. A back press asks the helper first and then
 * shows a quit-without-saving dialog, whose OK finishes the activity. A static counter tracks live
 * instances.
 */
package com.velsavex.corephoto.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.view.ResultDialogBuilder;

/**
 * The editor activity for all the editing.
 */
public class EditorActivity extends BaseEditorAndCameraActivity{
	public static final int CAMERA_PIC_REQUEST = 1001;
	public static final int GALLERY_PIC_REQUEST = 1002;
	public static final int GALLERY_PIC_MULTIPLE_REQUEST = 1003;
	public static final int CROP_PIC_REQUEST = 1004;
	public static final int GALLERY_BG_PIC_REQUEST = 1005;
	public static final int TILT_PIC_REQUEST = 1006;
	/**
	 * Goes up in onCreate and down in onDestroy, so it counts instances created but not yet
	 * destroyed; being static, all instances in the process share it.
	 */
	public static int numOfInstances = 0;
	
	protected BaseEditorHelper2 helper;
	
	protected void initHelper(){
		helper = new BaseEditorHelper2(this);
		baseHelper = helper;
	}
	
	protected void initUI() {
		setContentView(R.layout.activity_editor);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_PIC_REQUEST:
				// The camera result carries one output path under INTENT_OUT_PATH.
				String outputPath = data.getStringExtra("INTENT_OUT_PATH");
				helper.changeOrAddImage(outputPath);
				break;
			case GALLERY_PIC_REQUEST:
				String path[] = data.getStringArrayExtra("INTENT_PATHS");
				// The result is accepted only when exactly one path comes back; a null array or
				// several paths show a toast instead.
				if (path != null && path.length == 1)
					helper.changeOrAddImage(path[0]);
				else
					AppUtils.showCenteredToast(EditorActivity.this, "Error: Uri is empty, Please email us to fix it");
				break;
			case CROP_PIC_REQUEST:
				helper.updateCropPhoto();
				break;
			case TILT_PIC_REQUEST:
				helper.updateTiltPhoto();
				break;
			default:
				// Any other code, including 1, falls through to the base handling of the
				// finish-chain flag.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	@SuppressLint("HandlerLeak") public void onBackPressed() {
		if(helper.onBackPressed()){
			// The dialog is given this message; its handler finishes only when arg1 is
			// BUTTON_POSITIVE, so cancel leaves the editor open.
			Message msg = Message.obtain(new Handler(){
				@Override public void handleMessage(Message msg) {
					switch (msg.arg1) {
					case DialogInterface.BUTTON_POSITIVE:
						finish();
						break;
					}
				}
			});
			ResultDialogBuilder builder = new ResultDialogBuilder(EditorActivity.this, R.string.title_warning, R.string.str_quit_without_saving, android.R.string.cancel, android.R.string.ok, msg);
			builder.show();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		numOfInstances++;
	}
	
	protected void onDestroy() {
		numOfInstances--;
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch(keyCode){
		// The centre key is consumed and returns true; every other key uses the default handling.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			helper.trackballClicked();
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	public void onPause()
	{
		// helper.onPause runs before super.onPause, which calls onActivityPause on the same
		// object; onResume uses the reverse order.
		helper.onPause();
		super.onPause();
	}
	
	public void onResume()
	{
		super.onResume();
		helper.onResume();
	}
}
