/*
 * Runs a picture-in-picture editor that draws a background image and a foreground overlay on a
 * PipGLView, with one template choosing how the overlay sits over the background. Input path index
 * 0 holds the background and index 1 the foreground, so a single input is duplicated to fill both
 * slots. The selected template, foreground effect, background effect and frame are kept in fields,
 * and updateOperations pushes all four to the view at once. Menu, grid and slider callbacks update
 * those fields. The template, effect and blur panels open only after the previous modal's dismiss
 * animation ends.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.overlay.PipGLView;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.util.ShapeLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PipEditorHelper extends BaseEditorHelper2 {

    /**
     * Upper end of the blur radius. The slider's 0–1 value is scaled by this in both directions.
     */
    private static final int MAX_BLUR_VALUE = 50;
    /**
     * Menu and operation-type id for the template grid. It is matched in onMenuClick and
     * onOperationClick.
     */
    protected static final int OP_TYPE_PIP = 101;

    /**
     * Setting string that enables template randomization in randomOperations.
     */
    private static final String OP_VALUE_PIP = "10";


    private List<Operation> templates;
    private Operation curTemplate;


    /**
     * Effects for the overlay (fg) and background (bg) images. isSecondEffectSelected decides
     * which one a grid click replaces.
     */
    private Operation curFgEffect, curBgEffect;


    public PipEditorHelper(EditorActivity activity) {
        super(activity);

        templates = loadTemplates();
        // Defaults to the sixth template, so the loaded list must hold at least six entries or
        // this throws.
        curTemplate = templates.get(5);

        // updateBgPhoto and updateFgPhoto write indexes 0 and 1. With one input, copying it gives
        // both layers the same picture instead of failing with an IndexOutOfBoundsException.
        if (inputPaths.size() == 1) {
            inputPaths.add(inputPaths.get(0));
        }
    }

    @Override
    protected void createPartBgHelper() {
        //no background tool
    }

    /**
     * Creates a PipGLView. Every later cast of mSurfaceView to PipGLView in this class depends on
     * this.
     */
    @Override
    protected void createSurfaceView() {
        mSurfaceView = new PipGLView(activity, this);
    }

    @Override
    protected View inflatePartGridView(int opType) {
        View view = super.inflatePartGridView(opType);
        if (opType == OP_TYPE_EFFECT) {
            ((TextView) view.findViewById(R.id.effect_full)).setText(activity.getString(R.string.btn_fg_image));
            ((TextView) view.findViewById(R.id.effect_half)).setText(activity.getString(R.string.btn_bg_image));
        }
        return view;
    }

    @Override
    protected void initHelper() {
        // Runs after the base setup, so the effects list exists before both layers are reset to
        // its first entry and the foreground is targeted.
        super.initHelper();

        enableEffectBannerOp = true;
        isSecondEffectSelected = false;
        curFgEffect = effects.get(0);
        curBgEffect = effects.get(0);
    }

    @Override
    protected void initToolbar() {
        // Shows the change-photo button, which onBtnClick handles, and hides the toolbar random
        // button.
        super.initToolbar();

        View view = toolbarView.findViewById(R.id.action_change);
        view.setVisibility(View.VISIBLE);
        view = toolbarView.findViewById(R.id.action_random);
        view.setVisibility(View.GONE);

    }

    @Override
    protected void loadMenus() {
        // Starts a new list on every call. The template, effect and frame entries come first, and
        // blur, tilt and crop always come last.
        menus = new ArrayList<>();
        menus.add(new MenuItem2(activity.getString(R.string.editor_pip), "thumbs/menus/menu_pip.png",
                OP_TYPE_PIP));
        menus.add(new MenuItem2(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png",
                OP_TYPE_EFFECT));
        menus.add(new MenuItem2(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png",
                OP_TYPE_FRAME));

        // Devices the application reports as large-memory get the full tool set. Other devices get
        // whatever the base loader appends, plus random.
        if (CorePhotoApplication.isLargeMem(activity)) {
            menus.add(new MenuItem2(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png",
                    OP_TYPE_EDITOR));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png",
                    OP_TYPE_STICKER));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png",
                    OP_TYPE_RANDOM));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png",
                    OP_TYPE_TEXT));

        } else {
            super.loadMenus();
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png",
                    OP_TYPE_RANDOM));
        }
        menus.add(new MenuItem2(activity.getString(R.string.editor_blur), "thumbs/menus/menu_blur.png",
                OP_TYPE_ADJUST));
        menus.add(new MenuItem2(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png",
                OP_TYPE_TILT));
        menus.add(new MenuItem2(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png",
                OP_TYPE_CROP));

    }

    protected List<Operation> loadTemplates() {
        return ShapeLoader.loadPipTemplates();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads the enabled random options on every resume, so a change made in settings takes
        // effect when the user returns.
        randomOpsSet = SettingsActivity.getRandomOpsValueSet(7, activity);
    }

    @Override
    public void onBtnClick(int action) {

        if (action == R.id.action_change) {
            // Clears the active tool before the modal closes, so later clicks are not taken as
            // picks for a closed panel.
            curOpType = OP_TYPE_EMPTY;
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The photo picker opens only after the dismiss animation finishes.
                    pickPhoto(1002);
                }
            });
        } else
            super.onBtnClick(action);
    }

    @Override
    public void onHalfEffectChange(boolean isSelect) {
        // Moves the grid highlight to the chosen layer's current effect, pulses that layer on
        // screen, and redraws the grid.
        isSecondEffectSelected = isSelect;
        if (isSecondEffectSelected) {
            curOpIndex = effects.indexOf(curBgEffect);
            ((PipGLView) mSurfaceView).pulseBackground();
        } else {
            curOpIndex = effects.indexOf(curFgEffect);
            ((PipGLView) mSurfaceView).pulseOverlay();
        }

        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMenuClick(int position) {

        // Positions beyond the menu list are ignored.
        if (position < menus.size()) {
            MenuEntry item = (MenuEntry) menus.get(position);
            switch (item.getType()) {
                case OP_TYPE_EFFECT:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = effects;
                            // The grid opens with the highlight on the effect of whichever layer
                            // is active.
                            if (isSecondEffectSelected) {
                                curOpIndex = effects.indexOf(curBgEffect);
                            } else {
                                curOpIndex = effects.indexOf(curFgEffect);
                            }
                            Logger.debug("BaseEditorHelper", "curOpIndex:" + curOpIndex);
                            showOperationGrid(OP_TYPE_EFFECT);
                        }
                    });
                    break;
                case OP_TYPE_ADJUST:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Converts the current radius to a slider fraction. For example, a
                            // radius of 25 gives 25 / 50 = 0.5.
                            float value = ((PipGLView) mSurfaceView).getBlurRadius() / (float) MAX_BLUR_VALUE;
                            showOperationSb(OP_TYPE_ADJUST, R.string.editor_common_value, value);
                        }
                    });
                    break;
                case OP_TYPE_PIP:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = templates;
                            // indexOf gives -1 if curTemplate is not in the list, which leaves no
                            // cell highlighted.
                            curOpIndex = templates.indexOf(curTemplate);
                            showOperationGrid(OP_TYPE_PIP);
                        }
                    });
                    break;
                default:
                    super.onMenuClick(position);
                    break;
            }
        }

    }

    @Override
    public void onOperationClick(int position) {

        // The selection is recorded only when the position is in range. The base handler runs in
        // every case.
        if (position < curOps.size()) {
            Operation op = curOps.get(position);
            switch (curOpType) {
                case OP_TYPE_EFFECT:
                    if (isSecondEffectSelected) {
                        curBgEffect = op;
                    } else {
                        curFgEffect = op;
                    }
                    break;
                case OP_TYPE_FRAME:
                    // curFrame is the base-class field that updateOperations sends to setFrameOp.
                    curFrame = op;
                    break;
                case OP_TYPE_PIP:
                    curTemplate = op;
                    break;
            }

        }
        super.onOperationClick(position);
    }

    @Override
    public void onProgressChangedDone(float value) {
        //把百分比转换为0-50的数值
        int realVal = (int) (MAX_BLUR_VALUE * value);
        ((PipGLView) mSurfaceView).setBlurRadius(realVal);
    }

    @Override
    public void onSurfaceCreatedEnds() {
        // Pushes the stored selections into the newly created view before the base class finishes
        // its own setup.
        updateOperations();
        super.onSurfaceCreatedEnds();
    }

    @Override
    public void randomOperations() {

        // Closes any open panel and clears the active tool before selections are replaced.
        dismissViewModal();
        curOpType = OP_TYPE_EMPTY;

        if (randomOpsSet != null) {
            for (String value : randomOpsSet) {

                if (OP_VALUE_PIP.equals(value)) {
                    int size = templates.size();
                    // When the list holds exactly 17 templates, the last one is excluded from the
                    // random pick. For example, with 17 templates the index ranges over 0–15.
                    if (size == 17) {
                        size--;
                    }
                    int pos = (int) (Math.random() * size);
                    curTemplate = templates.get(pos);
                } else if (OP_VALUE_EFFECT.equals(value)) {
                    // randomEffect writes to curEffect, so each result is copied out right away.
                    // The two layers are drawn independently and may end up with the same effect.
                    randomEffect();
                    curFgEffect = curEffect;
                    randomEffect();
                    curBgEffect = curEffect;
                } else if (OP_VALUE_FRAME.equals(value)) {
                    randomFrame();
                }
            }
            // Runs only when a random set was loaded; with no set, neither the selections nor the
            // view change.
            updateOperations();
        }
    }

    /**
     * A null path, such as a cancelled pick, leaves the background unchanged.
     */
    public void updateBgPhoto(String path) {
        if (path != null) {
            inputPaths.set(0, path);
            ((PipGLView) mSurfaceView).selectBackground(path);
        }
    }

    @Override
    public void updateCropPhoto() {

        // Reads the crop result from a fixed cache file. If the file exists, both layers are
        // replaced with it. Otherwise nothing changes.
        File cropFile = new File(activity.getCacheDir(), ".crop.jpg");
        if (cropFile.exists()) {
            inputPaths.set(0, cropFile.getAbsolutePath());
            inputPaths.set(1, cropFile.getAbsolutePath());
            ((PipGLView) mSurfaceView).selectOverlay(cropFile.getAbsolutePath());
            ((PipGLView) mSurfaceView).selectBackground(cropFile.getAbsolutePath());
        }
    }

    public void updateFgPhoto(String path) {
        if (path != null) {
            // Also becomes orgInputPath, so later base-class use of the original input follows the
            // foreground image.
            orgInputPath = path;
            inputPaths.set(1, path);
            ((PipGLView) mSurfaceView).selectOverlay(path);
        }
    }

    @Override
    protected void updateOperations() {
        ((PipGLView) mSurfaceView).setFgOperation(curFgEffect);
        ((PipGLView) mSurfaceView).setBgOperation(curBgEffect);
        ((PipGLView) mSurfaceView).setFrameOp(curFrame);
        ((PipGLView) mSurfaceView).setTemplate(curTemplate);

    }

    @Override
    public void updateTiltPhoto() {
        // Same flow as updateCropPhoto, but uses the tilt-shift result file.
        File cropFile = new File(activity.getCacheDir(), ".tilt.jpg");

        if (cropFile.exists()) {
            inputPaths.set(0, cropFile.getAbsolutePath());
            inputPaths.set(1, cropFile.getAbsolutePath());
            ((PipGLView) mSurfaceView).selectOverlay(cropFile.getAbsolutePath());
            ((PipGLView) mSurfaceView).selectBackground(cropFile.getAbsolutePath());
        }
    }

}
