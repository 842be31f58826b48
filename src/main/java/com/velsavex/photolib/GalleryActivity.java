/*
 * Adds ads to the core gallery: a banner in adv_ll, a loaded native ad spliced into filesWithAd,
 * and a rectangle ad in adv2_ll when there are no files. GalleryAdapter receives filesWithAd, so
 * it gets the NativeAd object alongside the files.
 */
package com.velsavex.photolib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.ads.RectAdManager;
import com.velsavex.corephoto.ads.nativead.NativeAdManager;
import com.velsavex.photolib.view.adapter.GalleryAdapter;

public class GalleryActivity extends com.velsavex.corephoto.GalleryActivity {
	private BannerAd myBannerAd;
	private RectAdManager myRectAd; 
	
	@Override
	protected void initAdv() {
		myBannerAd = new BannerAd(this, R.id.adv_ll);
	}
	
	@Override
	protected BaseAdapter getBaseAdapter(){
		return new GalleryAdapter(this, filesWithAd);
	}

	@Override
	protected void onGridSizeFixed(int itemW){
		((GalleryAdapter)gridAdapter).setItemSize(itemW);
		// Setting the adapter again after the size change makes the grid rebuild its cells at the
		// new width.
		photoGv.setAdapter(gridAdapter);
	}
	
	@Override
	protected void onDestroy() {
		if (myBannerAd != null) {
			myBannerAd.destroy();
			myBannerAd = null;
		}
		if(myRectAd != null){
			myRectAd.destroy();
			myRectAd = null;
		}
		// If a shared native ad manager exists, it is told to reload before the base teardown.
		if(NativeAdManager.getExistingInstance() != null){
			NativeAdManager.getExistingInstance().reloadNativeAd();
		}
		super.onDestroy();
	}
	
	@Override
	protected void populateFiles(){
		super.populateFiles();
		if(filesWithAd.size() > 0 && NativeAdManager.getExistingInstance() != null){
			NativeAd nativeAd = null;
			if(NativeAdManager.getExistingInstance() != null){
				nativeAd = NativeAdManager.getExistingInstance().getNativeAd();
			}
			boolean hasAd = nativeAd != null && nativeAd.isAdLoaded() ? true : false;
			if(hasAd == true){
				// Index 2 makes the ad the third item, and with two files that index appends it.
				// With a single file, index 2 would be past the end of the list, so the ad goes at
				// 1, right after that file.
				adIndex = 2;
				if(filesWithAd.size() == 1){
					adIndex = 1;
				}
				filesWithAd.add(adIndex, nativeAd);
			}
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// With no files, row1_ll is shown and a new RectAdManager with argument 5 replaces any
		// earlier one, so repeated resumes keep only one.
		if(filesWithAd == null || filesWithAd.size() == 0){
			findViewById(R.id.row1_ll).setVisibility(View.VISIBLE);
			if(myRectAd != null){
				myRectAd.destroy();
				myRectAd = null;
			}
			myRectAd = new RectAdManager(this, (ViewGroup)findViewById(R.id.adv2_ll), 5);
		}
	}

	@Override
	protected Class<?> getActivityClass(int mode) {
		Class<?> activityClass = null;
		switch (mode) {
			case MODE_MULTI_PHOTO_SELECTOR:
				activityClass = MultiPhotoSelectorActivity.class;
				break;

			case MODE_PHOTO:
				activityClass = PhotoActivity.class;
				break;

			// Any other mode yields null.
			default:
				break;
		}
		return activityClass;
	}
}
