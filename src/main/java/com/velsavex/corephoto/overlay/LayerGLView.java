/*
 * Adds one BaseFilter per overlay path, always with the same fixed position and scale arguments,
 * and makes the first overlay in the list the effect overlay that the base surface view draws.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;

import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.gl.filter.base.BaseFilter;
import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;

public class LayerGLView extends OverlayGLSurfaceView {

    public LayerGLView(Context context, PhotoListener callback) {
        super(context, callback);
    }

    @Override
    public void addOverlays(String... overlayPaths) {
        if (overlayPaths != null) {
            for (String s : overlayPaths) {
                BaseFilter o = new BaseFilter(s, 0,0,1);
                overlays.add(o);
            }
            // This is the list's first element, which may have been added by an earlier call
            // rather than by this one.
            effectOverlay = (BaseFilter2) overlays.get(0);
        }
    }

}
