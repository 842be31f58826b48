package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import com.velsavex.corephoto.AppResources;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.base.CameraHelper;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorEight;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorEighteen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorEleven;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorFifteen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorFive;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorFour;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorFourteen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorNine;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorOne;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorSeven;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorSeventeen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorSix;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorSixteen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorTen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorThirteen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorThree;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorTwelve;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorTwo;
import com.velsavex.corephoto.filter.mirror.Piece3MirrorEffect;
import com.velsavex.corephoto.filter.mirror.PieceMirrorEffect;
import com.velsavex.corephoto.mirror.ContainerLRCircleMirror;
import com.velsavex.corephoto.mirror.ContainerLRRectMirror;
import com.velsavex.corephoto.mirror.ContainerLdRuRectMirror;
import com.velsavex.corephoto.mirror.ContainerLuRdRectMirror;
import com.velsavex.corephoto.mirror.ContainerUDCircleMirror;
import com.velsavex.corephoto.mirror.ContainerUDRectMirror;
import com.velsavex.corephoto.render.operation.mirror.DiagonalMirror;
import com.velsavex.corephoto.render.operation.mirror.DiamondMirror;
import com.velsavex.corephoto.mirror.DUMirror;
import com.velsavex.corephoto.render.operation.mirror.FanMirror;
import com.velsavex.corephoto.render.operation.mirror.HexMirror;
import com.velsavex.corephoto.mirror.LRMirror;
import com.velsavex.corephoto.mirror.LuRdMirror;
import com.velsavex.corephoto.mirror.M1Mirror;
import com.velsavex.corephoto.mirror.MirrorBase;
import com.velsavex.corephoto.mirror.MirrorSpec;
import com.velsavex.corephoto.render.operation.mirror.OctMirror;
import com.velsavex.corephoto.render.operation.mirror.QuadMirror;
import com.velsavex.corephoto.mirror.R41Mirror;
import com.velsavex.corephoto.mirror.R42Mirror;
import com.velsavex.corephoto.render.operation.mirror.RadialMirror;
import com.velsavex.corephoto.mirror.RepeatV3Mirror;
import com.velsavex.corephoto.mirror.RepeatV4Mirror;
import com.velsavex.corephoto.render.operation.mirror.SpiralMirror;
import com.velsavex.corephoto.render.operation.mirror.StarMirror;
import com.velsavex.corephoto.render.operation.mirror.TriMirror;
import com.velsavex.corephoto.mirror.UlDrMirror;
import com.velsavex.corephoto.mirror.UlrDrlMirror;
import com.velsavex.corephoto.mirror.UpDownMirror;
import com.velsavex.corephoto.mirror.UrlDlrMirror;
import com.velsavex.corephoto.render.operation.mirror.CrossMirror;
import com.velsavex.corephoto.render.operation.mirror.WaveMirror;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.CascadeShadowGLView;
import com.velsavex.corephoto.util.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera helper that combines a mirror operation with the current effect and frame; the seek bar
 * in the mirror grid sets the cascade count.
 */
public class CameraMirrorHelper extends CameraHelper {

    private static final int OP_TYPE_MIRROR = 101;

    protected static final String OP_VALUE_MIRROR = "10";

    protected List<Operation> mirrors;
    private Operation curMirror;

