// Stand-in for the Audience Network SDK (com.facebook.ads), which is not served to this build.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
