/*
 * Adds a native ad to the core gift screen. populateAppList puts a loaded ad at index 0 of appList
 * after the base fills it, and createAdapter wraps that list in GiftViewAdapter. onDestroy asks
 * the shared NativeAdManager, if one exists, to reload before the base teardown.
 */
package com.velsavex.photolib;

import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.ads.nativead.NativeAdManager;
import com.velsavex.photolib.view.adapter.GiftViewAdapter;

public class GiftActivity extends com.velsavex.corephoto.GiftActivity {
	
	@Override
	protected void populateAppList(){
		super.populateAppList();
		
		NativeAd nativeAd = null;
		if(NativeAdManager.getExistingInstance() != null){
			nativeAd = NativeAdManager.getExistingInstance().getNativeAd();
		}
		boolean hasAd = nativeAd != null && nativeAd.isAdLoaded() ? true : false;
		if(hasAd == true){
			appList.add(0, nativeAd);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(NativeAdManager.getExistingInstance() != null){
			NativeAdManager.getExistingInstance().reloadNativeAd();
		}
			
		super.onDestroy();
	}
	
	@Override
	protected void createAdapter(){
		mAdapter = new GiftViewAdapter(appList, this);
	}
}
