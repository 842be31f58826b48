package com.velsavex.corephoto.editor.background.shape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.background.BackgroundHelper;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.overlay.BlurEditor;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.render.operation.menu.MenuItem2;

/**
 * Background helper adding a split-adjust item and a blur item ahead of the inherited background
 * menu.
 */
public class SplitAdjustHelper extends BackgroundHelper {

	public SplitAdjustHelper(EditorActivity activity, BaseEditorHelper2 baseEditor, OverlayGLSurfaceView surfaceView) {
		super(activity, baseEditor, surfaceView);
	}

	@Override
	protected void init() {
		super.init();
		// No background item starts selected, and colorValue -1 means no colour is chosen.
		curItem = null;
		colorValue = -1;
	}

	@Override
	protected void ensureOpList() {
		super.ensureOpList();
		if (opList != null) {
			MenuItem2 item0 = new MenuItem2(null, "thumbs/menus/menu_bg_adjust.png", 601);
			// Inserted at positions 0 and 1 so these two items lead the menu, pushing inherited
			// entries two places down.
			opList.add(0, item0);
			MenuItem2 item1 = new MenuItem2(null, "thumbs/menus/menu_bg_blur.png", 602);
			opList.add(1, item1);
		}
	}

	@Override
	public void onMenuClick(int index) {
		dismissMenu();
		if (index < opList.size()) {
			switch (opList.get(index).getId()) {
			case 601: {
				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The seek bar opens at the surface's current split value so the first
						// drag continues from it.
						showOperationSeekBar(601, R.string.editor_common_value, surfaceView.getSplitV());
					}
				});
			}
				break;
			case 602:
				// Clearing the item and colour before applyCurrent makes the background revert to
				// the plain blur state.
				curItem = null;
				colorValue = -1;
				setOpType(-1);
				applyCurrent();
				break;
			default:
				super.onMenuClick(index);
				break;
			}

		}
	}

	@Override
	public void onProgressChanged(float val) {
		surfaceView.setSplitV(val);
		surfaceView.requestRender();
	}

	@Override
	public void onProgressChangedDone(float val) {
		((BlurEditor) surfaceView).setBlurSplitV(val);
	}
}
