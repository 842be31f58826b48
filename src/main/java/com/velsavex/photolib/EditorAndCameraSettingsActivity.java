/*
 * Settings screen that fills adv_ll with a RectAdManager built with argument 3, and destroys that
 * manager in onDestroy before the base teardown.
 */
package com.velsavex.photolib;

import android.view.ViewGroup;

import com.velsavex.corephoto.ads.RectAdManager;
import com.velsavex.corephoto.SettingsActivity;

public class EditorAndCameraSettingsActivity extends SettingsActivity {
	private RectAdManager myRectAd;
	
	@Override
	protected void initAdv() {
		myRectAd = new RectAdManager(this, (ViewGroup)findViewById(R.id.adv_ll), 3);
	}
	
	@Override
	public void onDestroy() {
		// Uses destroy and keeps the reference.
		if (myRectAd != null) {
			myRectAd.destroy();
		}
		super.onDestroy();
	}
}
