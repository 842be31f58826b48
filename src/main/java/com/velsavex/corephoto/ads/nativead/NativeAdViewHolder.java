package com.velsavex.corephoto.ads.nativead;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

/**
 * The views of one native ad row; a layout may leave any of them out (null).
 */
public class NativeAdViewHolder {
    /**
     * NativeAdRenderer registers this view for the ad; when it is null, the ad stays unregistered.
     */
    public RelativeLayout adContainer;
    public MediaView mediaView;
    public ImageView iconView;
    public TextView titleText;
    public TextView bodyText;
    public Button callToActionButton;
    /**
     * Only compact cells use this, and it is hidden when the ad has no rating.
     */
    public RatingBar ratingBar;
}
