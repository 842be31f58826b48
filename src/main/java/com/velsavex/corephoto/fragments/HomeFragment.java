/*
 * Picks one promoted app package at random when the fragment is created and looks up its display
 * title. The home layout is then inflated with the Instagram button hidden unless that app is
 * installed. The recommend button shows the promoted app's icon and title. initAdv runs last on
 * the finished view as an empty hook that subclasses can fill.
 */
package com.velsavex.corephoto.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.promo.PromoHelper;
import com.velsavex.corephoto.util.AppUtils;

public class HomeFragment extends Fragment {
    protected String packageName;
    protected String appName;
    protected static final String TAG = "";

    /**
     * Picks a package lazily only while none is stored and a context exists; onCreate always
     * overwrites the field, so this matters only before onCreate runs.
     */
    public String getPackageName() {
        if (packageName == null) {
            if (getContext() != null) {
                packageName = PromoHelper.pickRandomPromoPackage(getContext());
            }
        }

        return packageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = PromoHelper.pickRandomPromoPackage(getContext());
        appName = PromoHelper.getTitle(getResources(), packageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, container, false);
        View btn = view.findViewById(R.id.btn_home_instagram);
        if (btn != null) {
            // Hides the button unless the Instagram package is installed on the device.
            if (!AppUtils.isPackageInstalled("com.instagram.android", getActivity())) {
                btn.setVisibility(View.GONE);
            }
        }

        View recommendBtn = view.findViewById(R.id.btn_recommend);
        // Skipped when no promo package was picked, so the button keeps its layout defaults.
        if (recommendBtn != null && recommendBtn instanceof Button && packageName != null) {
            Button button = (Button) recommendBtn;
            int iconResId = PromoHelper.getIconResId(getResources(), packageName);
            Drawable drawable = getResources().getDrawable(iconResId);
            if (drawable != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            button.setText(appName);
        }

        initAdv(view);

        return view;
    }

    /**
     * Empty here; receives the inflated root after the buttons are set up.
     */
    protected void initAdv(View view) {
    }
}
