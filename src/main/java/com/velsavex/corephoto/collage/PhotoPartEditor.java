/*
 * Editor variant that shows the add action and hides random in the toolbar, and passes sticker
 * paths to its BorderGLSurfaceView. It feeds a blur background path to the inherited background
 * helper, and once surface creation has finished it builds that helper's default items and applies
 * them.
 */
package com.velsavex.corephoto.collage;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.background.BackgroundHelper;
import com.velsavex.corephoto.background.helper.BlurBgMenuHelper;
import com.velsavex.corephoto.background.helper.CameraEditorMenuHelper;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.render.editor.BorderGLSurfaceView;

public class PhotoPartEditor extends BaseEditorHelper2 {

    protected static final String OP_VALUE_BG = "11";
    protected static final String OP_VALUE_LAYOUT = "10";
    protected CameraEditorMenuHelper partPhotoHelper;

    public PhotoPartEditor(EditorActivity activity) {
        super(activity);
    }

    /**
     * Assumes the surface is a BorderGLSurfaceView; the cast throws otherwise.
     */
    public void fillEmptyOverlays(String[] paths) {
        ((BorderGLSurfaceView) mSurfaceView).setStickers(paths);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    public void onSurfaceCreatedEnds() {
        super.onSurfaceCreatedEnds();
        // With no background helper, no default items are created or applied.
        if (partBgHelper != null) {
            ((BlurBgMenuHelper) partBgHelper).createDefaultItems();
            ((BackgroundHelper) partBgHelper).applyCurrent();
        }
    }

    public void updateCurPhotoBackground(String path) {
        // Only records the path on the helper; with no helper the call does nothing.
        if (partBgHelper != null) {
            ((BlurBgMenuHelper) partBgHelper).setBlurBgPath(path);
        }
    }
}
