/*
 * Creates an ad view inside a container and loads it. The container is found at once, or after the
 * next layout pass when it is not in the view tree yet. The view stays GONE while loading and is
 * shown or hidden again from the listener callbacks. destroy() sets a flag that stops a deferred
 * creation which has not run yet, frees the ad and detaches the view from its parent.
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
 * A banner at the bottom of a screen, added into the given container; when no ad loads the
 * banner stays hidden.
 */
public class BannerAd implements AdListener {
    private static final String TAG = "BannerAd";
    private AdView adView;
    /**
     * Set by destroy() and read by the posted lookup, so a banner destroyed before the window laid
     * out is never created.
     */
    private boolean destroyed;

    public BannerAd(final Activity activity, final int containerViewId) {
        View container = activity.findViewById(containerViewId);
        if (container instanceof ViewGroup) {
            show(activity, (ViewGroup) container);
        } else {
            // The container may not be attached yet (a fragment's view during onCreateView), so
            // it is looked up again once the window has laid out.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    View view = activity.findViewById(containerViewId);
                    // The activity may have started finishing during the wait; then no ad is
                    // requested.
                    if (!destroyed && !activity.isFinishing() && view instanceof ViewGroup) {
                        show(activity, (ViewGroup) view);
                    }
                }
            });
        }
    }

    /**
     * If either argument is null, no ad is requested and destroy() later finds no view to free.
     */
    public BannerAd(Activity activity, ViewGroup container) {
        if (activity != null && container != null) {
            show(activity, container);
        }
    }

    private void show(Activity activity, ViewGroup container) {
        adView = new AdView(activity, AdPlacements.BANNER, AdSize.BANNER_HEIGHT_50);
        // Hidden until onAdLoaded, so the container takes no space while the request runs or after
        // it fails.
        adView.setVisibility(View.GONE);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.setAdListener(this);
        adView.loadAd();
    }

    public void destroy() {
        destroyed = true;
        if (adView != null) {
            adView.destroy();
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Cleared so that listener callbacks arriving after destroy touch no view.
            adView = null;
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.debug(TAG, "onError() " + adError.getErrorMessage());
        if (adView != null) adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (adView != null) adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
