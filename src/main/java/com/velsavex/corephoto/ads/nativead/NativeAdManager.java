/*
 * Keeps one process-wide native ad built on the application context, and creating the manager
 * starts its first load. reloadNativeAd unregisters and destroys the current ad, then requests a
 * new one. destroy() frees the ad and clears the singleton. getNativeAd can return an ad that is
 * still loading, so callers need to check isAdLoaded before binding, as createPromoView does.
 */
package com.velsavex.corephoto.ads.nativead;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.ads.AdPlacements;
import com.velsavex.corephoto.log.Logger;

/**
 * One native ad shared by the list screens (gallery, gift). A screen that showed the ad releases
 * it with reloadNativeAd, and a fresh one is loaded for the next screen.
 */
public class NativeAdManager implements AdListener {
    private static final String TAG = "NativeAdManager";
    private static NativeAdManager instance;
    /**
     * The application context outlives the screens, so reloads after the first activity is gone
     * still have a valid context.
     */
    private final Context appContext;
    private NativeAd nativeAd;

    private NativeAdManager(Activity activity) {
        // Only the application context is kept from the activity.
        appContext = activity.getApplicationContext();
        loadNativeAd();
    }

    public static synchronized NativeAdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new NativeAdManager(activity);
        }
        return instance;
    }

    public static NativeAdManager getExistingInstance() {
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.releaseNativeAd();
            instance = null;
        }
    }

    private void loadNativeAd() {
        nativeAd = new NativeAd(appContext, AdPlacements.NATIVE);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    private void releaseNativeAd() {
        if (nativeAd != null) {
            // Unregistered before destroy, so views registered for clicks stop sending them to
            // this ad.
            nativeAd.unregisterView();
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * May be an ad that is still loading or failed to load. The instance holds null here only
     * after a release without a new load.
     */
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void reloadNativeAd() {
        // Release comes first, so two ads never share registered views.
        releaseNativeAd();
        loadNativeAd();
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
