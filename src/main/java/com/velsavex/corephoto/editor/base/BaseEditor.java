/*
 * Shared base for the editor and camera helpers; it runs the surface lifecycle and holds the
 * current effect, frame and resolution picks. Surface creation shows the busy layer and runs
 * initHelper once. It then posts initUIDelayed 500 ms later on the main thread, which starts ads
 * once and hides the busy layer. Picks reach the surface through updateOperations, and
 * randomOperations re-picks them from the string tags in randomOpsSet. Most listener callbacks are
 * empty hooks for subclasses.
 */
package com.velsavex.corephoto.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BaseEditorAndCameraActivity;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.BaseGLSurfaceView;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.render.operation.effect.EffectOperation;
import com.velsavex.corephoto.render.operation.effect.ExcludedEffect;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.util.EffectLoader;
import com.velsavex.corephoto.util.ShapeLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Base helper for the photo editor and camera screens.
 * Handles the general UI flow.
 */
public class BaseEditor extends BaseUIHelper implements BaseUIHelper.UIListener, PhotoListener {

    public static final int REQ_FOR_PREVIEW = 1;
    protected static final String OP_VALUE_EFFECT = "0";
    protected static final String OP_VALUE_FRAME = "1";
    /**
     * Created by subclasses in createSurfaceView; updateOperations and onViewReady dereference it,
     * so it must be set before they run.
     */
    protected BaseGLSurfaceView mSurfaceView;
    protected List<Operation> effects;
    protected List<Operation> randomEffects;
    protected List<Operation> frames, resos;
    protected Operation curEffect;
    protected Operation curFrame;
    protected Operation curReso;
    protected String outputPath;
    /**
     * Width to height ratio applied to the surface in onViewReady; initHelper resets it to 1.
     */
    protected float whRatio;
    /**
     * Tags naming what randomOperations re-picks: "0" for effect, "1" for frame; subclasses check
     * their own tags too.
     */
    protected Set<String> randomOpsSet;
    int trimMemoryLevel;
    private boolean isAdInit;
    private boolean isHelperInit;

    BaseEditor(BaseEditorAndCameraActivity activity) {
        super(activity);
    }

    protected void addSurfaceView() {
        mSurfaceView.setAlpha(1);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index 0 places the surface behind the other children of previewRl, with its width
        // matching the parent and its height wrapping content.
        previewRl.addView(mSurfaceView, 0, params);
    }

    protected void createSurfaceView() {
    }

    /**
     * Takes one or more lists: with one it picks an element uniformly, with several it first picks
     * a list, then an element from it. Math.random() is below 1, so for size 5 the index is 0 to
     * 4; an empty chosen list makes get throw.
     */
    public Operation getRandomOperation(List<Operation>... operations) {
        Operation op = null;
        if (operations != null) {
            if (operations.length == 1) {
                op = operations[0].get((int) (Math.random() * operations[0].size()));
            } else {
                List<Operation> ops = operations[(int) (Math.random() * operations.length)];
                op = ops.get((int) (Math.random() * ops.size()));
            }
        }
        return op;
    }

    protected void goGallery() {
    }

    protected void goSettings() {
    }

    /**
     * Loads frames, effects and resolutions and resets the current picks; it assumes the effect
     * and resolution lists are non-empty and that every effect is an EffectOperation, or the get(0) and
     * the cast throw.
     */
    protected void initHelper() {
        Logger.debug("BaseUIHelper", "initHelper()");
        String effectNames = "";
        if (mSurfaceView != null) {
            // The renderer's reply picks the effect names passed to loadEffects; with no surface
            // yet, the initial empty string is passed instead.
            effectNames = mSurfaceView.getGlRenderer();
        }
        frames = ShapeLoader.loadFrames(activity.getAssets());
        effects = ShapeLoader.loadEffects(false, EffectLoader.getNamesFor(effectNames));
        resos = ShapeLoader.loadResos();

        randomEffects = new ArrayList<Operation>();
        for (Operation op : effects) {
            // The random pool drops effects flagged as excluded and any ExcludedEffect instance.
            if (!((EffectOperation) op).isExcludedFromRandom() && !(op instanceof ExcludedEffect)) {
                randomEffects.add(op);
            }
        }

        curEffect = effects.get(0);

        // With no frames, curFrame keeps its earlier value, possibly null.
        if (frames.size() > 0) {
            curFrame = frames.get(0);
        }
        curReso = resos.get(0);

        whRatio = 1.0f;
    }

