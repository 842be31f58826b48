/*
 * Shows app information: onCreate installs the toolbar with an up arrow, writes the installed
 * version name and places a banner ad. Button taps are dispatched by view id to the share
 * routines, the up arrow closes the screen, and onDestroy releases the banner.
 */
package com.velsavex.photolib;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.SocialShare;

/**
 * App name and version, with buttons to rate, share, mail feedback, follow and see more apps.
 */
public class AboutActivity extends AppCompatActivity {
    /**
     * Set in onCreate, then released and cleared in onDestroy.
     */
    private BannerAd myBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance(this);
        setContentView(R.layout.activity_about);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Reads the toolbar installed on the line above; the null check skips the up arrow when no
        // action bar is set.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TextView versionTv = (TextView) findViewById(R.id.about_version_tv);
        // A versionName of 1.2 is shown as "Version 1.2".
        versionTv.setText("Version " + AppUtils.getCurrentPackageInfo(this).versionName);
        myBannerAd = new BannerAd(this, R.id.adv_ll);
    }

    /**
     * Click handler of the buttons (android:onClick).
     */
    public void onBtnClick(View view) {
        // An id that matches none of the buttons falls through and does nothing.
        int id = view.getId();
        if (id == R.id.btn_rate) {
            SocialShare.openPlayStore(this);
        } else if (id == R.id.btn_share_app) {
            SocialShare.shareApp(this);
        } else if (id == R.id.btn_feedback) {
            SocialShare.sendFeedback(this);
        } else if (id == R.id.btn_follow) {
            SocialShare.showFollowDialog(this);
        } else if (id == R.id.btn_more_apps) {
            SocialShare.openPublisherPage(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in onCreate; returning true marks the tap as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (myBannerAd != null) {
            myBannerAd.destroy();
            myBannerAd = null;
        }
        super.onDestroy();
    }
}
