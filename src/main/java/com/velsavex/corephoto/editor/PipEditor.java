/*
 * Runs the picture-in-picture camera screen, which combines a shape template, separate foreground
 * and background effects and a frame on a PipSurfaceView. Toolbar buttons open the template or
 * effect grid after the modal closes, grid clicks store the choice in the matching field, and
 * updateOperations pushes all four to the surface. The inherited isSecondEffectSelected flag picks
 * which effect the shared effect grid edits, with true meaning the background.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.base.CameraHelper;
import com.velsavex.corephoto.overlay.PipSurfaceView;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.util.ShapeLoader;

import java.util.List;

/**
 * PIP Editor
 *
 */
public class PipEditor extends CameraHelper {

	/**
	 * Grid type for templates, checked in onBtnClick and onOperationClick.
	 */
	protected static final int OP_TYPE_PIP = 101;

	/**
	 * Random-settings token that allows randomOperations to pick a new template.
	 */
	private static final String OP_VALUE_PIP = "10";

	private List<Operation> templates;

	private Operation curTemplate;

	/**
	 * The two effects are kept apart because the single effect grid edits them one at a time.
	 */
	private Operation curFgEffect;
	private Operation curBgEffect;

	public PipEditor(BaseCameraActivity activity) {
		super(activity);
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new PipSurfaceView(activity, this);
	}

	@Override
	protected View inflatePartGridView(int opType) {
		View view = super.inflatePartGridView(opType);
		// Relabels the two effect toggles as foreground and background, to match how this class
		// reads isSecondEffectSelected.
		if (opType == OP_TYPE_EFFECT) {
			TextView fgText = (TextView) view.findViewById(R.id.effect_full);
			fgText.setText(activity.getString(R.string.btn_fg_image));

			TextView bgText = (TextView) view.findViewById(R.id.effect_half);
			bgText.setText(activity.getString(R.string.btn_bg_image));
		}
		return view;
	}

	@Override
	protected void initHelper() {
		super.initHelper();


		enableEffectBannerOp = true;

		// The effect grid starts out editing the background effect.
		isSecondEffectSelected = true;

		templates = loadTemplates();
		curTemplate = templates.get(5);

		// Relies on super.initHelper having filled effects with at least ten entries, or get(9)
		// throws IndexOutOfBoundsException.
		curFgEffect = effects.get(0);
		curBgEffect = effects.get(9);
	}

	protected List<Operation> loadTemplates() {
		return ShapeLoader.loadPipTemplates();
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();

		// The random settings set is reloaded on each resume, so changed settings take effect.
		randomOpsSet = SettingsActivity.getRandomOpsValueSet(71, activity);
	}

	@Override
	public void onBtnClick(int id) {
		if (id == R.id.camera_r1_btn) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curOps = templates;
					curOpIndex = templates.indexOf(curTemplate);
					showOperationGrid(OP_TYPE_PIP);
				}
			});
		} else if (id == R.id.camera_effect_btn) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curOps = effects;
					if (isSecondEffectSelected) {
						// Highlights whichever effect the grid is currently editing.
						curOpIndex = effects.indexOf(curBgEffect);
					} else {
						curOpIndex = effects.indexOf(curFgEffect);
					}
					showOperationGrid(OP_TYPE_EFFECT);
				}
			});
		} else {
			super.onBtnClick(id);
		}
	}


	@Override
	public void onHalfEffectChange(boolean isSecondEffectSelected) {
		this.isSecondEffectSelected = isSecondEffectSelected;
		if (this.isSecondEffectSelected) {
			curOpIndex = effects.indexOf(curBgEffect);
		} else {
			curOpIndex = effects.indexOf(curFgEffect);
		}
		// Only the highlighted cell changes; neither effect field changes, so the surface is not
		// updated.
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onOperationClick(int position) {

		Operation op = curOps.get(position);

		switch (curOpType) {
		case OP_TYPE_EFFECT:
			if (isSecondEffectSelected) {
				curBgEffect = op;
			} else {
				curFgEffect = op;
			}
			break;
		case OP_TYPE_PIP:
			curTemplate = op;
			break;
		}

		super.onOperationClick(position);
	}

	@Override
	public void onSurfaceCreatedEnds() {

		// Operations are pushed before the base class finishes its surface setup.
		updateOperations();

		super.onSurfaceCreatedEnds();
	}

	@Override
	public void randomOperations() {
		dismissViewModal();
		curOpType = OP_TYPE_EMPTY;
		if (randomOpsSet != null)
			for (String s : randomOpsSet) {
				if (OP_VALUE_PIP.equals(s)) {
					int size = templates.size();
					// with exactly 17 templates, the last one is left out of random picks
					if (size == 17)
						size = 16;
					int rand = (int) (Math.random() * size);
					curTemplate = templates.get(rand);
				} else if (OP_VALUE_EFFECT.equals(s)) {
					// randomEffect sets curEffect, so it is read after each call; this gives the
					// two layers independent picks.
					randomEffect();
					curFgEffect = curEffect;
					randomEffect();
					curBgEffect = curEffect;
				} else if (OP_VALUE_FRAME.equals(s)) {
					randomFrame();
				}
			}
		// The surface is updated once, after all the random picks are done.
		updateOperations();
	}

	@Override
	public void updateOperations() {
		((PipSurfaceView)mSurfaceView).setFgOperation(curFgEffect);
		((PipSurfaceView)mSurfaceView).setBgOperation(curBgEffect);
		((PipSurfaceView)mSurfaceView).setFrameOp(curFrame);
		((PipSurfaceView)mSurfaceView).setTemplate(curTemplate);
	}
}
