/*
 * Runs an editor screen on a cascade GL view, with a blur helper as the background helper. The
 * blur helper gets the first input path at creation and is given a new path whenever the image is
 * changed or a crop result exists. The menu list is built once. Its cascade entry opens a slider
 * whose position maps to the view's cascade count, and every other entry is passed to the base
 * class. When the surface is created, the helper applies its current state before operations are
 * updated.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.background.BackgroundHelper;
import com.velsavex.corephoto.editor.background.blur.BlurHelper;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.overlay.CascadeGLView;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;

import java.io.File;
import java.util.ArrayList;

public class BackgroundEditor extends BaseEditorHelper2 {
	
	/**
	 * Matched against each entry of randomOpsSet in randomOperations; a match makes the background
	 * helper randomize.
	 */
	public static final String OP_VALUE_BACKGROUND = "11";

	@SuppressWarnings("deprecation")
	public BackgroundEditor(EditorActivity editorActivity) {
		super(editorActivity);
	}

	@Override
	public void changeOrAddImage(final String newPath) {
		super.changeOrAddImage(newPath);
		// A null path still reaches the base class but leaves the blur text as it was.
		if (newPath != null) {
			((BlurHelper) partBgHelper).setBlurText(newPath);
		}
	}

	@Override
	protected void createPartBgHelper() {
		// Casts mSurfaceView, so createSurfaceView must already have run; inputPaths needs at
		// least one entry.
		partBgHelper = new BlurHelper((EditorActivity) activity, this,
				(OverlayGLSurfaceView) mSurfaceView);
		((BlurHelper) partBgHelper).setBlurText(inputPaths.get(0));
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new CascadeGLView(activity, this);
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();
		toolbarView.findViewById(R.id.action_change).setVisibility(View.VISIBLE);
		toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
	}

	@Override
	protected void loadMenus() {
		// Built only on the first call; later calls keep the existing list, and the add order
		// fixes the indices onMenuClick receives.
		if (menus == null) {
			menus = new ArrayList<>();
			menus.add(new MenuItem2(activity
					.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png",
					OP_TYPE_BG));
			menus.add(new MenuItem2(activity
					.getString(R.string.editor_common_cascade),
					"thumbs/menus/menu_cascade.png",
					OP_TYPE_ADJUST));
			menus.add(new MenuItem2(activity
					.getString(R.string.editor_common_effect),
					"thumbs/menus/menu_effect.png",
					OP_TYPE_EFFECT));
			menus.add(new MenuItem2(
					activity.getString(R.string.editor_common_frame),
					"thumbs/menus/menu_frame.png",
					OP_TYPE_FRAME));
			menus.add(new MenuItem2(activity
					.getString(R.string.editor_more_edit),
					"thumbs/menus/menu_more_edit.png",
					OP_TYPE_EDITOR));
			menus.add(new MenuItem2(activity
					.getString(R.string.editor_common_random),
					"thumbs/menus/menu_random.png",
					OP_TYPE_RANDOM));
			menus.add(new MenuItem2(activity
					.getString(R.string.editor_common_sticker),
					"thumbs/menus/menu_sticker.png",
					OP_TYPE_STICKER));
			menus.add(new MenuItem2(activity
					.getString(R.string.editor_common_text),
					"thumbs/menus/menu_text.png",
					OP_TYPE_TEXT));
			menus.add(new MenuItem2(activity
					.getString(R.string.editor_tilt),
					"thumbs/menus/menu_tilt.png",
					OP_TYPE_TILT));
			menus.add(new MenuItem2(activity
					.getString(R.string.editor_common_crop),
					"thumbs/menus/menu_crop.png",
					OP_TYPE_CROP));
		}
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Settings group 101 is reread on every resume, so changes made in settings apply on
		// return.
		randomOpsSet = SettingsActivity.getRandomOpsValueSet(101, activity);
	}

	@Override
	public void onMenuClick(int index) {
		// An out-of-range index is ignored rather than passed to the base class.
		if (index < menus.size()) {
			MenuEntry me = (MenuEntry) menus.get(index);
			switch (me.getType()) {
			case OP_TYPE_ADJUST:
				dismissViewModal(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animator) {
						int curCascadeCount = ((CascadeGLView) mSurfaceView).getCascadeCount();
						// Slider start is (count - 1) / 10, the inverse of onProgressChanged; a
						// count of 4 opens the slider at 0.3.
						showOperationSb(OP_TYPE_ADJUST,
								R.string.editor_common_value,
								(curCascadeCount - 1) * 1f / 10);
					}
				});
				break;
			default:
				super.onMenuClick(index);
				break;
			}
		}
	}

	@Override
	public void onProgressChanged(final float progress) {
		// Truncation maps each tenth of the slider to one count: 0.35 gives (int) 3.5 = 3, so 4; 0
		// gives 1 and 1.0 gives 11.
		int curCascadeCount = (int) (progress * 10) + 1;
		// Renders only when the count actually changes, so small moves within the same tenth cost
		// nothing.
		if (curCascadeCount != ((CascadeGLView) mSurfaceView).getCascadeCount()) {
			((CascadeGLView) mSurfaceView).setCascadeCount(curCascadeCount);
			mSurfaceView.requestRender();
		}
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		((BackgroundHelper) partBgHelper).applyCurrent();

		// Runs after applyCurrent so operations are updated on top of the applied background.
		updateOperations();
	}

	@Override
	public void randomOperations() {
		dismissViewModal();
		// With no settings set, no background randomizing happens, but the base randomizing still
		// runs.
		if(randomOpsSet != null){
			for(String op : randomOpsSet){
				if(OP_VALUE_BACKGROUND.equals(op)){
					((BackgroundHelper) partBgHelper).randomize();
				}
			}
		}
		super.randomOperations();
	}
	
	@Override
	public void updateCropPhoto() {
		// Crop output is read from a fixed cache file; if it is absent, nothing changes.
		File out = new File(activity.getCacheDir(), ".crop.jpg");
		if(out.exists()){
			// The first input is replaced, then overlays are cleared and rebuilt from the cropped
			// file and the blur text is reset to it.
			inputPaths.set(0, out.getAbsolutePath());
			((OverlayGLSurfaceView)mSurfaceView).clearOverlays();
			((OverlayGLSurfaceView)mSurfaceView).addBaseOverlays(out.getAbsolutePath());
			((BlurHelper)partBgHelper).setBlurText(out.getAbsolutePath());
		}
	}
	
}
