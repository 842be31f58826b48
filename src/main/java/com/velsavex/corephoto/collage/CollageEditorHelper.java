/*
 * Runs the collage editing screen on top of PhotoPartEditor. It picks a layout from the style
 * group that matches the number of input photos and hands it to the OverlayEditorView, then lets
 * the menus swap layouts, set border width and radius, apply effects and make random choices. Four
 * resize-handle ImageViews from the activity layout are placed around the viewport of the selected
 * collage cell or crop-zoom overlay, and are parked at x = -3000 whenever they should not show.
 * The enableResizeHandlers flag is shared state: selection and part-helper lookup set it, move
 * events read it, and clearHandlers resets it.
 */
package com.velsavex.corephoto.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.SubEditorHelper;
import com.velsavex.corephoto.background.BackgroundHelper;
import com.velsavex.corephoto.background.helper.BlurBgMenuHelper;
import com.velsavex.corephoto.background.helper.CollageOverlayMenuHelper;
import com.velsavex.corephoto.overlay.OverlayEditorView;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.filter.effect.CropZoomFilter;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.EffectRegistry;

import java.util.ArrayList;
import java.util.List;

public class CollageEditorHelper extends PhotoPartEditor {
    /**
     * Menu type codes for the layout and border entries; they serve both as MenuItem2 types and as
     * curOpType values checked in onOperationClick.
     */
    private static final int OP_TYPE_SPLIT = 101;
    private static final int OP_TYPE_BORDER = 102;

    /**
     * Layout operations for the current photo count; curSplit is the one applied to the view and
     * templateIndex is its starting position in splits.
     */
    protected List<Operation> splits;
    protected Operation curSplit;
    protected int templateIndex;

    /**
     * Handles placed by moveResizeHandlers: 0 at the horizontal centre of the view.top edge, 1 at
     * the middle of the right edge, 2 at the horizontal centre of the opposite edge, 3 at the
     * middle of the left edge; resizeHandlerSize is half a handle's height, subtracted so each
     * handle centres on its point.
     */
    private ImageView[] resizeHandlers = new ImageView[4];
    private int resizeHandlerSize;
    private boolean enableResizeHandlers;


