/*
 * Runs a shape-and-background editor on a BlurEditor surface. A shape part helper and a
 * split-adjust background helper both draw to that same view. The shape menu entry makes the shape
 * helper the active part tool, and the other entries go to the base class. Once the surface is
 * ready, both helpers apply their current state. Randomization lets each helper randomize itself
 * before the base class's own pass.
 */
package com.velsavex.corephoto.editor;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.background.BackgroundHelper;
import com.velsavex.corephoto.editor.background.shape.ShapeHelper;
import com.velsavex.corephoto.editor.background.shape.SplitAdjustHelper;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.overlay.BlurEditor;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;

import java.util.ArrayList;

public class ShapeBgEditorHelper extends BaseEditorHelper2 {

    /**
     * Menu id for the shape tool. It is matched only in onMenuClick.
     */
    private static final int OP_TYPE_SHAPES = 101;

    /**
     * Setting strings that enable shape and background randomization.
     */
    private static final String OP_VALUE_SHAPE = "10";
    private static final String OP_VALUE_BG = "11";


    protected ShapeHelper partShapeHelper;


    public ShapeBgEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void createPartBgHelper() {
        // The cast requires that the surface view created by createSurfaceView is an
        // OverlayGLSurfaceView. Otherwise a ClassCastException is thrown.
        partBgHelper = new SplitAdjustHelper((EditorActivity) activity, this, (OverlayGLSurfaceView) mSurfaceView);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new BlurEditor(activity, this);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        // Starts with the fifth effect, so the effects list must hold at least five entries. The
        // shape helper is created after the base setup and shares the same surface view.
        curEffect = effects.get(4);
        partShapeHelper = new ShapeHelper((EditorActivity) activity, this,
                (OverlayGLSurfaceView) mSurfaceView);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        View view = toolbarView.findViewById(R.id.action_random);
        view.setVisibility(View.GONE);
        view = toolbarView.findViewById(R.id.action_change);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadMenus() {
        // The list is built only once, so repeated calls do not add duplicate entries.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new MenuItem2(activity.getString(R.string.editor_shape_name), "thumbs/menus/menu_shape.png",
                    OP_TYPE_SHAPES));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png",
                    OP_TYPE_BG));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png",
                    OP_TYPE_EFFECT));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png",
                    OP_TYPE_STICKER));
            menus.add(new MenuItem2(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png",
                    OP_TYPE_EDITOR));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png",
                    OP_TYPE_RANDOM));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png",
                    OP_TYPE_TEXT));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png",
                    OP_TYPE_CROP));
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads the enabled random options from settings on each resume.
        randomOpsSet = SettingsActivity.getRandomOpsValueSet(41, activity);
    }

    @Override
    public void onMenuClick(int position) {
        // Any open panel is closed before a menu click is handled, including clicks that fall
        // through to the base class.
        dismissViewModal();

        if (position < menus.size()) {
            MenuEntry menu = (MenuEntry) menus.get(position);
            switch (menu.getType()) {
                case OP_TYPE_SHAPES:
                    curPartHelper = partShapeHelper;
                    // Switches the active part tool to shapes and clears any overlay selection
                    // carried over from the previous tool.
                    curPartHelper.setSelectedOverlay(null);
                    break;
                default:
                    super.onMenuClick(position);
                    break;
            }
        }

    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        updateOperations();
    }

    @Override
    public void onSurfaceCreatedEnds() {
        // The partBgHelper cast requires the SplitAdjustHelper made in createPartBgHelper to be a
        // BackgroundHelper.
        partShapeHelper.applyOperation();
        ((BackgroundHelper) partBgHelper).applyCurrent();
        super.onSurfaceCreatedEnds();
    }

    @Override
    public void randomOperations() {
        // With no loaded set, the helpers are not randomized, but the base pass still runs.
        if (randomOpsSet != null)
            for (String value : randomOpsSet) {
                if (OP_VALUE_SHAPE.equals(value)) {
                    partShapeHelper.randomizeShape();
                } else if (OP_VALUE_BG.equals(value)) {
                    ((BackgroundHelper) partBgHelper).randomize();
                }
            }
        super.randomOperations();
    }

    @Override
    protected void updateOperations() {
        // Only the effect is pushed to the view. Shape and background state are applied through
        // their helpers.
        mSurfaceView.setOperation(curEffect);
    }
}
