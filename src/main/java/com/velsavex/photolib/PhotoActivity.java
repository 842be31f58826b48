/*
 * Photo screen that adds a banner ad, shows an interstitial on return from an editor, and opens
 * the editors. goOutEditor is inherited. When it is true, onResume shows the interstitial once and
 * clears the flag. editPhoto and shapeEditPhoto start an editor on photoFile and ask it to write
 * back to that same path.
 */
package com.velsavex.photolib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.ads.InterstitialAdManager;

public class PhotoActivity extends com.velsavex.corephoto.PhotoActivity {
    private BannerAd myBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag right after use means a later resume shows no ad unless the flag is
        // set again.
        if (goOutEditor) {
            showInterstitialAd();
            goOutEditor = false;
        }
    }

    /**
     * Does nothing unless an interstitial manager already exists and is loaded. Otherwise it shows
     * the ad_layer_rl overlay, then after 1000 ms hides it and shows the ad. The overlay lookups
     * are null-checked, and the instance is checked again in the delayed task, since the manager
     * can be destroyed during the delay.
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


    /**
     * The editor class name comes from the activity_photo_editor string resource and is loaded by
     * reflection. If no such class exists, the trace is printed and no editor starts.
     */
    @Override
    protected void editPhoto() {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(getString(R.string.activity_photo_editor));
            Intent intent = new Intent(this, clazz);
            // The input is a one-element path array, the output path is the same file, and
            // INTENT_DONE_TO_FINISH is true. The request code is 1.
            String[] paths = new String[1];
            paths[0] = photoFile.getAbsolutePath();
            intent.putExtra("INTENT_PATHS", paths);
            intent.putExtra("INTENT_OUT_PATH", photoFile.getAbsolutePath());
            intent.putExtra("INTENT_DONE_TO_FINISH", true);
            startActivityForResult(intent, 1);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same extras and request code as editPhoto, but the shape editor class is fixed, so no lookup
     * can fail.
     */
    @Override
    protected void shapeEditPhoto() {
        Intent intent = new Intent(this, ShapeEditorActivity.class);
        String[] paths = new String[1];
        paths[0] = photoFile.getAbsolutePath();
        intent.putExtra("INTENT_PATHS", paths);
        intent.putExtra("INTENT_OUT_PATH", photoFile.getAbsolutePath());
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        startActivityForResult(intent, 1);
    }
}
