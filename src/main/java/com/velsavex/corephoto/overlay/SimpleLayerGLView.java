/*
 * Creates one BaseFilter per overlay path, always with the same fixed position and scale
 * arguments, and sets the first overlay in the list as the effect overlay drawn by the base
 * surface view.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;

import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.gl.filter.base.BaseFilter;
import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;

public class SimpleLayerGLView extends OverlayGLSurfaceView {

    public SimpleLayerGLView(Context context, PhotoListener callback) {
        super(context, callback);
    }

    @Override
    public void addOverlays(String... overlayPaths) {
        if (overlayPaths != null) {
            for (String s : overlayPaths) {
                BaseFilter o = new BaseFilter(s, 0,0,1);
                overlays.add(o);
            }
            // The effect overlay is the list's first element, which may come from an earlier call.
            effectOverlay = (BaseFilter2) overlays.get(0);
        }
    }

}
