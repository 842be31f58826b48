/*
 * Runs the camera screen: it sets the camera layout and creates a CameraHelper that is also stored
 * as the base class's helper, so clicks, lifecycle and memory events reach it. While the activity
 * is resumed it records the device orientation in degrees. A back press goes to the helper first,
 * and the activity closes only when the helper returns true.
 */
package com.velsavex.corephoto.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.editor.base.CameraHelper;

public class BaseCameraActivity extends BaseEditorAndCameraActivity
{
	protected static final String TAG = "BaseCameraActivity";
	protected CameraHelper helper;
	
	private OrientationEventListener orientationEventListener;
	private int orientation;
	
	public int getOrientation() {
		return orientation;
	}
	
	protected void initHelper(){
		helper = new CameraHelper(this);
		baseHelper = helper;
	}
	
	protected void initUI() {
		setContentView(R.layout.activity_camera);
	}
	
	public void onBackPressed() {
		if (helper.onBackPressed())
			super.onBackPressed();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		orientationEventListener = new OrientationEventListener(this){
			@Override
			public void onOrientationChanged(int degrees) {
				// Holds the last reported angle for getOrientation; the listener only reports
				// while enabled between onResume and onPause.
				orientation = degrees;
			}
		};
	}
	
	public void onPause()
	{
		Log.d(TAG, "onPause Start");
		orientationEventListener.disable();
		super.onPause();
		Log.d(TAG, "onPause End");
	}
	
	public void onResume()
	{
		super.onResume();
		Log.d(TAG, "onResume Start");
		orientationEventListener.enable();
		Log.d(TAG, "onResume End");
	}
}
