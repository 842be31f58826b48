/*
 * Shows the saved picture and handles its buttons. Gift goes to the goGift hook, share buttons go
 * through PhotoSharer, and any id PhotoSharer does not handle goes to EditorLauncher. The
 * process_tv busy layer is toggled through BusyLayerListener and hidden on every resume. photoFile
 * stays null when the path is missing or the file does not exist, and every button but gift then
 * only logs an error.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.velsavex.corephoto.activity.BusyLayerListener;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.EditorLauncher;
import com.velsavex.corephoto.util.PhotoSharer;

import java.io.File;

/**
 * Shows the picture just saved (INTENT_OUT_PATH) with buttons to share it, open it in a companion
 * editor or see the gift screen.
 */
public class PhotoPreviewActivity extends AppCompatActivity implements BusyLayerListener {
    private static final String TAG = "PhotoPreviewActivity";
    /**
     * Set once a companion editor has been launched; nothing in this class resets it.
     */
    protected boolean goOutEditor;
    protected File photoFile;

    protected void goGift() {
    }

    protected void initAdv() {
    }

    @Override
    public void hideBusyLayer() {
        // The null check lets layouts without process_tv use this screen.
        if (findViewById(R.id.process_tv) != null)
            findViewById(R.id.process_tv).setVisibility(View.GONE);
    }

    @Override
    public void showBusyLayer() {
        if (findViewById(R.id.process_tv) != null)
            findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
    }

    public void onBtnClick(View view) {
        final int id = view.getId();
        if (id == R.id.btn_gift) {
            goGift();
        } else if (photoFile == null) {
            Logger.error(TAG, "photoFile is NULL.");
        } else if (!PhotoSharer.share(this, id, photoFile)) {
            // not a share button: a companion editor's
            EditorLauncher.launchEditor(this, photoFile, id);
            goOutEditor = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        AppUtils.getInstance(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String path = getIntent().getStringExtra("INTENT_OUT_PATH");
        // An absent file leaves the preview empty and photoFile null.
        if (path != null && new File(path).exists()) {
            photoFile = new File(path);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            ((ImageView) findViewById(R.id.preview_iv)).setImageBitmap(AppUtils.decodeScaledFile(path, dm.widthPixels, dm.widthPixels));
        }
        initAdv();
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
    protected void onResume() {
        super.onResume();
        // Clears a busy layer left showing, for example after returning from a share or an editor.
        hideBusyLayer();
    }
}
