/*
 * Adapts the promo app list so that native ad entries can appear among the app models. For the ad
 * view type, onCreateViewHolder inflates a margined ad card wrapped in AdViewCompositeHolder, and
 * onBindViewHolder fills that card through the shared renderer. Every other view type and model
 * falls through to the base promo adapter.
 */
package com.velsavex.photolib.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.GiftActivity;
import com.velsavex.corephoto.ads.nativead.NativeAdRenderer;
import com.velsavex.corephoto.ads.nativead.NativeAdViewHolder;
import com.velsavex.corephoto.view.adapter.PromoAppAdapter;
import com.velsavex.photolib.R;

import java.util.List;

public class GiftViewAdapter extends PromoAppAdapter {


    public GiftViewAdapter(List<Object> filesWithAd, GiftActivity giftActivity) {
        super (filesWithAd, giftActivity);
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {
        // appModels mixes NativeAd objects with app models, so the runtime type of the model
        // decides how the row is bound.
        Object model = appModels.get(position);
        if (model instanceof NativeAd) {
            // The cast succeeds only if this position was created with VIEW_TYPE_ADS, because that
            // branch alone builds an AdViewCompositeHolder. screenWidth is passed to size the ad
            // content.
            NativeAdRenderer.bindNativeAd(giftActivity, ((AdViewCompositeHolder)holder).adViewHolder, (NativeAd) model, screenWidth);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PromoViewHolder holder;
        if (viewType == VIEW_TYPE_ADS) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_native_ads, viewGroup, false);
            // Inflating with the parent and attachToRoot false gives the view RecyclerView layout
            // params, so this cast and the margin change work.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
            // This applies a 10-pixel margin on every side of the ad card only.
            params.setMargins(10, 10, 10, 10);
            view.setLayoutParams(params);
            holder = new AdViewCompositeHolder(view);
        } else {
            holder = super.onCreateViewHolder(viewGroup, viewType);
        }
        return holder;
    }
    
    /**
     * Wraps a NativeAdViewHolder whose fields point at the views inside the ad card, so the
     * renderer can bind to them without repeated lookups.
     */
    public static class AdViewCompositeHolder extends PromoViewHolder {
        public NativeAdViewHolder adViewHolder;

        public AdViewCompositeHolder(View item) {
            super(item);
            adViewHolder = new NativeAdViewHolder();
            adViewHolder.adContainer = (RelativeLayout) item.findViewById(R.id.adUnit);
            adViewHolder.mediaView = (MediaView)item.findViewById(R.id.nativeAdMv);
            // This ad card has an icon view, unlike the gallery ad row, and it leaves the rating
            // bar unset.
            adViewHolder.iconView = (ImageView) item.findViewById(R.id.nativeLogo);
            adViewHolder.titleText = (TextView)item.findViewById(R.id.nativeAdTitle);
            adViewHolder.bodyText = (TextView)item.findViewById(R.id.nativeAdDesc);
            adViewHolder.callToActionButton = (Button)item.findViewById(R.id.nativeAdCTA);
        }
    }

}