    protected void initToolbar() {
        activity.setSupportActionBar(toolbar);

        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    protected void initUIDelayed() {
        // isAdInit makes initAd run at most once per helper, even if this method runs again.
        if (!isAdInit) {
            isAdInit = true;
            activity.initAd();
        }
        hideBusyLayer();
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {

    }

    public boolean onBackPressed() {
        return true;
    }

    public void onBtnClick(int id) {
        if (id == R.id.action_settings || id == R.id.camera_settings_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    goSettings();
                }
            });

        }
    }

    @Override
    public void onColorChanged(int c) {
    }

    @Override
    public void onHalfEffectChange(boolean isUp) {
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        hideBusyLayer();
    }

    /** Says on the UI thread that the picture could not be saved; the screen stays open to try again. */
    protected void showSaveError() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AppUtils.showCenteredToast(activity, "Error to save the photo.");
            }
        });
    }

    @Override
    public void onMenuClick(int index) {

    }

    @Override
    public void onOperationClick(int index) {
    }

    @Override
    public void onOverlayMove(Overlay ol) {
    }

    @Override
    public void onOverlayRemoved(Overlay removed) {
    }

    @Override
    public void onOverlaySelect(Overlay ol) {
    }

    @Override
    public void onProgress2Changed(float value) {
    }

    @Override
    public void onProgress2ChangedDone(float value) {
    }

    @Override
    public void onProgressChanged(float pos) {

    }

    @Override
    public void onProgressChangedDone(float value) {
    }

    public void onRecordChange(int time) {
    }

    @Override
    public void onSurfaceCreated() {
        // isHelperInit keeps initHelper from running again when the surface is recreated, so the
        // loaded lists and current picks are kept.
        if (!isHelperInit) {
            initHelper();
            isHelperInit = true;
        }

        // TRIM_MEMORY_RUNNING_MODERATE exists from API 16, hence the version check; below it the
        // level stays 0 unless set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            trimMemoryLevel = ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE;
        }
    }

    @Override
    public void onSurfaceCreatedEnds() {

        // Runs initUIDelayed 500 ms later on the main thread, whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initUIDelayed();
            }
        }, 500);
    }

    @Override
    public void onSurfaceCreatedStarts() {
        showBusyLayer();
    }

    @Override
    public void onViewReady() {
        // Surface sizing touches views, so it runs on the UI thread; overlay rotation is enabled
        // only when whRatio is exactly 1.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSurfaceView.setWhRatio(whRatio);
                ShapeLoader.layoutSurface(activity, mSurfaceView, whRatio);
                Logger.debug("BaseUIHelper", "onViewReady() whRatio:" + whRatio);
                if (mSurfaceView instanceof OverlayGLSurfaceView) {
                    ((OverlayGLSurfaceView) mSurfaceView).setEnableOverlayRotate(1 == whRatio);
                }
            }
        });
    }

    protected void randomEffect() {
        if (randomEffects != null) {
            int index = (int) (Math.random() * randomEffects.size());
            // With an empty pool the index is 0, which fails this check, so curEffect stays as it
            // was.
            if (index < randomEffects.size()) {
                curEffect = randomEffects.get(index);
            }
        }
    }

    protected void randomFrame() {
        if (frames != null) {
            int index = (int) (Math.random() * frames.size());
            // Same guard as randomEffect: with no frames the current frame is kept.
            if (index < frames.size()) {
                curFrame = frames.get(index);
            }
        }
    }

    public void randomOperations() {
        // Closes any open panel and clears the op type first. Tags other than "0" and "1" are
        // ignored here, and the surface is updated even when the set is null.
        dismissViewModal();

        curOpType = OP_TYPE_EMPTY;

        if (randomOpsSet != null) {
            for (String value : randomOpsSet) {
                if (OP_VALUE_EFFECT.equals(value)) {
                    randomEffect();
                } else if (OP_VALUE_FRAME.equals(value)) {
                    randomFrame();
                }
            }
        }

        updateOperations();
    }

    /**
     * Stores the trim memory level.
     */
    public void setTrimMemoryLevel(int level) {
        this.trimMemoryLevel = level;
    }

    protected void updateOperations() {
        // Pushes the current effect and frame together; subclasses may send a different second
        // value.
        mSurfaceView.setOperation(curEffect, curFrame);
    }
}
