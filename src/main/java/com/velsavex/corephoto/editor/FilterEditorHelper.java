/*
 * Runs a single-image filter editor on a SimpleLayerGLView over a white background, with effect,
 * sticker, text, more-edit and tilt menus and a reset button. initHelper starts from the first
 * effect and sets the width-to-height ratio from the intent, or else from the first input image's
 * size. resetEdit clears the part editor and returns to that first effect.
 */
package com.velsavex.corephoto.editor;

import android.graphics.BitmapFactory;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.background.BasePartHelper;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.overlay.SimpleLayerGLView;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;

import java.util.ArrayList;

public class FilterEditorHelper extends BaseEditorHelper2 {

    public FilterEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new SimpleLayerGLView(activity, this);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        // The first effect is the starting state, and resetEdit returns to it.
        curEffect = effects.get(0);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size; no pixels are decoded, so a large image uses no bitmap memory here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPaths.get(0), options);

        // The image ratio is used only when the intent has no INTENT_EDITOR_RATIO. The 1f makes
        // the division floating point, e.g. 4000x3000 gives 1.333 instead of the integer 1.
        this.whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO", 1f * options.outWidth / options.outHeight);
        Logger.debug("BaseEditorHelper", "FiltersEditorHelper() wHRatio:" + whRatio);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbarView.findViewById(R.id.action_change).setVisibility(View.GONE);

        toolbarView.findViewById(R.id.action_settings).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_reset).setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", OP_TYPE_EFFECT));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", OP_TYPE_STICKER));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", OP_TYPE_TEXT));
            menus.add(new MenuItem2(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", OP_TYPE_EDITOR));
            menus.add(new MenuItem2(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", OP_TYPE_TILT));
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        ((OverlayGLSurfaceView) mSurfaceView).setBackgroundColor(null, 0xffffff);

        updateOperations();
    }

    @Override
    protected void resetEdit() {
        ((BasePartHelper) partEditorHelper).reset();
        curEffect = effects.get(0);
        updateOperations();
    }
}
