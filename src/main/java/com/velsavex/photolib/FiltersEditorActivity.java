/*
 * Editor screen that installs FiltersEditorHelper as both helper and baseHelper and shows a banner
 * ad in adv_ll. onDestroy destroys and nulls the banner before the base teardown.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.photolib.helper.FiltersEditorHelper;

public class FiltersEditorActivity extends EditorActivity {
	private BannerAd myBannerAd;
	
	@Override
	protected void initHelper() {
		helper = new FiltersEditorHelper(this);
		baseHelper = helper;
		
	}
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
