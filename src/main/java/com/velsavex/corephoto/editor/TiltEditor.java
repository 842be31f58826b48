/*
 * Runs a tilt editor on a split-slider GL view, where one of ten blend operations is current and a
 * blur slider sets the view's split value. initHelper builds the operation list and selects its
 * first entry before the base setup. tiltOps must exist before loadMenus runs, because loadMenus
 * iterates it. The first menu entry is the blur slider. Each later entry carries its index into
 * tiltOps as its type, and onMenuClick uses that type directly to pick the operation it hands to
 * the view.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.overlay.SplitSliderGLView;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.blend.BlenderOperation;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendCircle;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendFade;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendLinear;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendMirror;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendMultiply;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendOverlay;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendRadial;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendScreen;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendSoft;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendSoftLight;

import java.util.ArrayList;
import java.util.List;

public class TiltEditor extends BaseEditorHelper2 {

	/**
	 * Differs from the indices 0 to 9 that tilt entries carry as their types, so onMenuClick can
	 * tell the blur entry apart.
	 */
	private static final int OP_TYPE_BLUR = 1001;

	private List<Operation> tiltOps;
	private Operation curTiltOp;

	public TiltEditor(EditorActivity editorActivity) {
		super(editorActivity);
	}

	/**
	 * Sets the field and also returns it, so the assignment in initHelper stores the same list.
	 */
	private List<Operation> loadTiltOps() {
		tiltOps = new ArrayList<Operation>();
		tiltOps.add(new TiltBlendLinear());
		tiltOps.add(new TiltBlendRadial());
		tiltOps.add(new TiltBlendSoft());
		tiltOps.add(new TiltBlendMultiply());
		tiltOps.add(new TiltBlendScreen());
		tiltOps.add(new TiltBlendOverlay());
		tiltOps.add(new TiltBlendFade());
		tiltOps.add(new TiltBlendMirror());
		tiltOps.add(new TiltBlendSoftLight());
		tiltOps.add(new TiltBlendCircle());
		return tiltOps;
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new SplitSliderGLView(activity, this);
	}

	@Override
	protected void initHelper() {
		tiltOps = loadTiltOps();
		curTiltOp = tiltOps.get(0);

		super.initHelper();

		// read only the image bounds to derive the default aspect ratio
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(inputPaths.get(0), options);

		// The intent extra overrides the image's own ratio; a 4000 by 3000 picture defaults to
		// about 1.333.
		whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO",
				options.outWidth * 1f / options.outHeight);
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();
		toolbarView.findViewById(R.id.action_settings).setVisibility(View.GONE);
		toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
	}

	@Override
	protected void loadMenus() {
		menus = new ArrayList<>();
		// Entries have no title, only a thumbnail.
		MenuItem2 me = new MenuItem2(null, "thumbs/menus/menu_bg_blur.png", OP_TYPE_BLUR);
		menus.add(me);
		int index = 0;
		for (Operation o : tiltOps) {
			// Menu position i + 1 carries type i, the matching index into tiltOps.
			me = new MenuItem2(null, "thumbs/blenders/" + ((BlenderOperation) o).getName() + ".jpg", index);
			menus.add(me);
			index++;
		}
	}

	@Override
	public void onMenuClick(int index) {
		// No bounds check here; the index must come from the current menu list.
		MenuEntry me = (MenuEntry) menus.get(index);
		if (me.getType() == OP_TYPE_BLUR) {
			dismissViewModal(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animator) {
					// The slider opens at the view's current split value.
					showOperationSb(OP_TYPE_BLUR, R.string.editor_common_value, mSurfaceView.getSplitV());
				}
			});
		} else {
			// Any type other than the blur type is used as a list index.
			curTiltOp = tiltOps.get(me.getType());
			updateOperations();
		}
	}

	@Override
	public void onProgressChangedDone(float progress) {
		// Only the final slider value is applied, followed by a reload of the source.
		mSurfaceView.setSplitV(progress);
		((SplitSliderGLView)mSurfaceView).reloadSource();
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();

		// Posted to the UI thread instead of running on the calling thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateOperations();
			}
		});
	}

	@Override
	protected void updateOperations() {
		// Replaces the base behavior by handing only the current tilt operation to the view.
		mSurfaceView.setOperation(curTiltOp);
	}

}
