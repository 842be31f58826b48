/*
 * Starts the screens that camera helpers move to, the preview of a saved shot and the settings
 * screen, each told what to show through an intent extra.
 */
package com.velsavex.photolib.helper.base;

import android.app.Activity;
import android.content.Intent;

import com.velsavex.corephoto.editor.base.BaseEditor;
import com.velsavex.photolib.EditorAndCameraSettingsActivity;
import com.velsavex.photolib.PhotoPreviewActivity;

/**
 * Navigation shared by the camera helpers: the preview of a saved shot and the settings screen.
 */
public class BaseCameraHelper {

    public static void goGallery(Activity activity, String outputPath) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("INTENT_OUT_PATH", outputPath);
        // Started for a result with BaseEditor.REQ_FOR_PREVIEW, so the preview's answer comes back
        // to the camera activity's onActivityResult under that code.
        activity.startActivityForResult(intent, BaseEditor.REQ_FOR_PREVIEW);
    }

    public static void goSettings(Activity activity, int settingsId) {
        Intent intent = new Intent(activity, EditorAndCameraSettingsActivity.class);
        // Each camera helper passes its own code, such as 2 or 6, stored under this key.
        intent.putExtra("INTENT_SETTINGS_ID", settingsId);
        activity.startActivity(intent);
    }
}