    public CameraMirrorHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CascadeShadowGLView(activity, this);
    }

    @Override
    protected View inflatePartGridView(int type) {
        View view;

        if (type == OP_TYPE_MIRROR) {
            view = activity.getLayoutInflater().inflate(AppResources.Layouts.part_operations_grid_slide, null);
            SeekBar opSb = (SeekBar) view.findViewById(AppResources.Ids.ops_sb);
            opSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Seek bar progress starts at 0, while the cascade count starts at 1, so
                    // progress 0 means one cascade.
                    int cascadeCount = progress + 1;
                    Logger.debug("CameraBaseHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
                    // Changes are applied only when the count really differs, so the splits are
                    // not recomputed for the same value.
                    if (curMirror != null && ((CascadeShadowGLView) mSurfaceView).getCascadeCount() != cascadeCount) {
                        ((CascadeShadowGLView) mSurfaceView).setCascadeCount(cascadeCount);
                        ((CascadeShadowGLView) mSurfaceView).updateCascadeSplits();
                    }
                }
            });

            if (curMirror != null) {
                // Sets the initial bar position from the view with the same minus-one offset.
                opSb.setProgress(((CascadeShadowGLView) mSurfaceView).getCascadeCount() - 1);
            }
        } else {
            view = super.inflatePartGridView(type);
        }

        return view;
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        enableEffectBannerOp = true;

        mirrors = loadMirrors();

        // Index 6 is the first LRMirror in the list, so inserting entries before it changes the
        // default mirror.
        curMirror = mirrors.get(6);

        // Defaults to true when the preference has never been saved.
        isSecondEffectSelected = Preferences.getInstance().getBoolean("PREF_EFFECT_HALF", true);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbarView.findViewById(AppResources.Ids.camera_resolution_btn).setVisibility(View.VISIBLE);
    }

    protected List<Operation> loadMirrors() {
        List<Operation> ops = new ArrayList<>();
        // The //N markers count positions in the list; setIndex below assigns the same numbers.
        ops.add(new M1Mirror());//0
        ops.add(new FilterMirrorOne());
        ops.add(new FilterMirrorTwo());
        ops.add(new SpiralMirror());
        ops.add(new OctMirror());

        ops.add(new RadialMirror());//5
        ops.add(new LRMirror());
        ops.add(new QuadMirror());
        ops.add(new LRMirror(2));
        ops.add(new UpDownMirror(2));

        ops.add(new LRMirror(3));//10
        ops.add(new UpDownMirror(3));
        ops.add(new UlrDrlMirror());
        ops.add(new UrlDlrMirror());
        ops.add(new RepeatV3Mirror());

        ops.add(new StarMirror());//15
        ops.add(new RepeatV4Mirror());
        ops.add(new CrossMirror());
        ops.add(new UpDownMirror());
        ops.add(new DUMirror());

        ops.add(new R41Mirror());
        ops.add(new R42Mirror());
        ops.add(new DiagonalMirror());
        ops.add(new DiamondMirror());
        ops.add(new LuRdMirror());

        ops.add(new UlDrMirror());
        ops.add(new WaveMirror());
        ops.add(new FanMirror());
        ops.add(new TriMirror());
        ops.add(new HexMirror());

        ops.add(new FilterMirrorThirteen());//30
        ops.add(new Piece3MirrorEffect());
        ops.add(new FilterMirrorFourteen());
        ops.add(new FilterMirrorFifteen());
        ops.add(new FilterMirrorEleven());

        ops.add(new FilterMirrorTwelve());//35
        ops.add(new FilterMirrorThree());
        ops.add(new FilterMirrorEight());
        ops.add(new FilterMirrorSixteen());
        ops.add(new FilterMirrorSeventeen());

        ops.add(new FilterMirrorEighteen());//40
        ops.add(new PieceMirrorEffect());
        ops.add(new FilterMirrorNine());
        ops.add(new FilterMirrorTen());
        ops.add(new FilterMirrorFour());

        ops.add(new FilterMirrorFive());//45
        ops.add(new FilterMirrorSix());
        ops.add(new FilterMirrorSeven());
        ops.add(new ContainerLRRectMirror());
        ops.add(new ContainerUDRectMirror());

        ops.add(new ContainerLRCircleMirror());//50
        ops.add(new ContainerUDCircleMirror());
        ops.add(new ContainerLdRuRectMirror());
        ops.add(new ContainerLuRdRectMirror());

        int i = 0;
        for (Operation op : ops) {
            // Every entry must implement MirrorSpec or this cast fails; every entry is also marked
            // flipped.
            MirrorSpec spec = (MirrorSpec) op;
            spec.setIndex(i++);

            spec.setFlipped(true);
        }

        return ops;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        randomOpsSet = SettingsActivity.getRandomOpsValueSet(5, activity);
    }

    @Override
    public void onBtnClick(int buttonId) {
        if (buttonId == AppResources.Ids.camera_r1_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    curOpIndex = mirrors.indexOf(curMirror);
                    curOps = mirrors;
                    showOperationGrid(OP_TYPE_MIRROR);
                }

            });
        } else {
            super.onBtnClick(buttonId);
        }
    }

    @Override
    public void onHalfEffectChange(boolean isSecondEffectSelected) {
        this.isSecondEffectSelected = isSecondEffectSelected;

        Preferences.getInstance().putBoolean("PREF_EFFECT_HALF", isSecondEffectSelected);

        updateOperations();
    }

    @Override
    public void onOperationClick(int index) {
        // An index past the end of curOps is ignored here but is still passed to super.
        if (index < curOps.size()) {
            Operation op = curOps.get(index);
            switch (curOpType) {
                case OP_TYPE_MIRROR:
                    curMirror = op;
                    break;
                default:
                    break;
            }
        }
        super.onOperationClick(index);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        updateOperations();
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            for (String opsValue : randomOpsSet) {
                if (OP_VALUE_MIRROR.equals(opsValue)) {
                    // Picks only from the first 24 mirrors (indices 0-23), never the later filter
                    // or container mirrors; the size check only matters if the list is shorter.
                    int index = (int) (Math.random() * 24);
                    if (index < mirrors.size()) {
                        curMirror = mirrors.get(index);
                    }
                }
            }
        }

        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        ((MirrorBase) curMirror).setApplyEffect(isSecondEffectSelected);
        // The order decides which runs first: when the second half is selected the effect comes
        // before the mirror, otherwise the mirror comes first. The frame is always last.
        if (isSecondEffectSelected) {
            mSurfaceView.setOperation(curEffect, curMirror, curFrame);
        } else {
            mSurfaceView.setOperation(curMirror, curEffect, curFrame);
        }
    }
}
