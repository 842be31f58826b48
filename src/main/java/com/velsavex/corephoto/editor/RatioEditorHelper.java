/*
 * Runs an editor on a LayerGLView with overlay rotation turned off, a white background and a fixed
 * width-to-height ratio, and it applies only the current effect. Random replaces just the effect,
 * and reset clears the part editor and returns to the first effect.
 */
package com.velsavex.corephoto.editor;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.background.BasePartHelper;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.overlay.LayerGLView;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;

import java.util.ArrayList;

public class RatioEditorHelper extends BaseEditorHelper2 {

    public RatioEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new LayerGLView(activity, this);
        ((OverlayGLSurfaceView) mSurfaceView).setEnableOverlayRotate(false);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        curEffect = effects.get(0);

        // Without the intent extra the ratio is 16/9, about 1.778.
        this.whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO", 16 / 9f);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // Sets the first effect again, after initHelper has already done so.
        curEffect = effects.get(0);

        toolbarView.findViewById(R.id.action_settings).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_reset).setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", OP_TYPE_EFFECT));

            // The base menus go between the effect entry and the more-edit and random entries, so
            // the list keeps that order.
            super.loadMenus();

            menus.add(new MenuItem2(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", OP_TYPE_EDITOR));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", OP_TYPE_RANDOM));

        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        ((OverlayGLSurfaceView) mSurfaceView).setBackgroundColor(null, 0xffffff);

        updateOperations();
    }

    @Override
    public void randomOperations() {
        // Only the effect is randomized; the base class's randomOperations is not called.
        randomEffect();
        updateOperations();
    }

    @Override
    protected void resetEdit() {
        ((BasePartHelper) partEditorHelper).reset();
        curEffect = effects.get(0);
        updateOperations();
    }

    @Override
    protected void updateOperations() {
        mSurfaceView.setOperation(curEffect);
    }
}
