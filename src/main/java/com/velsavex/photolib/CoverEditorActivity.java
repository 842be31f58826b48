/*
 * Adds a banner ad in adv_ll to the core cover editor, and destroys and nulls it before the base
 * onDestroy.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.BannerAd;

public class CoverEditorActivity extends com.velsavex.corephoto.CoverEditorActivity {
	private BannerAd myBannerAd;
	
	@Override
	protected void initAdv() {
		myBannerAd = new BannerAd(this, R.id.adv_ll);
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
