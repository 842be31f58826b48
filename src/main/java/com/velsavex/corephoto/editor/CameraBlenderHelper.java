/*
 * Runs the camera preview through two operations, a selectable blend mode and the current effect,
 * and lets the user pick the blend mode, its order against the effect and the renderer's cascade
 * count. initHelper() builds the blender list and reads the saved order flag. The button, grid,
 * click and random hooks change curBlender or that flag. Each path that changes them ends in
 * updateOperations(), which hands both operations to the surface view in the chosen order. The
 * order flag is kept in Preferences, so the choice is restored the next time the helper starts.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.base.CameraHelper;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.overlay.CascadeRenderer;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendAdd;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendBase;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendColorDodge;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendDarken;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendDifference;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendExclusion;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendHardLight;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendHue;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendLighten;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendLinear;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendMultiply;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendOverlay;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendPin;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendRadial;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendSaturate;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendScreen;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendSoft;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendSubtract;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendVivid;
import com.velsavex.corephoto.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class CameraBlenderHelper extends CameraHelper {
    /**
     * Value in the random-operations set that marks the blender as one of the operations
     * randomOperations() may change.
     */
    protected static final String OP_VALUE_BLENDER = "10";
    /**
     * Grid type for the blender list; inflatePartGridView() and onOperationClick() compare the
     * current type against it.
     */
    protected static final int OP_TYPE_BLENDER = 101;
    protected Operation curBlender;
    protected List<Operation> blenders;

    public CameraBlenderHelper(BaseCameraActivity context) {
        super(context);
    }

    @Override
    protected void createSurfaceView() {
        // The renderer is a CascadeRenderer, and the seek bar code below casts mSurfaceView to it
        // to read and set the cascade count.
        mSurfaceView = new CascadeRenderer(activity, this);
    }

    @Override
    protected void initHelper() {
        blenders = loadBlenders();
        // Index 5 of the list from loadBlenders() is TiltBlendLighten, so Lighten is the starting
        // blend mode.
        curBlender = blenders.get(5);
        enableEffectBannerOp = true;//enable banner
        //which effect is selected for this effect:
        //true: first effect:curEffect, second effect: curBlender
        //false: first effect: curBlender, second effect: curEffect
        isSecondEffectSelected = Preferences.getInstance().getBoolean(
                "PREF_BLENDER_EFFECT_HALF", true);
        // The fields above are assigned before super.initHelper(), so they already hold values
        // while the base setup runs.
        super.initHelper();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarView.findViewById(R.id.camera_resolution_btn).setVisibility(View.VISIBLE);
    }

    /**
     * The order of additions sets the grid order and the meaning of the fixed index used in
     * initHelper().
     */
    protected List<Operation> loadBlenders() {
        List<Operation> ops = new ArrayList<Operation>();
        ops.add(new TiltBlendAdd());
        ops.add(new TiltBlendScreen());
        ops.add(new TiltBlendMultiply());
        ops.add(new TiltBlendSoft());
        ops.add(new TiltBlendHardLight());
        ops.add(new TiltBlendLighten());
        ops.add(new TiltBlendExclusion());
        ops.add(new TiltBlendHue());
        ops.add(new TiltBlendSubtract());
        ops.add(new TiltBlendSaturate());
        ops.add(new TiltBlendVivid());
        ops.add(new TiltBlendPin());
        ops.add(new TiltBlendDarken());
        ops.add(new TiltBlendDifference());
        ops.add(new TiltBlendOverlay());
        ops.add(new TiltBlendColorDodge());
        ops.add(new TiltBlendRadial());
        ops.add(new TiltBlendLinear());

        for (Operation op : ops) {
            ((TiltBlendBase) op).setBannerEnabled(true);
        }
        return ops;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloaded on each resume, so a change made in settings applies when the camera returns.
        randomOpsSet = SettingsActivity.getRandomOpsValueSet(2, activity);
    }


    @Override
    public void onBtnClick(int btnId) {
        if (btnId == R.id.camera_r1_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs only after the dismiss animation ends; the grid opens with the active
                    // blender's index and the blender list as its source.
                    curOpIndex = blenders.indexOf(curBlender);
                    curOps = blenders;
                    showOperationGrid(OP_TYPE_BLENDER);
                }
            });
        } else {
            super.onBtnClick(btnId);
        }
    }

    @Override
    public void onHalfEffectChange(boolean isChecked) {
        this.isSecondEffectSelected = isChecked;
        // Saved under the key initHelper() reads, so the order survives a restart.
        Preferences.getInstance().putBoolean("PREF_BLENDER_EFFECT_HALF",
                isSecondEffectSelected);
        updateOperations();
    }

    @Override
    protected View inflatePartGridView(int showType) {
        View container;
        if (showType == OP_TYPE_BLENDER) {
            container = activity.getLayoutInflater().inflate(R.layout.part_operations_grid_slide,
                    null);
            SeekBar sb = (SeekBar) container.findViewById(R.id.ops_sb);
            sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // The bar is zero-based and the count starts at one: progress 0 gives one
                    // cascade, progress 3 gives four.
                    int cascadeCount = progress + 1;
                    Logger.debug("CameraBaseHelper", "onProgressChanged() " +
                            "cascadeCount:" + cascadeCount);
                    // Skips the setter when the count is unchanged, as when setProgress() below
                    // fires this listener with the current value.
                    if (cascadeCount != ((CascadeRenderer) mSurfaceView).getCascadeCount())
                        ((CascadeRenderer) mSurfaceView).setCascadeCount(cascadeCount);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Set after the listener is attached so the bar opens at the renderer's current count
            // minus one.
            sb.setProgress(((CascadeRenderer) mSurfaceView).getCascadeCount() - 1);
            withOtherLayer = true;
        } else {
            container = super.inflatePartGridView(showType);
        }
        return container;
    }


    @Override
    public void onOperationClick(int pos) {
        Operation op = curOps.get(pos);
        switch (curOpType) {
            // Only the blender grid changes curBlender here; every grid type then goes through the
            // base click handling.
            case OP_TYPE_BLENDER:
                curBlender = op;
                break;
        }
        super.onOperationClick(pos);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        updateOperations();
    }


    @Override
    public void randomOperations() {
        if (null != randomOpsSet)
            for (String opVal : randomOpsSet) {
                // A blender is drawn from the list only when the set holds its value; the base
                // class then handles the other operations.
                if (OP_VALUE_BLENDER.equals(opVal))
                    curBlender = getRandomOperation(blenders);
            }
        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        ((TiltBlendBase) curBlender).setSecondEffectSelected(isSecondEffectSelected);
        // When true the effect comes first and the blender second; when false the two swap, and
        // the frame is always last.
        if (isSecondEffectSelected)
            mSurfaceView.setOperation(curEffect, curBlender, curFrame);
        else
            mSurfaceView.setOperation(curBlender, curEffect, curFrame);
    }
}
