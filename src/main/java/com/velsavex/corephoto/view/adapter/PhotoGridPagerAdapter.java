/*
 * Splits totalItems into pages of itemsPerPage, each shown by a TemplateFragment that is told its
 * first item index and the layout type.
 */
package com.velsavex.corephoto.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsavex.corephoto.fragments.TemplateFragment;

public class PhotoGridPagerAdapter extends FragmentPagerAdapter {

    private int layoutType, totalItems, itemsPerPage;

    public PhotoGridPagerAdapter(FragmentManager fm, int totalItems, int layoutType, int itemsPerPage) {
        super(fm);

        this.totalItems = totalItems;
        this.layoutType = layoutType;
        this.itemsPerPage = itemsPerPage;
    }

    @Override
    public int getCount() {
        // Guards the division below; zero items per page means no pages.
        if (itemsPerPage == 0) {
            return 0;
        } else {
            // Rounds up: 10 items at 4 per page gives 2 + 1 = 3 pages, with the last holding 2.
            return totalItems / itemsPerPage + (totalItems % itemsPerPage == 0 ? 0 : 1);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new TemplateFragment();
        Bundle b = new Bundle();
        // With 4 items per page, page 2 starts at index 8.
        b.putInt("INTENT_START_INDEX", position * itemsPerPage);
        b.putInt("INTENT_LAYOUT_TYPE", layoutType);
        fragment.setArguments(b);
        return fragment;
    }
}