    public CollageEditorHelper(EditorActivity activity) {
        super(activity);
        this.resizeHandlers[0] = (ImageView) activity.findViewById(R.id.resize_handle1);
        this.resizeHandlers[1] = (ImageView) activity.findViewById(R.id.resize_handle2);
        this.resizeHandlers[2] = (ImageView) activity.findViewById(R.id.resize_handle3);
        this.resizeHandlers[3] = (ImageView) activity.findViewById(R.id.resize_handle4);

        this.resizeHandlers[0].setVisibility(View.VISIBLE);
        this.resizeHandlers[1].setVisibility(View.VISIBLE);
        this.resizeHandlers[2].setVisibility(View.VISIBLE);
        this.resizeHandlers[3].setVisibility(View.VISIBLE);


        // Handle heights are zero until layout has run, so the size is read in the first
        // global-layout callback, which then unregisters itself and so runs once.
        this.mSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeHandlerSize = resizeHandlers[0].getHeight() / 2;
                // handlers are hidden by moving them off-screen
                resizeHandlers[0].setX(-3000);
                resizeHandlers[1].setX(-3000);
                resizeHandlers[2].setX(-3000);
                resizeHandlers[3].setX(-3000);

                // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older releases
                // only have the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    resizeHandlers[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    resizeHandlers[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onOverlaySelect(final Overlay overlay) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (overlay instanceof CollageLayout) {
                    enableResizeHandlers = true;
                    moveResizeHandlers();
                } else {
                    CollageEditorHelper.super.onOverlaySelect(overlay);
                }
            }
        });
    }

    @Override
    public void onOverlayMove(Overlay overlay) {
        if (enableResizeHandlers && overlay instanceof CollageLayout) {
            moveResizeHandlers();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resizeHandlers[0].setX(-3000);
                    resizeHandlers[1].setX(-3000);
                    resizeHandlers[2].setX(-3000);
                    resizeHandlers[3].setX(-3000);
                }
            });

            super.onOverlayMove(overlay);
        }
    }

    /**
     * Example: viewport left 0.25, top 0.25, width (right) 0.5, height (bottom) 0.5 on an 800x600
     * surface with resizeHandlerSize 20 gives handle 0 at x (0.25+0.25)*800-20 = 380, y
     * (1-0.25)*600-20 = 430; handle 1 at x 0.75*800-20 = 580, y 0.5*600-20 = 280; handle 2 at y
     * 0.25*600-20 = 130; handle 3 at x 0.25*800-20 = 180. handlerMarginLeft is added to each x.
     */
    private void moveResizeHandlers() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // normalized viewport: left/top is the origin (y upwards), right/bottom its width/height
                RectF view = ((OverlayEditorView) mSurfaceView).getViewPort();
                // With no viewport there is nothing to frame, so all handles are parked
                // off-screen.
                if (view != null) {
                    int cx, cy;

                    cx = (int) ((view.left + view.right / 2) * mSurfaceView.getWidth()) - resizeHandlerSize;
                    cy = (int) ((1 - view.top) * mSurfaceView.getHeight()) - resizeHandlerSize;
                    resizeHandlers[0].setX(cx + handlerMarginLeft);
                    resizeHandlers[0].setY(cy);

                    cx = (int) ((view.left + view.right) * mSurfaceView.getWidth()) - resizeHandlerSize;
                    cy = (int) ((1 - view.top - view.bottom / 2) * mSurfaceView.getHeight()) - resizeHandlerSize;
                    resizeHandlers[1].setX(cx + handlerMarginLeft);
                    resizeHandlers[1].setY(cy);

                    cx = (int) ((view.left + view.right / 2) * mSurfaceView.getWidth()) - resizeHandlerSize;
                    cy = (int) ((1 - view.top - view.bottom) * mSurfaceView.getHeight()) - resizeHandlerSize;
                    resizeHandlers[2].setX(cx + handlerMarginLeft);
                    resizeHandlers[2].setY(cy);

                    cx = (int) (view.left * mSurfaceView.getWidth()) - resizeHandlerSize;
                    cy = (int) ((1 - view.top - view.bottom / 2) * mSurfaceView.getHeight()) - resizeHandlerSize;
                    resizeHandlers[3].setX(cx + handlerMarginLeft);
                    resizeHandlers[3].setY(cy);
                } else {
                    resizeHandlers[0].setX(-3000);
                    resizeHandlers[1].setX(-3000);
                    resizeHandlers[2].setX(-3000);
                    resizeHandlers[3].setX(-3000);
                }
            }
        });

    }

    @Override
    protected SubEditorHelper findNewPartHelper(Overlay overlay) {
        enableResizeHandlers = false;
        SubEditorHelper newHelper;
        if (overlay == null) {
            newHelper = null;
        } else if (overlay instanceof CropZoomFilter) {
            enableResizeHandlers = true;
            newHelper = partPhotoHelper;
        } else {
            newHelper = super.findNewPartHelper(overlay);
        }

        if (enableResizeHandlers)
            moveResizeHandlers();
        else {
            resizeHandlers[0].setX(-3000);
            resizeHandlers[1].setX(-3000);
            resizeHandlers[2].setX(-3000);
            resizeHandlers[3].setX(-3000);
        }
        return newHelper;
    }

    @Override
    protected void clearHandlers() {
        enableResizeHandlers = false;
        resizeHandlers[0].setX(-3000);
        resizeHandlers[1].setX(-3000);
        resizeHandlers[2].setX(-3000);
        resizeHandlers[3].setX(-3000);
        super.clearHandlers();
    }

    /**
     * Replaces the first input path, so inputPaths must hold at least one entry or set(0) throws;
     * a null path is ignored.
     */
    public void changeImage(String path) {
        if (path != null) {
            inputPaths.set(0, path);
            ((OverlayEditorView) mSurfaceView).setSelectedTextDefault(path);
        }
    }

    @Override
    public void changeOrAddImage(String path) {
        if (path != null) {
            ((OverlayEditorView) mSurfaceView).setSelectedText(path);
        }
    }

    @Override
    protected void initHelper() {
        splits = EffectRegistry.getStyleGroup(inputPaths.size());
        if (activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX"))
            templateIndex = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        else templateIndex = (int) (Math.random() * splits.size());

        // The layout is chosen only on the first call, so later calls keep the user's current
        // layout; an out-of-range index from the intent falls back to layout 0.
        if (curSplit == null) {
            if (templateIndex >= splits.size())
                templateIndex = 0;
            curSplit = splits.get(templateIndex);
            ((OverlayEditorView) mSurfaceView).setLayout(curSplit);
        }

        // curEffect is taken from effects only after the parent's initHelper has run, and effects
        // must not be empty.
        super.initHelper();
        curEffect = effects.get(0);
    }


    @Override
    protected void createPartEditHelper() {
        // One CollageOverlayMenuHelper serves as both the photo helper and the part editor helper.
        partPhotoHelper = new CollageOverlayMenuHelper((EditorActivity) activity, this, (OverlayGLSurfaceView) mSurfaceView);
        partEditorHelper = partPhotoHelper;
    }

    @Override
    protected void createPartBgHelper() {
        partBgHelper = new BlurBgMenuHelper((EditorActivity) activity, this, (OverlayGLSurfaceView) mSurfaceView);

    }

    @Override
    protected void createSurfaceView() {
        this.mSurfaceView = new OverlayEditorView(activity, this);
    }

    @Override
    protected void updateOperations() {
        mSurfaceView.setOperation(curEffect);
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new MenuItem2(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", OP_TYPE_SPLIT));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_border), "thumbs/menus/menu_border_adjust.png", OP_TYPE_BORDER));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", OP_TYPE_BG));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", OP_TYPE_EFFECT));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", OP_TYPE_STICKER));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", OP_TYPE_RANDOM));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", OP_TYPE_TEXT));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", OP_TYPE_RESOLUTION));
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        updateOperations();
    }

    @Override
    public void onProgressChanged(float mProgress) {
        ((OverlayEditorView) mSurfaceView).setBorderWidth(mProgress / 20);
        mSurfaceView.requestRender();
    }

    @Override
    public void onProgress2Changed(float mProgress2) {
        ((OverlayEditorView) mSurfaceView).setBorderRadius(mProgress2 / 10);
        mSurfaceView.requestRender();
    }

    @Override
    public void onBtnClick(int id) {
        // Asks for exactly as many photos as there are empty cells, and only after the modal's
        // dismiss animation ends; when every cell is filled a toast is shown.
        if (id == R.id.action_add) {
            final int emptyCount = ((OverlayEditorView) mSurfaceView).getNumOfEmptyOverlays();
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
        } else
            super.onBtnClick(id);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads the random-operation choices from settings on each resume, so changes made in
        // settings apply when the user returns.
        randomOpsSet = SettingsActivity.getRandomOpsValueSet(31, activity);
    }

    @Override
    public void onMenuClick(int index) {
        // Indexes past the menu list are ignored. The split and border cases close the modal again
        // with a listener so the grid or sliders open only after the closing animation.
        if (index < menus.size()) {
            MenuEntry entry = (MenuEntry) menus.get(index);
            dismissViewModal();
            switch (entry.getType()) {
                case OP_TYPE_SPLIT:
                    AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The layout grid works through the shared curOps and curOpIndex, so
                            // they point at splits and the current layout before the grid opens.
                            curOps = splits;
                            curOpIndex = splits.indexOf(curSplit);
                            showOperationGrid(OP_TYPE_SPLIT);
                        }
                    };

                    dismissViewModal(listener);
                    break;

                case OP_TYPE_BORDER: {
                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Stored width and radius are scaled back to slider units (x20 and
                            // x10), reversing onProgressChanged and onProgress2Changed.
                            showDoubleSb(OP_TYPE_BORDER, ((OverlayEditorView) mSurfaceView).getBorderWidth() * 20, ((OverlayEditorView) mSurfaceView).getBorderRadius() * 10);
                        }
                    };
                    dismissViewModal(listener);
                }
                break;
                default:
                    super.onMenuClick(index);
            }
        }
    }

    @Override
    public void onOperationClick(int position) {
        // The selection index and highlight are updated before the chosen operation is applied,
        // for every op type.
        curOpIndex = position;
        updateSelectedOp(false);
        Operation operation = curOps.get(position);
        switch (curOpType) {
            case OP_TYPE_EFFECT:
                curEffect = operation;
                curOpIndex = position;
                updateOperations();
                break;

            case OP_TYPE_SPLIT:
                // The new layout is set first so that resizeOverlays and refreshOverlays work from
                // its cells; a render is then requested to show the result.
                curSplit = curOps.get(position);
                ((OverlayEditorView) mSurfaceView).setLayout(curSplit);
                ((OverlayEditorView) mSurfaceView).resizeOverlays();
                ((OverlayEditorView) mSurfaceView).refreshOverlays();
                mSurfaceView.requestRender();
                break;

            default:
                super.onOperationClick(position);
                break;
        }
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            for (String randomOp : randomOpsSet) {
                if (OP_VALUE_LAYOUT.equals(randomOp)) {
                    randomLayout();
                } else if (OP_VALUE_BG.equals(randomOp)) {
                    ((BackgroundHelper) partBgHelper).randomize();
                } else if (OP_VALUE_EFFECT.equals(randomOp)) {
                    curEffect = getRandomOperation(effects);
                    updateOperations();
                }
            }
        }
        mSurfaceView.requestRender();
    }

    /**
     * Requests no render itself; randomOperations requests one after all random changes.
     */
    private void randomLayout() {
        curSplit = getRandomOperation(splits);
        ((OverlayEditorView) mSurfaceView).setLayout(curSplit);
        ((OverlayEditorView) mSurfaceView).resizeOverlays();
        ((OverlayEditorView) mSurfaceView).refreshOverlays();
    }

    @Override
    public void showMenu(Overlay overlay) {
        if (!(overlay instanceof CollageLayout)) {
            super.showMenu(overlay);
            ((OverlayEditorView) mSurfaceView).setCurIndex(-1);
            mSurfaceView.requestRender();
        }
    }

    /**
     * True when the view reports every overlay empty.
     */
    public boolean isScreenEmpty() {
        return ((OverlayEditorView) mSurfaceView).isAllOverlaysEmpty();
    }


}
