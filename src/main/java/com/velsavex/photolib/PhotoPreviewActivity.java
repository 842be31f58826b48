/*
 * Preview screen that shows a rectangular ad and interstitials, and opens the gift screen. initAdv
 * creates the ad and also tries an interstitial at once. A return from an editor tries again in
 * onResume. The adv_ll container is emptied before the ad manager is destroyed.
 */
package com.velsavex.photolib;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.RectAdManager;
import com.velsavex.corephoto.log.Logger;

public class PhotoPreviewActivity extends com.velsavex.corephoto.PhotoPreviewActivity {
    private RectAdManager myRectAd;

    @Override
    protected void goGift() {
        Intent newIntent = new Intent(this, GiftActivity.class);
        startActivity(newIntent);
    }

    @Override
    protected void initAdv() {
        // The RectAdManager is given the adv_ll container and the value 5, passed through
        // unchanged.
        myRectAd = new RectAdManager(this, (ViewGroup) findViewById(R.id.adv_ll), 5);
        // An interstitial is tried as soon as ads are set up, not only after an editor returns.
        showInterstitialAd();
    }

    @Override
    public void onDestroy() {
        Logger.debug("PhotoPreviewActivity", "onDestroy()");
        // Child views are removed from adv_ll first, so the container no longer holds the ad's
        // views when it is destroyed.
        if (findViewById(R.id.adv_ll) != null) {
            ((ViewGroup) findViewById(R.id.adv_ll)).removeAllViews();
        }
        if (myRectAd != null) {
            myRectAd.destroy();
            myRectAd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after one try, so each return from an editor shows at most one
        // interstitial.
        if (goOutEditor) {
            showInterstitialAd();
            goOutEditor = false;
        }
    }

    /**
     * It needs an existing, loaded manager. The overlay is shown for 1000 ms, then hidden before
     * show(), and the instance is checked again because it may be destroyed during the delay.
     */
    private void showInterstitialAd() {
        if (InterstitialAdManager.getExistingInstance() != null && InterstitialAdManager.getExistingInstance().isLoaded()) {
            if (findViewById(R.id.ad_layer_rl) != null) {
                findViewById(R.id.ad_layer_rl).setVisibility(View.VISIBLE);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (findViewById(R.id.ad_layer_rl) != null) {
                        findViewById(R.id.ad_layer_rl).setVisibility(View.GONE);
                    }
                    if (InterstitialAdManager.getExistingInstance() != null) {
                        InterstitialAdManager.getExistingInstance().show();
                    }
                }
            }, 1000);
        }
    }
}
