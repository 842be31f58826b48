// Stand-in for the Audience Network SDK (com.facebook.ads), which is not served to this build:
// an empty view whose loadAd reports "no fill" to its listener.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        // Unlike the SDK, reports before returning.
        if (adListener != null) adListener.onError(this, AdError.NO_FILL);
    }

    @Override
    public void destroy() {
        adListener = null;
    }
}
