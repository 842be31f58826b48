package com.velsavex.mirrorselfie;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;


import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.stubs.media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Sets the Robolectric host up the way a device would be: storage and camera permissions granted,
 * the media store stand-in registered, one back camera known, and the app's singletons bound to
 * this test's application. Used by the start command and the tests.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Runs before every test. The singletons are reset first and then obtained again, so they bind
     * to this test's application and not to one a previous test left behind.
     */
    public static void prepareHost() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Removes cameras an earlier test added, such as a front camera on id 1. Every test then
        // starts with exactly one camera: id 0, facing back.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        reset(Preferences.class, AppUtils.class);
        Preferences.obtainInstance(app);
        AppUtils.getInstance(app);
    }

    /** Forgets the singletons a previous test's application left behind. */
    private static void reset(Class<?>... classes) {
        for (Class<?> cls : classes) {
            try {
                // Each class must have a static field named "instance". If it is missing or
                // renamed, setup stops with an IllegalStateException rather than carrying on with
                // stale state.
                Field field = cls.getDeclaredField("instance");
                field.setAccessible(true);
                // A null receiver works here only because the field is static.
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Writes a solid-colour JPEG into the pictures folder, where the media store finds it. */
    public static File makePhoto(String name, int width, int height, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is ignored because the folder may already exist. If it cannot be made, the
        // stream below throws instead.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public static File makePhoto(String name) throws IOException {
        // The default is a 320x240 landscape photo. Tests that need a portrait photo pass their
        // own size.
        return makePhoto(name, 320, 240, Color.rgb(200, 60, 40));
    }
}
