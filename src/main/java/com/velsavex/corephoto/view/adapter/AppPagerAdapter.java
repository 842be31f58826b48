/*
 * Supplies one CoverFragment page per app key to a ViewPager. Each page's arguments carry the
 * promo resource id and title looked up through PromoHelper, along with the page index, the screen
 * size and a decode sample level. Screen size, resources and the sample level are read once in the
 * constructor and reused for every page.
 */
package com.velsavex.corephoto.view.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.fragments.CoverFragment;
import com.velsavex.corephoto.promo.PromoHelper;

public class AppPagerAdapter extends FragmentPagerAdapter {
    private Resources resources;
    private int screenWidth;
    private int screenHeight;
    private String[] appKeys;
    /**
     * Stays 0 unless a memory check matches: 1 for medium memory and 2 for small memory, with
     * medium tested first.
     */
    private int sampleSizeLevel;

    public AppPagerAdapter(FragmentManager fm, Activity activity, String[] appkeys) {
        super(fm);
        this.appKeys = appkeys;
        screenWidth = CorePhotoApplication.getScreenWidth(activity);
        screenHeight = CorePhotoApplication.getScreenHeight(activity);
        this.resources = activity.getResources();

        if (CorePhotoApplication.isMediumMem(activity)) {
            sampleSizeLevel = 1;
        } else if (CorePhotoApplication.isSmallMem(activity)) {
            sampleSizeLevel = 2;
        }
    }

    @Override
    public int getCount() {
        return appKeys.length;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes appKeys directly, so it must be below getCount.
        int mPromoId = PromoHelper.getPromoResId(resources, appKeys[position]);
        String title = PromoHelper.getTitle(resources, appKeys[position]);

        CoverFragment fragment = new CoverFragment();
        Bundle b = new Bundle();
        b.putInt("BUNDLE_RESOURCE_ID", mPromoId);
        b.putString("BUNDLE_APP_NAME", title);
        b.putInt("BUNDLE_INDEX", position);
        b.putInt("BUNDLE_SCREEN_W", screenWidth);
        b.putInt("BUNDLE_SCREEN_H", screenHeight);
        b.putInt("BUNDLE_IN_SAMPLE_SIZE", sampleSizeLevel);

        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so
        // every page is removed and instantiated again.
        return POSITION_NONE;
    }
}
