/*
 * Editor screen that installs CollageSEditorHelper as both helper and baseHelper and shows a
 * banner ad in adv_ll. In onDestroy it destroys that banner and clears the reference before the
 * base class tears down.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.EditActivity;
import com.velsavex.photolib.helper.collage.CollageSEditorHelper;

public class CollageSEditorActivity extends EditActivity {
    private BannerAd myBannerAd;

    @Override
    protected void initHelper() {
        helper = new CollageSEditorHelper(this);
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
