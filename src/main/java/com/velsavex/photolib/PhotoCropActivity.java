/*
 * Crop screen with a banner ad. Its getActivityClass knows only one follow-up screen, the preview.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.BannerAd;

public class PhotoCropActivity extends com.velsavex.corephoto.PhotoCropActivity {
    private BannerAd myBannerAd;

    @Override
    protected Class<?> getActivityClass(int modeId) {
        Class<?> clazz = null;
        // Mode 101 gives PhotoPreviewActivity, and every other mode falls to the empty default and
        // returns null.
        switch (modeId) {
            case 101:
                clazz = PhotoPreviewActivity.class;
                break;
            default:
                break;
        }
        return clazz;
    }

    @Override
    protected void initAdv() {
        // The banner is put in the adv_ll container of this activity's layout.
        myBannerAd = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        // Destroyed once and cleared, so a second onDestroy does nothing.
        if (myBannerAd != null) {
            myBannerAd.destroy();
            myBannerAd = null;
        }
        super.onDestroy();
    }

}
