package com.velsavex.corephoto.util;

import android.hardware.Camera;
import android.os.Build;

import java.util.List;

/**
 * Platform level checks and camera open/release helpers.
 */
public final class BuildChecks {

    private BuildChecks() {
    }

    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Opens the camera with the given id, or null when it cannot be opened.
     */
    public static Camera openCamera(int id) {
        try {
            // Camera.open throws a RuntimeException when the camera is busy or absent; null
            // reports that to callers instead.
            return Camera.open(id);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void releaseCamera(Camera camera) {
        if (camera == null)
            return;
        // The preview is stopped and the callback cleared before release, so no frame arrives
        // during or after it.
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.release();
    }

    /**
     * The size whose aspect ratio is closest to w/h; among equal ratios the one whose height is
     * closest to h.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        // A zero h would divide by zero below; an empty list also ends with null.
        if (sizes == null || h == 0)
            return null;
        double target = (double) w / h;
        Camera.Size best = null;
        double bestRatioDiff = Double.MAX_VALUE, bestHeightDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDiff = Math.abs((double) size.width / size.height - target);
            int heightDiff = Math.abs(size.height - h);
            // Ratios within 1e-3 count as equal, so 1.7777 and 1.7778 are decided by the closer
            // height.
            if (ratioDiff < bestRatioDiff - 1e-3 || (Math.abs(ratioDiff - bestRatioDiff) <= 1e-3 && heightDiff < bestHeightDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestHeightDiff = heightDiff;
            }
        }
        return best;
    }
}
