/*
 * Extends the core home fragment so that it picks one ad format from the screen proportions and
 * places it in the adv_ll container. The ad objects are kept in fields so they can be destroyed
 * when the view is torn down.
 */
package com.velsavex.photolib.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.ads.RectAdManager;
import com.velsavex.photolib.R;

public class HomeFragment extends com.velsavex.corephoto.fragments.HomeFragment {

    /**
     * At most one of these two fields is set by initAdv, and both are null if the fragment had no
     * activity.
     */
    private RectAdManager myRectAd;
    private BannerAd myBannerAd;

    @Override
    protected void initAdv(View rootView) {
        if (getActivity() != null) {
            ViewGroup advLL = (ViewGroup) rootView.findViewById(R.id.adv_ll);
            int width = CorePhotoApplication.getScreenWidth(getActivity());
            int height = CorePhotoApplication.getScreenHeight(getActivity());
            // A rectangle ad is shown unless the height is at most half the width. A 1080x1920
            // screen gives 1920 > 540, so it gets a rectangle; a 2000x900 screen gives 900 <=
            // 1000, so it gets a banner.
            if (height > width / 2)
                myRectAd = new RectAdManager(getActivity(), advLL, 5);
            else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) advLL.getLayoutParams();
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = 10;
                advLL.setLayoutParams(params);
                myBannerAd = new BannerAd(getActivity(), advLL.getId());
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (myRectAd != null) {
            myRectAd.destroy();
            myRectAd = null;
        }
        if (myBannerAd != null) {
            myBannerAd.destroy();
            myBannerAd = null;
        }
        // The ads are destroyed before the base teardown, and the fields are nulled so that a
        // later view starts fresh and nothing is destroyed twice.
        super.onDestroyView();
    }

}
