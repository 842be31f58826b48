/*
 * Camera screen that installs CollageDCameraHelper as both helper and baseHelper and shows a
 * banner ad in adv_ll. In onDestroy it destroys that banner and clears the reference before the
 * base class tears down.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.photolib.helper.collage.CollageDCameraHelper;

public class CollageGCameraActivity extends BaseCameraActivity {
    private BannerAd myBannerAd;

    @Override
    protected void initHelper() {
        helper = new CollageDCameraHelper(this);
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
