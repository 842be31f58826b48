/*
 * Editor screen that installs CollageFEditorHelper as both helper and baseHelper and shows a
 * banner ad in adv_ll. onDestroy destroys and nulls the banner before the base teardown.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.EditActivity;
import com.velsavex.photolib.helper.collage.CollageFEditorHelper;

public class CollageFEditorActivity extends EditActivity {
	private BannerAd myBannerAd;
	
	@Override
	protected void initHelper() {
		helper = new CollageFEditorHelper(this);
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
