/*
 * Shows a list of other apps built from resource arrays, each marked by whether it is installed,
 * and lets the user toggle between a normal and a large item layout. onCreate builds appList
 * first, then creates the adapter over it, reads the saved layout mode from Preferences and
 * applies it before attaching the adapter. The two menu items swap places with the mode: choosing
 * one stores the new mode, refreshes the adapter and rebuilds the menu. A busy layer can be shown
 * by showBusyLayer and is hidden again on each resume.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.velsavex.corephoto.promo.PromoHelper;
import com.velsavex.corephoto.promo.PromoItem;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.corephoto.view.adapter.PromoAppAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GiftActivity extends AppCompatActivity {
    /**
     * Preferences key under which the chosen layout mode persists between launches.
     */
    private static final String GIFT_IS_LARGE_MODE = "GIFT_IS_LARGE_MODE";

    protected PromoAppAdapter mAdapter;
    /**
     * Must be filled by populateAppList before createAdapter, since the adapter is built over this
     * list.
     */
    protected List<Object> appList;

    private boolean isLargeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance(this);
        setContentView(R.layout.activity_gift);

        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //displaying back button
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        populateAppList();

        RecyclerView promoLv = (RecyclerView) findViewById(R.id.promo_lv);
        promoLv.setLayoutManager(new LinearLayoutManager(this));
        createAdapter();

        // Read before the menu is created, so onCreateOptionsMenu shows the item that matches the
        // saved mode.
        isLargeMode = Preferences.getInstance().getBoolean(GIFT_IS_LARGE_MODE, false);
        updateView();

        promoLv.setAdapter(mAdapter);
        initAdv();
    }

    /**
     * Applies the current mode to the adapter and redraws all rows.
     */
    private void updateView() {
        mAdapter.setIsLargeMode(isLargeMode);
        mAdapter.notifyDataSetChanged();
    }

    protected void createAdapter() {
        mAdapter = new PromoAppAdapter(appList, this);
    }

    protected void initAdv() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_gift, menu);

        // Exactly one of the two items is visible; it is the one that switches to the other mode.
        if (isLargeMode) {
            menu.findItem(R.id.gift_ll).setVisible(false);
            menu.findItem(R.id.gift_ll_large).setVisible(true);
        } else {
            menu.findItem(R.id.gift_ll).setVisible(true);
            menu.findItem(R.id.gift_ll_large).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.gift_ll){
            // gift_ll switches to large mode and gift_ll_large back to normal;
            // invalidateOptionsMenu rebuilds the menu so the visible item swaps.
            isLargeMode = true;
            Preferences.getInstance().putBoolean(GIFT_IS_LARGE_MODE, isLargeMode);
            updateView();
            invalidateOptionsMenu();
        } else if (id == R.id.gift_ll_large){
            isLargeMode = false;
            Preferences.getInstance().putBoolean(GIFT_IS_LARGE_MODE, isLargeMode);
            updateView();
            invalidateOptionsMenu();
        }

        return true;
    }

    /**
     * Each resource package name becomes a PromoItem keyed by its index in the array, with title,
     * description and image resources looked up by that name.
     */
    protected void populateAppList() {
        appList = new ArrayList<Object>();

        String[] packageNames = getResources().getStringArray(
                R.array.promoPackageNames);
        String appPackageName = getPackageName();
        for (int i = 0; i < packageNames.length; i++) {
            PromoItem item = new PromoItem(packageNames[i], PromoHelper
                    .getTitle(getResources(), packageNames[i]), PromoHelper
                    .getDescription(getResources(), packageNames[i]), PromoHelper
                    .getPromoResId(getResources(), packageNames[i]), PromoHelper
                    .getIconResId(getResources(), packageNames[i]), i);
            // Marked as selected when that package is installed on the device.
            item.setSelected(AppUtils.isPackageInstalled(packageNames[i], this));
            // The running app itself is not promoted
            if (!appPackageName.equals(item.getPackageName())) {
                appList.add(item);
            }
        }

        // Entries are ordered by their own compareTo, so every element in appList has to implement
        // Comparable.
        Collections.sort(appList, new Comparator<Object>() {

            @Override
            public int compare(Object o1, Object o2) {
                return ((Comparable) o1).compareTo(o2);
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Hides the busy layer that showBusyLayer may have shown before the user left this screen.
        findViewById(R.id.process_tv).setVisibility(View.GONE);
    }

    public void showBusyLayer() {
        findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
    }

}
