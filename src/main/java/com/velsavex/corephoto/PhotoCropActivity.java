/*
 * Shows the input picture in a CropImageView that is created in code, decoded no larger than the
 * screen. The ratio buttons fix the frame's width-to-height ratio, and done writes the cropped
 * bitmap to the output path. How the file is saved and what follows depends on whether a caller is
 * waiting for a result. Subclasses supply the follow-up screen and the initAdv hook.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.view.CropImageView;

import java.io.File;
import java.io.IOException;

/**
 * Crops INTENT_IN_PATH into INTENT_OUT_PATH. Started for a result it returns RESULT_OK with the
 * path; otherwise it opens the screen of getActivityClass(101) on the saved picture.
 */
public class PhotoCropActivity extends AppCompatActivity {
    protected CropImageView cropView;
    protected String outputPath;

    protected Class<?> getActivityClass(int id) {
        return null;
    }

    protected void initAdv() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_crop);
        AppUtils.getInstance(this);

        String inputPath = getIntent().getStringExtra("INTENT_IN_PATH");
        outputPath = getIntent().getStringExtra("INTENT_OUT_PATH");
        // Without an output path, the crop goes to a new timestamped JPEG in the app's root
        // folder.
        if (outputPath == null)
            outputPath = new File(AppUtils.peekInstance().getRootFolder(), AppUtils.createTimestamp() + ".jpg").getAbsolutePath();
        // The view is added to crop_fl and fills it.
        cropView = new CropImageView(this);
        ((ViewGroup) findViewById(R.id.crop_fl)).addView(cropView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (inputPath != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Decoding within the screen's width and height limits the bitmap's memory.
            cropView.setImageBitmap(AppUtils.decodeScaledFile(inputPath, dm.widthPixels, dm.heightPixels));
        }
        initAdv();
    }

    /**
     * Done saves the crop, cancel leaves; the ratio buttons set the frame's width/height ratio.
     */
    public void onBtnClick(View view) {
        final int id = view.getId();
        if (id == R.id.action_done) {
            saveCrop();
        } else if (id == R.id.action_cancel) {
            finish();
        } else if (id == R.id.crop_ratio_free) {
            cropView.setAspectRatio(0);
        } else if (id == R.id.crop_ratio_1_1) {
            cropView.setAspectRatio(1);
        } else if (id == R.id.crop_ratio_4_3) {
            // The float literal matters: 4 / 3 in integer arithmetic would give 1, the square
            // ratio.
            cropView.setAspectRatio(4 / 3f);
        } else if (id == R.id.crop_ratio_3_4) {
            cropView.setAspectRatio(3 / 4f);
        } else if (id == R.id.crop_ratio_16_9) {
            cropView.setAspectRatio(16 / 9f);
        }
    }

    private void saveCrop() {
        Bitmap bitmap = cropView.getCroppedBitmap();
        // Nothing to crop: the screen closes without calling setResult, so a caller receives
        // RESULT_CANCELED.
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
            // On a save failure the screen stays open with no result set, so the user can try
            // again.
            AppUtils.showCenteredToast(this, "Error to save the photo.");
            return;
        }
        if (forResult) {
            Intent data = new Intent();
            data.putExtra("INTENT_OUT_PATH", outputPath);
            setResult(RESULT_OK, data);
        } else if (getActivityClass(101) != null) {
            Intent intent = new Intent(this, getActivityClass(101));
            intent.putExtra("INTENT_OUT_PATH", outputPath);
            startActivity(intent);
        }
        finish();
    }
}
