package com.velsavex.corephoto.ads;

/**
 * Ad network placement ids of the app's ad slots.
 */
public class AdPlacements {
    public static final String BANNER = "mirrorselfie_banner";
    /**
     * This is a prefix: RectAdManager appends the slot number, so slot 5 gives
     * "mirrorselfie_rect_5".
     */
    public static final String RECT = "mirrorselfie_rect_";
    public static final String INTERSTITIAL = "mirrorselfie_interstitial";
    public static final String NATIVE = "mirrorselfie_native";
}
