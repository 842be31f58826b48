/*
 * Cover-photo version of the home screen. It resolves only the cover editor id itself and sends
 * every other id to HomeBaseActivity's static table, so the two screens open the same classes. It
 * sets up and releases the same two ad managers.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.nativead.NativeAdManager;

public class HomeWithCoverActivity extends com.velsavex.corephoto.CoverPhotoActivity {

    @Override
    protected Class<?> getActivityClass(int curActId) {
        Class<?> clazz = null;
        switch (curActId) {
            case MODE_COVER_EDITOR:
                clazz = CoverEditorActivity.class;
                break;
            // An id unknown to both switches still ends up as null.
            default:
                clazz = HomeBaseActivity.getActivityClassStatic(curActId);
                break;
        }
        return clazz;
    }

    @Override
    protected void initAdv() {
        InterstitialAdManager.getInstance(HomeWithCoverActivity.this);
        NativeAdManager.getInstance(HomeWithCoverActivity.this);
    }

    @Override
    public void onDestroy() {
        InterstitialAdManager.destroy();
        NativeAdManager.destroy();
        super.onDestroy();
    }
}
