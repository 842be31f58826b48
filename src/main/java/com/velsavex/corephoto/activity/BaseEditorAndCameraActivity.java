/*
 * Serves as the shared base for the editor and camera screens. onCreate calls initUI and then
 * initHelper, and subclasses override these to set the layout and assign baseHelper. Button
 * clicks, pause, resume and trim-memory events are then forwarded to that helper, so baseHelper
 * must be set in initHelper before any of them arrive.
 */
package com.velsavex.corephoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velsavex.corephoto.editor.base.BaseEditor;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;

public class BaseEditorAndCameraActivity extends AppCompatActivity
{
	private static final String TAG = "BaseEditorAndCameraActivity";
	protected BaseEditor baseHelper;
	private long lastClickTime;
	
	public void initAd(){
		initAdv();
	}
	
	protected void initAdv(){}
	
	protected void initHelper(){}
	
	protected void initUI(){}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Request code 1 with INTENT_DONE_TO_FINISH set passes the same flag back to this
		// activity's caller and finishes, so a chain of screens closes one after another.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null && data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
					Intent intent = new Intent();
					intent.putExtra("INTENT_DONE_TO_FINISH", true);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	}

	public void onBtnClick(View view) {
		long cur = System.currentTimeMillis();
		// ignore clicks within 300 ms of the previous one
		if (cur  - lastClickTime >= 300) {
			lastClickTime = cur;
			baseHelper.onBtnClick(view.getId());
		}
	}
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		AppUtils.getInstance(this);
		// initUI runs first, so the content view already exists when initHelper builds the helper.
		initUI();
		initHelper();
	}
	
	protected void onPause() {
		super.onPause();
		baseHelper.onActivityPause();
	}
	
	protected void onResume() {
		super.onResume();
		baseHelper.onActivityResume();
	}

	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Logger.debug(TAG, "onTrimMemory() level:" + level);
		baseHelper.setTrimMemoryLevel(level);
	}
}
