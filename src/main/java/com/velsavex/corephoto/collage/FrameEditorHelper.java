/*
 * Runs the frame editing screen on a BackgroundEditorView. initHelper picks the first effect and
 * frame; onSurfaceCreated applies the frame as the background operation and the effect as the main
 * operation. Menu clicks close the modal and, once its animation ends, open a color picker or a
 * photo picker sized to the number of empty slots; grid choices are then applied in
 * onOperationClick according to curOpType. Added photos are appended to inputPaths and to the
 * view, and the chosen border color is kept in borderColor so the picker reopens on it.
 */
package com.velsavex.corephoto.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.SubEditorHelper;
import com.velsavex.corephoto.background.BackgroundHelper;
import com.velsavex.corephoto.background.helper.BlurBgMenuHelper;
import com.velsavex.corephoto.background.helper.PhotoOverlayMenuHelper;
import com.velsavex.corephoto.overlay.BackgroundEditorView;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.filter.effect.BorderOverlay;
import com.velsavex.corephoto.util.AppUtils;

import java.util.ArrayList;

public class FrameEditorHelper extends PhotoPartEditor {

    /**
     * Menu type for adding photos into empty slots.
     */
    protected static final int OP_TYPE_ADD = 104;
    /**
     * Last chosen border color; set in initHelper and in onColorChanged, and handed to the color
     * picker as its starting value.
     */
    private int borderColor;


    public FrameEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    public void changeOrAddImage(String path) {
        Log.d("BaseEditorHelper", "changeImage");
        if (inputPaths != null && path != null) {
            inputPaths.add(path);
            ((BackgroundEditorView) mSurfaceView).setTextOrAdd(path);
        }
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        this.curEffect = effects.get(0);
        this.curFrame = frames.get(0);
        borderColor = 0x954535;
    }


    @Override
    protected void createPartEditHelper() {
        partPhotoHelper = new PhotoOverlayMenuHelper((EditorActivity) activity, this, (OverlayGLSurfaceView) mSurfaceView);
        partEditorHelper = partPhotoHelper;
    }

    @Override
    protected void createPartBgHelper() {
        partBgHelper = new BlurBgMenuHelper((EditorActivity) activity, this, (OverlayGLSurfaceView) mSurfaceView);
    }

    @Override
    protected void createSurfaceView() {
        this.mSurfaceView = new BackgroundEditorView(activity, this);
    }

    @Override
    protected void updateOperations() {
        mSurfaceView.setOperation(this.curEffect);
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", OP_TYPE_BG));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", OP_TYPE_FRAME));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", OP_TYPE_EFFECT));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_border), "thumbs/menus/menu_frame.png", OP_TYPE_COLOR));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", OP_TYPE_STICKER));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", OP_TYPE_RANDOM));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", OP_TYPE_TEXT));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_add), "thumbs/menus/menu_add.png", OP_TYPE_ADD));
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        ((BackgroundEditorView) mSurfaceView).setBgOperation(curFrame);
        updateOperations();
    }

    @Override
    protected SubEditorHelper findNewPartHelper(Overlay overlay) {
        SubEditorHelper newHelper;
        if (overlay == null) {
            newHelper = null;
        } else if (overlay instanceof BorderOverlay) {
            enableHandle = true;
            newHelper = partPhotoHelper;
        } else {
            newHelper = super.findNewPartHelper(overlay);
        }
        return newHelper;
    }

    @Override
    public void onBtnClick(int id) {
        if (id == R.id.action_add) {
            ((BackgroundEditorView) mSurfaceView).setCurOverlayId(-1);
            final int emptyCount = ((BackgroundEditorView) mSurfaceView).getNumOfEmptyOverlays();
            if (emptyCount > 0) {
                AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pickMultiplePhotos(emptyCount);
                    }
                };
                curOpType = OP_TYPE_EMPTY;
                dismissViewModal(listener);
            } else
                AppUtils.showCenteredToast(activity, activity.getString(R.string.str_all_grids_filled));
        }  else
            super.onBtnClick(id);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads the random-operation choices from settings on each resume.
        randomOpsSet = SettingsActivity.getRandomOpsValueSet(33, activity);
    }


    @Override
    public void onMenuClick(int index) {
        if (index < menus.size()) {
            MenuEntry entry = (MenuEntry) menus.get(index);
            switch (entry.getType()) {
                case OP_TYPE_COLOR:
                    AnimatorListenerAdapter  listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showColorPickView(OP_TYPE_COLOR, borderColor);
                        }
                    };
                    dismissViewModal(listener);
                    break;
                case OP_TYPE_ADD:
                    ((BackgroundEditorView) mSurfaceView).setCurOverlayId(-1);
                    final int emptyCount = ((BackgroundEditorView) mSurfaceView).getNumOfEmptyOverlays();
                    if (emptyCount > 0) {
                        listener = new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                pickMultiplePhotos(emptyCount);
                            }
                        };
                        curOpType = OP_TYPE_EMPTY;
                        dismissViewModal(listener);
                    } else
                        AppUtils.showCenteredToast(activity, activity.getString(R.string.str_all_grids_filled));
                    break;
                default:
                    super.onMenuClick(index);
            }
        }
    }

    @Override
    public void onOperationClick(int position) {
        // Out-of-range positions are ignored; op types other than effect and frame only refresh
        // the selection highlight.
        if (position < curOps.size()) {
            Operation operation = curOps.get(position);
            switch (curOpType) {
                case OP_TYPE_EFFECT:
                    curEffect = operation;
                    curOpIndex = position;
                    mSurfaceView.setOperation(curEffect);
                    break;

                case OP_TYPE_FRAME:
                    curFrame = operation;
                    curOpIndex = position;
                    ((BackgroundEditorView) mSurfaceView).setBgOperation(curFrame);
                    break;
            }
            updateSelectedOp(false);
        }
    }

    @Override
    public void onColorChanged(int color) {
        borderColor = color;
        ((BackgroundEditorView) mSurfaceView).setBorderColor(borderColor);
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            for (String randomOp : randomOpsSet) {
                if (OP_VALUE_FRAME.equals(randomOp)) {
                    randomFrame();
                    ((BackgroundEditorView) mSurfaceView).setBgOperation(curFrame);
                } else if (OP_VALUE_BG.equals(randomOp)) {
                    ((BackgroundHelper) partBgHelper).randomize();
                } else if (OP_VALUE_EFFECT.equals(randomOp)) {
                    randomEffect();
                    updateOperations();
                }
            }
        }
    }

}
