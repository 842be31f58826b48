/*
 * Camera screen that installs BlenderCameraHelper as both helper and baseHelper and shows a banner
 * ad in adv_ll. onDestroy destroys the banner and clears its reference before the base teardown.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.photolib.helper.BlenderCameraHelper;

public class BlenderCameraActivity extends com.velsavex.corephoto.activity.BaseCameraActivity {
    private BannerAd myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    protected void initHelper() {
        helper = new BlenderCameraHelper(this);
        baseHelper = helper;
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
