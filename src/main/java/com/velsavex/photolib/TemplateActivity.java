/*
 * Template collage host that maps a layout type to one of the same three collage editors the photo
 * picker uses. It also owns a banner ad for the life of the screen.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.CollageHost;
import com.velsavex.corephoto.ads.BannerAd;

public class TemplateActivity extends CollageHost {
    private BannerAd myBannerAd;

    @Override
    protected Class<?> getActivityClass(int templateId) {
        Class<?> clazz = null;
        // Two cases use the inherited LAYOUT_TYPE constants and the third uses the literal 3. The
        // compiler rejects the switch if either constant also equals 3. Any other id returns null.
        switch (templateId) {
            case LAYOUT_TYPE_2D:
                clazz = CollageDEditorActivity.class;
                break;
            case LAYOUT_TYPE_3D:
                clazz = CollageSEditorActivity.class;
                break;
            case 3:
                clazz = CollageFEditorActivity.class;
                break;
        }
        return clazz;
    }

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        // Destroyed only if initAdv created it, then cleared.
        if (myBannerAd != null) {
            myBannerAd.destroy();
            myBannerAd = null;
        }
        super.onDestroy();
    }
}
