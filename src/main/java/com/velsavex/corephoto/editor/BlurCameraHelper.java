/*
 * Drives a camera preview that blurs around a chosen shape through BlurCameraRenderer. initHelper
 * switches the effects into shape mode, loads three shape groups into one list and restores the
 * saved shape. The r1 button opens that list as a grid, and a pick is saved and becomes curShape.
 * updateOperations hands the effect and shape to the renderer once the surface exists.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.editor.base.CameraHelper;
import com.velsavex.corephoto.overlay.BlurCameraRenderer;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.render.operation.effect.EffectOperation;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.corephoto.util.ShapeLoader;

import java.util.List;

public class BlurCameraHelper extends CameraHelper {
	public static final int DEFAULT_SHAPE_ID = 0;
	// Same key as BlurEditorHelper, apart from the group-encoded id the shape camera saves.
	public static final String PREF_SHAPE_ID = "PREF_BLUR_SHAPE_ID";

	public static final String PREF_BLUR_LEVEL = "PREF_BLUR_LEVEL";

	private List<Operation> shapes;

	private Operation curShape;

	private static final int OP_TYPE_SHAPE = 101;
	private static final int OP_TYPE_BLUR = 102;

	protected static final String OP_VALUE_BLUR = "10";

	public BlurCameraHelper(BaseCameraActivity activity) {
		super(activity);
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new BlurCameraRenderer(activity, this);
	}

	@Override
	protected void initHelper() {
		super.initHelper();
		// Effects from index 1 onward go into shape mode; effect 0 is left as is, and the camera
		// starts on effect 1.
		for (int i = 1; i < effects.size(); i++) {
			((EffectOperation) effects.get(i)).setShapeMode(true);
		}

		// Shapes form one list in basic, hearts, flowers order; the saved preference is an index
		// into it, so reordering these loads changes which shape a stored id selects.
		shapes = ShapeLoader.loadShapes("basic/", 27, 7, true);
		shapes.addAll(ShapeLoader.loadShapes("hearts/", 24, 7, true));
		shapes.addAll(ShapeLoader.loadShapes("flowers/", 21, 7, true));

		curEffect = effects.get(1);
		curShape = shapes.get(Preferences.getInstance().getInt(PREF_SHAPE_ID, DEFAULT_SHAPE_ID));

	}

	@Override
	protected void initToolbar() {
		super.initToolbar();

		toolbarView.findViewById(R.id.self_timer_btn).setVisibility(View.GONE);
		toolbarView.findViewById(R.id.camera_resolution_btn).setVisibility(View.GONE);
		activity.findViewById(R.id.camera_frame_btn).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		randomOpsSet = SettingsActivity.getRandomOpsValueSet(6, activity);

	}

	@Override
	public void onBtnClick(int id) {

		if (id == R.id.camera_r1_btn) {
			dismissViewModal(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					// set ops list ref
					curOps = shapes;
					// The grid opens after the dismiss animation; indexOf gives -1 if curShape is
					// absent.
					curOpIndex = curOps.indexOf(curShape);

					showOperationGrid(OP_TYPE_SHAPE);
				}
			});
		} else {
			super.onBtnClick(id);
		}

	}

	@Override
	public void onOperationClick(int opIndex) {
		switch (curOpType) {
			case OP_TYPE_SHAPE:

				dismissViewModal();
				// Saved so initHelper restores the same shape next time.
				Preferences.getInstance().putInt(PREF_SHAPE_ID, opIndex);
				curShape = shapes.get(opIndex);
				break;
			default:
				break;
		}

		super.onOperationClick(opIndex);
	}

	@Override
	public void onSurfaceCreated() {

		super.onSurfaceCreated();

		updateOperations();

	}

	@Override
	public void randomOperations() {
		if (randomOpsSet != null) {

			for (String ops : randomOpsSet) {
				// A blur token in the random set swaps in a random shape before the base class
				// randomizes the rest.
				if (OP_VALUE_BLUR.equals(ops)) {
					curShape = getRandomOperation(shapes);
				}
			}
		}
		super.randomOperations();
	}

	@Override
	public void updateOperations() {
		// The renderer gets only the current effect and shape.
		mSurfaceView.setOperation(curEffect, curShape);
	}

}
