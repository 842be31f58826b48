/*
 * Drives a photo editor that renders a chosen effect and a shape mask on an EffectRenderer
 * surface, over a stored background color. initHelper builds the effect and shape lists and picks
 * the starting pair. Menu clicks open a shape grid, a blur-value slider or a color picker, each
 * only after the open panel's dismiss animation ends. Grid clicks, slider release and color
 * changes update the shared fields or the surface, and updateOperations pushes the current effect
 * and shape to the surface. The shape position and the background color are kept in Preferences,
 * so they are restored on the next run.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.render.operation.effect.EffectOperation;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.overlay.EffectRenderer;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.corephoto.util.ShapeLoader;

import java.util.ArrayList;
import java.util.List;

public class BlurEditorHelper extends BaseEditorHelper2 {

    /**
     * Holds the background as a 24-bit RGB value with no alpha byte, in the form onColorChanged
     * writes.
     */
    public static final String PREF_BG_COLOR = "PREF_BG_COLOR";
    // The shape camera and the shape background editor keep a group-encoded id under
    // "PREF_SHAPE_ID"; this list index is kept apart from it.
    public static final String PREF_SHAPE_ID = "PREF_BLUR_SHAPE_ID";

    /**
     * Type ids for this helper's menus and grids; they are matched against curOpType and MenuEntry
     * types in the same switch statements as the base class's OP_TYPE_ constants.
     */
    private static final int OP_TYPE_SHAPE = 101;
    private static final int OP_TYPE_BLUR = 102;

    /**
     * An entry with this value in randomOpsSet makes randomOperations pick a random shape.
     */
    protected static final String OP_VALUE_BLUR = "10";

    public static final int DEFAULT_SHAPE_ID = 0;
    /**
     * White, in the same alpha-free form that onColorChanged stores.
     */
    public static final int DEFAULT_BG_COLOR = 0xffffff;

    /**
     * Shape currently applied; it is taken from shapes, so indexOf can find it when the grid
     * opens.
     */
    private Operation curShape;
    private List<Operation> shapes;

    public BlurEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new EffectRenderer(activity, this);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        // Starts at 1, so every effect but the first is switched on. Index 1 also becomes the
        // default below, so effects needs at least two entries.
        for (int i = 1; i < effects.size(); i++) {
            EffectOperation effectEntry = (EffectOperation) effects.get(i);
            effectEntry.setEnabled(true);
        }

        // The three groups are joined in this order, and PREF_SHAPE_ID stores a position in the
        // joined list. Changing a group or the order shifts which shape a saved position points
        // to, and a saved position past the end makes get throw.
        shapes = ShapeLoader.loadShapes("basic/", 27, 7, true);
        shapes.addAll(ShapeLoader.loadShapes("hearts/", 24, 7, true));
        shapes.addAll(ShapeLoader.loadShapes("flowers/", 21, 7, true));

        curEffect = effects.get(1);
        curShape = shapes.get(Preferences.getInstance().getInt(PREF_SHAPE_ID, DEFAULT_SHAPE_ID));
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", OP_TYPE_EFFECT));
            menus.add(new MenuItem2(activity.getString(R.string.editor_blur), "thumbs/menus/menu_adjust.png", OP_TYPE_BLUR));
            menus.add(new MenuItem2(activity.getString(R.string.editor_shape_name), "thumbs/menus/menu_shape.png", OP_TYPE_SHAPE));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", OP_TYPE_STICKER));
            menus.add(new MenuItem2(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", OP_TYPE_EDITOR));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", OP_TYPE_RANDOM));

            menus.add(new MenuItem2(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", OP_TYPE_TEXT));
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        randomOpsSet = SettingsActivity.getRandomOpsValueSet(61, activity);
    }

    @Override
    public void onColorChanged(int color) {
        // Drops the alpha byte, e.g. 0x80FF0000 becomes 0x00FF0000, so both the stored value and
        // the applied value are plain RGB.
        int rgb = color & 0xffffff;
        Preferences.getInstance().putInt(PREF_BG_COLOR, rgb);

        ((OverlayGLSurfaceView) mSurfaceView).setBackgroundColor(null, rgb);
        // Asks for a new frame so the color shows without waiting for another change.
        mSurfaceView.requestRender();
    }

    @Override
    public void onMenuClick(int position) {
        MenuEntry menu = (MenuEntry) menus.get(position);
        // Each branch closes the open panel first and opens the next one only in onAnimationEnd,
        // so the two never animate at once; other types go to the base class.
        switch (menu.getType()) {
            case OP_TYPE_SHAPE:
                dismissViewModal(new AnimatorListenerAdapter() {

                    public void onAnimationEnd(Animator animation) {
                        // curOps and curOpIndex are set before showOperationGrid, so the grid
                        // lists the shapes with the current one marked.
                        curOps = shapes;
                        curOpIndex = shapes.indexOf(curShape);
                        showOperationGrid(OP_TYPE_SHAPE);
                    }

                });

                break;
            case OP_TYPE_COLOR:
                dismissViewModal(new AnimatorListenerAdapter() {

                    public void onAnimationEnd(Animator animation) {
                        dismissViewModal();

                        showColorPickView(OP_TYPE_COLOR, Preferences.getInstance().getInt(PREF_BG_COLOR, DEFAULT_BG_COLOR));
                    }

                });

                break;
            case OP_TYPE_BLUR:
                dismissViewModal(new AnimatorListenerAdapter() {

                    public void onAnimationEnd(Animator animation) {
                        // The slider opens at the surface's current split value; a new value is
                        // applied only in onProgressChangedDone.
                        showOperationSb(OP_TYPE_BLUR, R.string.editor_common_value, mSurfaceView.getSplitV());
                    }

                });
                break;
            default:
                super.onMenuClick(position);
                break;
        }
    }

    @Override
    public void onOperationClick(int position) {
        switch (curOpType) {
            case OP_TYPE_SHAPE:
                // position indexes shapes because curOps was set to shapes when this grid opened.
                curShape = shapes.get(position);

                // Saved so initHelper restores the same shape on the next start.
                Preferences.getInstance().putInt(PREF_SHAPE_ID, position);

                break;
            default:
                break;
        }

        // The base class still handles every click, shape clicks included.
        super.onOperationClick(position);
    }

    /**
     * Left empty so that dragging the slider does not re-render; the value is applied on release.
     */
    @Override
    public void onProgressChanged(float progress) {
    }

    @Override
    public void onProgressChangedDone(float progress) {
        mSurfaceView.setSplitV(progress);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        // Reapplies the saved color once the GL surface exists, before the effect and shape are
        // pushed.
        int color = Preferences.getInstance().getInt(PREF_BG_COLOR, DEFAULT_BG_COLOR);
        ((OverlayGLSurfaceView) mSurfaceView).setBackgroundColor(null, color);

        updateOperations();
    }

    @Override
    public void randomOperations() {
        if (null != randomOpsSet) {
            // Checks every entry; a value equal to OP_VALUE_BLUR picks a new shape from the full
            // list, and the base class then randomizes the rest.
            for (String opsValue : randomOpsSet) {
                if (OP_VALUE_BLUR.equals(opsValue)) {
                    curShape = getRandomOperation(shapes);
                }
            }
        }

        super.randomOperations();
    }

    @Override
    protected void updateOperations() {
        // Sends the effect and the shape together, so the surface receives both whenever either
        // one changes.
        mSurfaceView.setOperation(curEffect, curShape);
    }
}
