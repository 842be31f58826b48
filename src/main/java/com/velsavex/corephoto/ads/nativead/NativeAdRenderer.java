/*
 * Builds a promo card in one of two ways. When a loaded native ad is given, the card is filled
 * from that ad and registered as a whole for clicks. Otherwise it shows a package's promo
 * resources from PromoHelper with an open or install button. The bind methods fill a
 * NativeAdViewHolder row: shared text binding, media sizing and container registration. Each step
 * checks its view for null, so partial layouts work.
 */
package com.velsavex.corephoto.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.promo.PromoHelper;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.EditorLauncher;

/**
 * Fills native ad rows and builds the promo card of a companion app.
 */
public class NativeAdRenderer {

    /**
     * Promo card for appPackName (banner, icon, title, description, open/install button); when a
     * loaded native ad is given, the card shows that ad instead.
     */
    public static View createPromoView(final Activity activity, final String appPackName, NativeAd nativeAd) {
        // Inflated without a parent; the caller attaches the returned view.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_promo_app, null, false);
        ImageView bannerIv = (ImageView) view.findViewById(R.id.promo_item_iv);
        ImageView logoIv = (ImageView) view.findViewById(R.id.promo_logo_iv);
        ImageView storeIv = (ImageView) view.findViewById(R.id.promo_item_gp_iv);
        TextView titleTv = (TextView) view.findViewById(R.id.promo_item_tv1);
        TextView descTv = (TextView) view.findViewById(R.id.promo_item_tv3);
        Button openBtn = (Button) view.findViewById(R.id.promo_item_tv2);

        // An ad that is still loading or failed to load falls through to the package's own promo.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            titleTv.setText(nativeAd.getAdTitle());
            descTv.setText(nativeAd.getAdBody());
            openBtn.setText(nativeAd.getAdCallToAction());
            NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), logoIv);
            // The whole card is registered, so a tap anywhere on it goes to the ad; promo_iv_rl is
            // made visible only in the fallback path below.
            nativeAd.registerViewForInteraction(view);
            return view;
        }

        view.findViewById(R.id.promo_iv_rl).setVisibility(View.VISIBLE);
        bannerIv.setImageResource(PromoHelper.getPromoResId(activity.getResources(), appPackName));
        logoIv.setImageResource(PromoHelper.getIconResId(activity.getResources(), appPackName));
        titleTv.setText(PromoHelper.getTitle(activity.getResources(), appPackName));
        descTv.setText(PromoHelper.getDescription(activity.getResources(), appPackName));
        // The label follows whether appPackName is installed on the device at the time the card is
        // built.
        openBtn.setText(activity.getString(AppUtils.isPackageInstalled(appPackName, activity)
                ? R.string.btn_open : R.string.btn_install));
        View.OnClickListener openListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorLauncher.launchOrOpenStore(activity, appPackName);
            }
        };
        // Button, store badge and banner share one listener that passes the package to
        // EditorLauncher.launchOrOpenStore.
        openBtn.setOnClickListener(openListener);
        storeIv.setOnClickListener(openListener);
        bannerIv.setOnClickListener(openListener);
        return view;
    }

    /**
     * Square gallery cell: media, title, social line, rating and button.
     */
    public static void bindCompactNativeAd(Context context, NativeAd nativeAd, NativeAdViewHolder holder, int itemSize) {
        // The compact cell shows the social context line where the full row shows the ad body.
        bindTexts(nativeAd, holder, nativeAd.getAdSocialContext());
        if (holder.ratingBar != null) {
            NativeAd.Rating rating = nativeAd.getAdStarRating();
            if (rating != null) {
                holder.ratingBar.setVisibility(View.VISIBLE);
                // The star count comes from the rating scale; for example scale 5.0 gives 5 stars,
                // and value 4.3 fills 4.3 of them.
                holder.ratingBar.setNumStars((int) rating.getScale());
                holder.ratingBar.setRating((float) rating.getValue());
            } else {
                // Hidden when the ad has no rating, so a recycled cell does not keep stars from an
                // earlier ad.
                holder.ratingBar.setVisibility(View.GONE);
            }
        }
        // The media box is the full cell width and half as tall; for example a cell of 400 gives
        // 400x200.
        bindMedia(nativeAd, holder, itemSize, itemSize / 2);
        register(nativeAd, holder);
    }

    /**
     * Full-width list row: icon, title, body, media (512:250 like the promo banners) and button.
     */
    public static void bindNativeAd(Activity activity, NativeAdViewHolder holder, NativeAd nativeAd, int screenWidth) {
        // Here the body text is the ad body.
        bindTexts(nativeAd, holder, nativeAd.getAdBody());
        if (holder.iconView != null) {
            NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), holder.iconView);
        }
        // Keeps 512:250. A screen 1080 wide gives 1080 / 512 * 250 = 527.3, which the int cast
        // truncates to 527.
        bindMedia(nativeAd, holder, screenWidth, (int) ((double) screenWidth / 512 * 250));
        register(nativeAd, holder);
    }

    private static void bindTexts(NativeAd nativeAd, NativeAdViewHolder holder, String body) {
        if (holder.titleText != null) holder.titleText.setText(nativeAd.getAdTitle());
        if (holder.bodyText != null) holder.bodyText.setText(body);
        if (holder.callToActionButton != null) holder.callToActionButton.setText(nativeAd.getAdCallToAction());
    }

    private static void bindMedia(NativeAd nativeAd, NativeAdViewHolder holder, int width, int height) {
        if (holder.mediaView != null) {
            ViewGroup.LayoutParams params = holder.mediaView.getLayoutParams();
            // Without layout params the media view keeps its layout size, and only the ad is set
            // on it.
            if (params != null) {
                params.width = width;
                params.height = height;
                holder.mediaView.setLayoutParams(params);
            }
            // Set after the size, so the media is shown in the resized box.
            holder.mediaView.setNativeAd(nativeAd);
        }
    }

    /**
     * A recycled row may still be registered for an earlier ad, so the ad is unregistered first.
     */
    private static void register(NativeAd nativeAd, NativeAdViewHolder holder) {
        nativeAd.unregisterView();
        if (holder.adContainer != null) {
            // Only the container is registered, so taps anywhere inside it reach the ad; a holder
            // without a container stays unregistered.
            nativeAd.registerViewForInteraction(holder.adContainer);
        }
    }
}
