/*
 * Lazily creates one process-wide interstitial on the application context and starts loading it at
 * creation. It loads again each time the ad is dismissed. getInstance creates it, while
 * getExistingInstance only reads it and returns null before creation or after destroy. show() does
 * nothing while no ad is loaded. destroy() frees the ad and clears the instance, so the next
 * getInstance builds and loads a fresh one.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.velsavex.corephoto.log.Logger;

/**
 * One full-screen ad shared by the screens: created and loaded by the home screen, shown by the
 * photo screens when loaded, and loaded again after each showing.
 */
public class InterstitialAdManager implements InterstitialAdListener {
    private static final String TAG = "InterstitialAdManager";
    private static InterstitialAdManager instance;
    private InterstitialAd interstitialAd;

    private InterstitialAdManager(Activity activity) {
        // Built on the application context, so the shared instance keeps no reference to the
        // activity passed in.
        interstitialAd = new InterstitialAd(activity.getApplicationContext(), AdPlacements.INTERSTITIAL);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    public static synchronized InterstitialAdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new InterstitialAdManager(activity);
        }
        return instance;
    }

    /**
     * Not synchronized and never creates an instance, so callers must handle null.
     */
    public static InterstitialAdManager getExistingInstance() {
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.interstitialAd.destroy();
            instance = null;
        }
    }

    public boolean isLoaded() {
        return interstitialAd.isAdLoaded();
    }

    public void show() {
        // The loaded check lets callers call show() at any time without checking isLoaded first.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Requests the next ad right after dismissal, so a later show() can have one ready.
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.debug(TAG, "onError() " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
