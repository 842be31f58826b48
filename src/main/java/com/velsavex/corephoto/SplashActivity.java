/*
 * Inflates the splash layout and posts a delayed finish() through a Handler, so the activity
 * closes itself after SPLASH_DURATION milliseconds. onDestroy removes that post.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the app logo for a moment over the home screen, then returns to it.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * In milliseconds: 2000 ms is 2 seconds.
     */
    private static final long SPLASH_DURATION = 2000;
    private final Handler handler = new Handler();
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(finishRunnable, SPLASH_DURATION);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending finish, so it cannot run after the activity was already destroyed, for
        // example by a back press.
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }
}
