/*
 * Editor screen that installs BlenderEditorHelper as both helper and baseHelper; onDestroy
 * destroys myBannerAd only when it is non-null, then runs the base teardown.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.photolib.helper.BlenderEditorHelper;

public class BlenderEditorActivity extends com.velsavex.corephoto.activity.EditorActivity {
	private BannerAd myBannerAd;

	@Override
	protected void initHelper() {
		helper = new BlenderEditorHelper(this);
		baseHelper = helper;
	}
	
	@Override
	protected void initAdv() {
		if (findViewById(R.id.adv_ll) != null) {
		}
	}

	@Override
	public void onDestroy() {
		if (myBannerAd != null) {
			myBannerAd.destroy();
			myBannerAd = null;
		}
		super.onDestroy();
	}
}
