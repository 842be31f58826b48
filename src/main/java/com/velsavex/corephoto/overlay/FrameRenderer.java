/*
 * Camera view whose BlurFilter, created with 7, gets the current splitV before each frame; while
 * no camera texture exists, preDraw draws nothing.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;

import com.velsavex.corephoto.render.editor.CameraGLView;
import com.velsavex.corephoto.render.filter.blur.BlurFilter;
import com.velsavex.corephoto.overlay.listener.PhotoListener;

public class FrameRenderer extends CameraGLView {

    public FrameRenderer(Context context, PhotoListener listener) {
        super(context, listener);
    }

    @Override
    protected void initGl() {
        renderFilter = new BlurFilter(7);
        super.initGl();
    }

    @Override
    protected void preDraw() {
        if (cameraTexture != null) {
            ((BlurFilter) renderFilter).setSplit(splitV);
            super.preDraw();
        }
    }

}
