/*
 * Runs a camera mode that renders a shape, together with an effect and a frame, on a
 * FrameRenderer. Shapes come in five groups loaded at setup. The chosen shape is saved under
 * "PREF_SHAPE_ID" as group × 1000 + index. randomShape, restoreCurShape and onOperationClick all
 * use this encoding, with the group order 0 basic, 1 heart, 2 cool, 3 animal, and anything higher
 * for flower. A toolbar button opens the category list, and picking a category opens that group's
 * shape grid.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.base.CameraHelper;
import com.velsavex.corephoto.overlay.FrameRenderer;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.basic.IdentityOperation;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.corephoto.util.ShapeLoader;

import java.util.ArrayList;
import java.util.List;

public class ShapeCameraHelper extends CameraHelper {

    /**
     * Operation types for the five category entries. OP_TYPE_BASIC_SHAPE also marks the shape grid
     * for every category.
     */
    private static final int OP_TYPE_BASIC_SHAPE = 201;
    private static final int OP_TYPE_HEART_SHAPE = 202;
    private static final int OP_TYPE_FLOWER_SHAPE = 203;
    private static final int OP_TYPE_COOL_SHAPE = 204;
    private static final int OP_TYPE_ANIMAL_SHAPE = 205;

    private static final int OP_TYPE_MENU_SHAPES = 201;

    private static final String OP_VALUE_SHAPE = "10";

    protected List<Operation> basicShapes, heartShapes, flowerShapes, coolShapes, animalShapes;
    /**
     * Group number of the open grid, in the saved-id order. onOperationClick uses it to encode
     * picks.
     */
    protected int curShapeCatId;
    protected Operation curShape;

    private List<Operation> subMenus;


    public ShapeCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    private void randomShape() {
        List<Operation> ops = null;
        // Draws 0–4. A value of 4 falls to the default branch and picks flowers.
        int groupId = (int) (Math.random() * 5);

        switch (groupId) {
            case 0:
                ops = basicShapes;
                break;
            case 1:
                ops = heartShapes;
                break;
            case 2:
                ops = coolShapes;
                break;
            case 3:
                ops = animalShapes;
                break;
            default:
                ops = flowerShapes;
                break;
        }
        // If the group is empty or not yet loaded, both the current shape and the saved id stay
        // unchanged.
        if (ops != null && ops.size() > 0) {
            int pos = (int) (Math.random() * ops.size());
            curShape = ops.get(pos);
            // group index in the thousands, shape index below
            int id = groupId * 1000 + pos;
            Preferences.getInstance().putInt("PREF_SHAPE_ID", id);
        }
    }

    private void restoreCurShape() {
        // The default 1001 decodes to group 1, index 1, which is the second heart shape.
        int id = Preferences.getInstance().getInt("PREF_SHAPE_ID", 1001);
        int groupId = id / 1000;
        int opId = id % 1000;

        List<Operation> ops = null;
        switch (groupId) {
            case 0:
                ops = basicShapes;
                break;
            case 1:
                ops = heartShapes;
                break;
            case 2:
                ops = coolShapes;
                break;
            case 3:
                ops = animalShapes;
                break;
            default:
                ops = flowerShapes;
                break;
        }
        // A saved index past the end of its group leaves curShape as it was.
        if (ops != null && ops.size() > opId) {
            curShape = ops.get(opId);
        }

        if (curShape == null) {
            // Fallback when nothing has been selected yet. It requires basicShapes to be
            // non-empty.
            curShape = basicShapes.get(0);
        }
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new FrameRenderer(activity, this);
    }


    @Override
    protected void initHelper() {
        super.initHelper();
        enableEffectBannerOp = false;


        // The groups must be loaded before restoreCurShape, which indexes into them.
        basicShapes = ShapeLoader.loadShapes("basic/", 27, 7, true);
        heartShapes = ShapeLoader.loadShapes("hearts/", 24, 7, true);
        flowerShapes = ShapeLoader.loadShapes("flowers/", 21, 7, true);
        coolShapes = ShapeLoader.loadShapes("cool/", 32, 7, true);
        animalShapes = ShapeLoader.loadShapes("animals/", 21, 7, true);

        restoreCurShape();

        // The list order (basic, heart, flower, cool, animal) is the order that onOperationClick's
        // category index array maps.
        subMenus = loadSubMenus();

        curEffect = effects.get(4);

    }

    protected List<Operation> loadSubMenus() {
        List<Operation> menus = new ArrayList<Operation>();
        menus.add(new MenuItem2(activity.getString(R.string.editor_shape_basic), "thumbs/menus/menu_shape_basic.png",
                OP_TYPE_BASIC_SHAPE));

        menus.add(new MenuItem2(activity.getString(R.string.editor_shape_heart), "thumbs/menus/menu_shape.png",
                OP_TYPE_HEART_SHAPE));

        menus.add(new MenuItem2(activity.getString(R.string.editor_shape_flower), "thumbs/menus/menu_shape_flower.png",
                OP_TYPE_FLOWER_SHAPE));

        menus.add(new MenuItem2(activity.getString(R.string.editor_shape_cool), "thumbs/menus/menu_shape_cool.png",
                OP_TYPE_COOL_SHAPE));

        menus.add(new MenuItem2(activity.getString(R.string.editor_shape_animal), "thumbs/menus/menu_shape_animal.png",
                OP_TYPE_ANIMAL_SHAPE));

        return menus;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads the enabled random options from settings on each resume.
        randomOpsSet = SettingsActivity.getRandomOpsValueSet(4, activity);
    }

    @Override
    public void onBtnClick(int action) {
        if (action == R.id.camera_r1_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = subMenus;
                    // The category list opens with no row highlighted.
                    curOpIndex = -1;
                    showOperationList(OP_TYPE_MENU);
                }
            });
        } else
            super.onBtnClick(action);
    }

    @Override
    public void onOperationClick(int position) {
        if (curOpType == OP_TYPE_BASIC_SHAPE) {
            curShape = curOps.get(position);
            // Encodes the pick with the open group. For example, position 5 in the cool grid
            // (group 2) is saved as 2005.
            int id = curShapeCatId * 1000 + position;
            Preferences.getInstance().putInt("PREF_SHAPE_ID", id);
        } else if (curOpType == OP_TYPE_MENU) {

            // curOps switches right away, but the grid opens only after the list's dismiss
            // animation. An unmatched type leaves curOps unchanged.
            MenuEntry item = (MenuEntry) subMenus.get(position);
            switch (item.getType()) {
                case OP_TYPE_BASIC_SHAPE:
                    curOps = basicShapes;
                    break;
                case OP_TYPE_HEART_SHAPE:
                    curOps = heartShapes;
                    break;
                case OP_TYPE_FLOWER_SHAPE:
                    curOps = flowerShapes;
                    break;
                case OP_TYPE_COOL_SHAPE:
                    curOps = coolShapes;
                    break;
                case OP_TYPE_ANIMAL_SHAPE:
                    curOps = animalShapes;
                    break;
            }
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Category is set only after the animation ends; a shape click before then
                    // would be stored under the old category.
                    // submenu position to the group order of randomShape and restoreCurShape
                    curShapeCatId = new int[]{0, 1, 4, 2, 3}[position];
                    // Reuses the basic-shape type for every category grid, so the branch above
                    // handles shape picks from any group.
                    showOperationGrid(OP_TYPE_BASIC_SHAPE);
                }
            });
        }
        // The base handler runs after both branches, and for any other tool type.
        super.onOperationClick(position);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // Pushes the effect, shape and frame once the surface exists.
        updateOperations();
    }

    @Override
    public void randomOperations() {
        // Only the shape is randomized here. The base pass then runs even when no set was loaded.
        if (randomOpsSet != null)
            for (String value : randomOpsSet) {
                if (OP_VALUE_SHAPE.equals(value)) {
                    randomShape();
                }
            }
        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        // An identity effect is replaced by the second effect and stored back into curEffect, so
        // the identity entry is never pushed from here.
        if (curEffect instanceof IdentityOperation) {
            curEffect = effects.get(1);
        }
        mSurfaceView.setOperation(curEffect, curShape, curFrame);
    }
}
