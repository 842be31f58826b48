package com.velsavex.corephoto.overlay.listener;

import android.graphics.Bitmap;

import com.velsavex.corephoto.activity.BusyLayerListener;
import com.velsavex.corephoto.gl.filter.base.Overlay;

/**
 * What a GL view tells its editor. onImageReady and the surface calls come on the GL thread.
 */
public interface PhotoListener extends BusyLayerListener {

    /** The captured picture; null when a tile was stored and more follow. */
    void onImageReady(Bitmap bitmap);

    void onOverlayMove(Overlay overlay);

    void onOverlayRemoved(Overlay overlay);

    /** The selected overlay, null when nothing is selected. */
    void onOverlaySelect(Overlay overlay);

    /**
     * Comes on the GL thread, so GL calls can be made directly here.
     */
    void onSurfaceCreated();

    void onSurfaceCreatedStarts();

    void onSurfaceCreatedEnds();

    void onViewReady();
}
