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
public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int[] BUTTON_IDS = {R.id.about_rate_btn, R.id.about_share_btn, R.id.about_feedback_btn,
            R.id.about_follow_btn, R.id.about_more_btn};
    private BannerAd myBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance(this);
        setContentView(R.layout.activity_about);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TextView versionTv = (TextView) findViewById(R.id.about_version_tv);
        versionTv.setText(getString(R.string.app_name) + " " + AppUtils.getCurrentPackageInfo(this).versionName);
        for (int id : BUTTON_IDS) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        myBannerAd = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.about_rate_btn) {
            SocialShare.openPlayStore(this);
        } else if (id == R.id.about_share_btn) {
            SocialShare.shareApp(this);
        } else if (id == R.id.about_feedback_btn) {
            SocialShare.sendFeedback(this);
        } else if (id == R.id.about_follow_btn) {
            SocialShare.showFollowDialog(this);
        } else if (id == R.id.about_more_btn) {
            SocialShare.openPublisherPage(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
