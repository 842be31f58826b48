/*
 * Picture-in-picture editor that plugs in this app's helper and a banner ad. The banner is created
 * in initAdv and freed in onDestroy.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.photolib.helper.PipEditorHelper;

public class PipEditorActivity extends com.velsavex.corephoto.PipEditorActivity {
    private BannerAd myBannerAd;

    @Override
    protected void initHelper() {
        // Both inherited fields point at one helper instance.
        helper = new PipEditorHelper(PipEditorActivity.this);
        baseHelper = helper;
    }

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        // Destroyed only if created, then cleared so a repeated call does nothing.
        if (myBannerAd != null) {
            myBannerAd.destroy();
            myBannerAd = null;
        }
        super.onDestroy();
    }
}
