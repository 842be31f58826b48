/*
 * Drives the collage camera screen: on top of the shared camera helper it adds a grid layout
 * chooser and a border and background menu, all drawn by a BitmapTileRenderer surface. initHelper
 * loads the grid list, the patterns and the sub-menu. The chosen grid index is saved to
 * preferences whenever it changes, so the next start reopens it. Backgrounds share one int: values
 * from 0x1000000 up select a pattern by index, and lower values are RGB colors. Button and menu
 * clicks first dismiss the open modal and open the next panel when its animation ends, and seek
 * bar values are scaled to and from renderer units.
 */
package com.velsavex.corephoto.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.base.CameraHelper;
import com.velsavex.corephoto.overlay.BitmapTileRenderer;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.util.EffectRegistry;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.corephoto.util.ShapeLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CameraCollageEditor extends CameraHelper {

    /**
     * Op types for the border width and radius seek bars, matched against curOpType in
     * onProgressChanged.
     */
    private static final int TYPE_BG_BORDER_WIDTH = 201;
    private static final int TYPE_BG_BORDER_RADIUS = 202;
    private static final int OP_TYPE_GRID = 101;
    /**
     * Tags that randomOperations looks for in randomOpsSet; the base class handles "0" and "1".
     */
    private static final String OP_VALUE_GRID = "10";
    private static final String OP_VALUE_BG = "11";
    protected static final int OP_TYPE_BORDER_WIDTH = 501;
    protected static final int OP_TYPE_BORDER_RADIUS = 502;
    protected static final int OP_TYPE_BG_PATTERN = 503;
    protected static final int OP_TYPE_BG_COLOR = 504;
    private List<Operation> subMenus;
    private List<Operation> patterns;
    private List<Operation> grids;
    /**
     * Grid layout in use, sent to the surface in the slot the base class uses for the frame.
     */
    private Operation curGrid;

    public CameraCollageEditor(BaseCameraActivity activity) {
        super(activity);
    }

    /**
     * The order here is the order shown in the border sub-menu; each item carries the OP_TYPE that
     * onOperationClick switches on.
     */
    private List<Operation> loadSubMenus() {
        List<Operation> ops = new ArrayList<Operation>();
        ops.add(new MenuItem2(activity.getString(R.string.editor_common_width), "thumbs/menus/menu_border_width.png", OP_TYPE_BORDER_WIDTH));
        ops.add(new MenuItem2(activity.getString(R.string.editor_common_radius), "thumbs/menus/menu_border_radius.png", OP_TYPE_BORDER_RADIUS));
        ops.add(new MenuItem2(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", OP_TYPE_BG_COLOR));
        ops.add(new MenuItem2(activity.getString(R.string.editor_common_pattern), "thumbs/menus/menu_bg.png", OP_TYPE_BG_PATTERN));
        return ops;
    }

    private void randomBg() {

        int color = 0;

        // values from 0x1000000 up pick a pattern by index, lower values are RGB colors
        int option = (int) (Math.random() * 2);
        // A coin flip chooses pattern or color; with 8 patterns the index falls in 0 to 7, giving
        // values 0x1000000 to 0x1000007.
        if (option == 1) {
            int index = (int) (Math.random() * patterns.size());
            color = 0x1000000 + index;
        } else {
            Random random = new Random();
            color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            // Dropping the alpha byte keeps the color below 0x1000000, so it is not read as a
            // pattern; argb(255, 0x12, 0x34, 0x56) is 0xFF123456 and becomes 0x123456.
            color = color & 0xffffff;
        }

        ((BitmapTileRenderer) mSurfaceView).setBackground(color);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new BitmapTileRenderer(activity, this);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        enableEffectBannerOp = false;
        patterns = ShapeLoader.loadPatterns(activity);
        subMenus = loadSubMenus();

        grids = EffectRegistry.getDefaultEffects();

        // A saved index past the end of the list falls back to the first grid, so with 28 grids a
        // stored 30 selects grid 0.
        int index = Preferences.getInstance().getInt("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        if (index >= grids.size()) {
            index = 0;
        }

        curGrid = grids.get(index);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        activity.findViewById(R.id.camera_r1_btn).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.camera_resolution_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        ((BitmapTileRenderer) mSurfaceView).resetCapture();
        // randomOperations reads this set, and it is rebuilt on each resume.
        randomOpsSet = SettingsActivity.getRandomOpsValueSet(3, activity);
    }

    @Override
    public void onBtnClick(int id) {
        // Opens the grid chooser with the current grid highlighted, but only after the open modal
        // has finished dismissing.
        if (id == R.id.camera_r1_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOpIndex = grids.indexOf(curGrid);
                    curOps = grids;
                    showOperationGrid(OP_TYPE_GRID);
                }
            });
        } else if (id == R.id.camera_frame_btn) {
            // Opens the border sub-menu with nothing highlighted (index -1).
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = subMenus;
                    curOpIndex = -1;
                    showOperationList(OP_TYPE_MENU);
                }
            });
        } else {
            super.onBtnClick(id);
        }
    }

    /**
     * Masks off alpha so a picked color stays below 0x1000000 and is never read as a pattern
     * index.
     */
    @Override
    public void onColorChanged(int c) {
        ((BitmapTileRenderer) mSurfaceView).setBackground(c & 0xffffff);
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        // With a null bitmap the busy layer is hidden, and when the capture preference is on
        // (default true) it captures again. Before that, if the random effect preference is on, it
        // switches to a random effect from the full effect list.
        if (bitmap == null) {
            hideBusyLayer();

            if (Preferences.getInstance().getBoolean("PREF_CAPTURE_N", true)) {
                if (Preferences.getInstance().getBoolean("PREF_RANDOM_EFFECT", false)) {
                    if (effects.size() > 0) {
                        curEffect = getRandomOperation(effects);
                    }
                    updateOperations();
                }
                capturePicture();
            }
        } else {
            // With an image, the parent handles it first and then the renderer's capture is reset.
            super.onImageReady(bitmap);
            ((BitmapTileRenderer) mSurfaceView).resetCapture();
        }
    }

    @Override
    public void onOperationClick(int index) {
        if (curOpType == OP_TYPE_GRID) {
            // Persists the picked grid index so initHelper restores it on the next start.
            curGrid = grids.get(index);
            Preferences.getInstance().putInt("PREF_COLLAGE_CAMERA_GRID_ID", index);
        } else if (curOpType == OP_TYPE_PATTERN) {
            ((BitmapTileRenderer) mSurfaceView).setBackground(0x1000000 + index);
        } else if (curOpType == OP_TYPE_MENU) {
            // Each border sub-menu entry opens its own panel after the modal dismisses; types not
            // listed do nothing here.
            switch (((MenuEntry) subMenus.get(index)).getType()) {
                case OP_TYPE_BORDER_WIDTH:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            float width = ((BitmapTileRenderer) mSurfaceView).getBorderWidth();
                            // The seek bar works in units 20 times the renderer's border width,
                            // undone in onProgressChanged; a width of 0.5 shows as 10.
                            showOperationSb(TYPE_BG_BORDER_WIDTH, R.string.editor_common_width, width * 20);
                        }
                    });
                    break;
                case OP_TYPE_BORDER_RADIUS:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Radius uses a factor of 10: a radius of 1.5 shows as 15 and is
                            // divided back by 10 on change.
                            showOperationSb(TYPE_BG_BORDER_RADIUS, R.string.editor_common_radius, ((BitmapTileRenderer) mSurfaceView)
                                .getBorderRadius() * 10);
                        }
                    });
                    break;
                case OP_TYPE_BG_PATTERN:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = patterns;
                            showOperationGrid(OP_TYPE_PATTERN);
                        }
                    });
                    break;
                case OP_TYPE_BG_COLOR:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showColorPickView(OP_TYPE_BG_COLOR, 0xffffff);
                        }
                    });
                    break;

                default:
                    break;
            }
        }
        // Every click, whatever its type, is also passed to the parent class.
        super.onOperationClick(index);
    }

    @Override
    public void onProgressChanged(float value) {
        // Converts slider values back to renderer units: a width slider at 10 sets 0.5 and a
        // radius slider at 15 sets 1.5. Only the width change requests a redraw here.
        if (curOpType == TYPE_BG_BORDER_WIDTH) {
            ((BitmapTileRenderer) mSurfaceView).setBorderWidth(value / 20);
            mSurfaceView.requestRender();
        } else if (curOpType == TYPE_BG_BORDER_RADIUS) {
            ((BitmapTileRenderer) mSurfaceView).setBorderRadius(value / 10);
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // After the parent setup, pushes the current effect and grid to the surface, then sets the
        // starting background to pattern index 16 (0x1000010 minus 0x1000000 is 0x10).
        updateOperations();
        ((BitmapTileRenderer) mSurfaceView).setBackground(0x1000010);
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            for (String value : randomOpsSet) {
                // Each random grid change is saved like a manual pick; other tags are ignored
                // here, and the parent's random handling runs afterwards.
                if (OP_VALUE_GRID.equals(value)) {
                    curGrid = getRandomOperation(grids);
                    int index = grids.indexOf(curGrid);
                    Preferences.getInstance().putInt("PREF_COLLAGE_CAMERA_GRID_ID", index);
                } else if (OP_VALUE_BG.equals(value)) {
                    randomBg();
                }
            }
        }
        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        // Sends the grid where BaseEditor sends the frame, so the collage surface receives the
        // effect plus the grid.
        mSurfaceView.setOperation(curEffect, curGrid);
    }

}
