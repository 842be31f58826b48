/*
 * Adds a rectangle ad view to the container and loads it under the RECT placement prefix followed
 * by the slot number. A successful load makes the container visible. A failed load removes the
 * view from the container and destroys it. destroy() does the same for a live view and also drops
 * the container reference.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.velsavex.corephoto.log.Logger;

/**
 * A medium rectangle ad inside the given container; slot selects the placement of the screen
 * (5 home, gallery and preview, 3 settings); an ad that fails to load is removed again.
 */
public class RectAdManager implements AdListener {
    private static final String TAG = "RectAdManager";
    private AdView adView;
    private ViewGroup container;

    /**
     * The container is stored before the null check; with a null activity no view is made, and
     * destroy() only clears the container.
     */
    public RectAdManager(Activity activity, ViewGroup container, int slot) {
        this.container = container;
        if (activity == null || container == null) {
            return;
        }
        // The slot number is appended to the prefix, so slot 3 gives RECT + "3".
        adView = new AdView(activity, AdPlacements.RECT + slot, AdSize.RECTANGLE_HEIGHT_250);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.setAdListener(this);
        adView.loadAd();
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
            if (container != null) container.removeView(adView);
            adView = null;
        }
        container = null;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.debug(TAG, "onError() " + adError.getErrorMessage());
        if (container != null && adView != null) {
            container.removeView(adView);
            adView.destroy();
            // Nulled so that a later destroy() skips the view already destroyed here.
            adView = null;
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the container is made visible; the ad view itself keeps its default visibility.
        if (container != null) container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
