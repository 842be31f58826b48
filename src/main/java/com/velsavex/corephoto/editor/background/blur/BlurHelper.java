package com.velsavex.corephoto.editor.background.blur;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.background.BackgroundHelper;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.render.operation.background.blur.BlurBgItem;
import com.velsavex.corephoto.render.operation.menu.MenuItem2;

/**
 * Background helper whose extra menu item selects a blur background and adjusts its split value.
 */
public class BlurHelper extends BackgroundHelper {

	private BlurBgItem blurOperation;

	public BlurHelper(EditorActivity activity, BaseEditorHelper2 baseEditor, OverlayGLSurfaceView surfaceView) {
		super(activity, baseEditor, surfaceView);
	}

	@Override
	protected void init() {
		super.init();
		// A single blur item is kept for the helper's lifetime, so its text survives switching to
		// other backgrounds.
		blurOperation = new BlurBgItem("");
		curItem = blurOperation;
		colorValue = -1;
	}

	public void setBlurText(String text) {
		// Sets the blur item's text through the same item reused by every blur selection.
		blurOperation.setText(text);
	}

	@Override
	protected void ensureOpList() {
		super.ensureOpList();
		if (opList != null) {
			MenuItem2 item1 = new MenuItem2(null, "thumbs/menus/menu_bg_blur.png", 601);
			opList.add(0, item1);
		}
	}

	@Override
	public void randomize() {
		// About one in five randomize calls choose blur; the rest defer to the inherited
		// randomizer.
		if (Math.random() < 0.2d) {
			curItem = blurOperation;
			colorValue = -1;
			applyCurrent();
		} else {
			super.randomize();
		}
	}

	@Override
	public void onMenuClick(int index) {
		dismissMenu();
		if (index < opList.size()) {
			switch (opList.get(index).getId()) {
			case 601: {
				// Reapplying only on change avoids a redundant render when blur is already active.
				if (curItem != blurOperation) {
					curItem = blurOperation;
					applyCurrent();
				}
				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						showOperationSeekBar(601, R.string.editor_common_value, surfaceView.getSplitV());
					}
				});
			}
				break;
			default:
				super.onMenuClick(index);
				break;
			}

		}
	}

	@Override
	public void onProgressChangedDone(float val) {
		// The split value is stored before applyCurrent so the blur is rebuilt with the new value.
		surfaceView.setSplitV(val);
		curItem = blurOperation;
		applyCurrent();
	}
}
