package com.velsavex.corephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;

import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.view.CropImageView;

import java.io.File;
import java.io.IOException;

/**
 * Crops INTENT_IN_PATH into INTENT_OUT_PATH. Started for a result it returns RESULT_OK with the
 * path; otherwise it opens the screen of getActivity(101) on the saved picture.
 */
public class PhotoCropActivity extends AppCompatActivity {
    protected CropImageView cropView;
    protected String outputPath;

    protected Class<?> getActivity(int id) {
        return null;
    }

    protected void initAdv() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_crop);
        AppUtils.getInstance(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String inputPath = getIntent().getStringExtra("INTENT_IN_PATH");
        outputPath = getIntent().getStringExtra("INTENT_OUT_PATH");
        if (outputPath == null)
            outputPath = new File(AppUtils.peekInstance().getRootFolder(), AppUtils.createTimestamp() + ".jpg").getAbsolutePath();
        cropView = (CropImageView) findViewById(R.id.crop_view);
        if (inputPath != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            cropView.setImageBitmap(AppUtils.decodeScaledFile(inputPath, dm.widthPixels, dm.heightPixels));
        }
        initAdv();
    }

    /**
     * Done saves the crop, cancel leaves; a ratio button carries its ratio as a tag, "w:h" or "0"
     * for a free frame.
     */
    public void onBtnClick(View view) {
        if (view.getId() == R.id.action_done) {
            saveCrop();
        } else if (view.getId() == R.id.action_cancel) {
            finish();
        } else if (view.getTag() != null) {
            String[] wh = view.getTag().toString().split(":");
            cropView.setAspectRatio(wh.length == 2 ? Float.parseFloat(wh[0]) / Float.parseFloat(wh[1]) : 0);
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

    private void saveCrop() {
        Bitmap bitmap = cropView.getCroppedBitmap();
        if (bitmap == null) {
            finish();
            return;
        }
        // A result for the calling editor stays out of the media store; a finished crop is added.
        boolean forResult = getCallingActivity() != null;
        try {
            AppUtils.peekInstance().saveBitmapAndScan(bitmap, outputPath, !forResult);
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.showCenteredToast(this, "Error to save the photo.");
            return;
        }
        if (forResult) {
            Intent data = new Intent();
            data.putExtra("INTENT_OUT_PATH", outputPath);
            setResult(RESULT_OK, data);
        } else if (getActivity(101) != null) {
            Intent intent = new Intent(this, getActivity(101));
            intent.putExtra("INTENT_OUT_PATH", outputPath);
            startActivity(intent);
        }
        finish();
    }
}
