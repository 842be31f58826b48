/*
 * Runs the editor that blends one to four input photos, with the GL renderer chosen by photo
 * count. The constructor inflates a matching control strip. initHelper picks the starting blender
 * preset from the intent and the photos. updateOperations then passes the current preset, effect
 * and frame to the renderer, splitting a BlenderSet into one operation per extra photo. The
 * buttons choose which layer is adjusted or moved, the blender menu opens a preset grid with a
 * cascade slider, and the blur slider halves its value into the renderer.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.editor.base.SubEditorHelper;
import com.velsavex.corephoto.editor.menu.overlay.ColorOpacityMenuHelper;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.filter.pass.BlenderPart;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.blender.BlenderSet;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.render.editor.MultiBlurGLView;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.overlay.DualPassRenderer;
import com.velsavex.corephoto.overlay.MultiPassRenderer;
import com.velsavex.corephoto.overlay.TriPassRenderer;
import com.velsavex.corephoto.util.BlenderFactory;
import com.velsavex.corephoto.util.Preferences;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor that blends several input photos.
 */
public class BlenderEditorHelper extends BaseEditorHelper2 {

	/**
	 * Menu and operation type for the blender presets; onMenuClick, inflatePartGridView and
	 * onOperationClick all branch on it.
	 */
	private static final int OP_TYPE_BLENDER = 101;

	/**
	 * Sub-editor for a selected BlenderPart overlay; curPartHelper is compared to it by reference
	 * to tell whether its menu is open.
	 */
	private SubEditorHelper partBlenderHelper;
	/**
	 * Presets built for the current photo count; curBlender is taken from this list, so indexOf
	 * can find it when the grid opens.
	 */
	private List<Operation> blenders;

	protected Operation curBlender;

	/**
	 * Token that, when present in randomOpsSet, makes randomOperations pick a random blender.
	 */
	protected static final String OP_VALUE_BLENDER = "10";

	/**
	 * Control strip added under adv_ll; it stays transparent until onSurfaceCreatedEnds and goes
	 * transparent again in onPause. updateSegmentColor dereferences it.
	 */
	private View controlView;

	public BlenderEditorHelper(EditorActivity activity) {
		super(activity);

		// layout
		LayoutInflater li = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout ll = (LinearLayout) activity
				.findViewById(R.id.adv_ll);

		// One and two photos share the two-photo layout; three and four have their own. Any other
		// count inflates nothing, so no view is added.
		switch (inputPaths.size()) {
		case 1:
		case 2:
			controlView = li.inflate(R.layout.layout_blender2, ll,
					false);
			break;
		case 3:
			controlView = li.inflate(R.layout.layout_blender3, ll,
					false);
			break;
		case 4:
			controlView = li.inflate(R.layout.layout_blender4, ll,
					false);
			break;
		}

		if (controlView != null && ll != null) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.addView(controlView, layoutParams);

			// update dynamic color
			updateSegmentColor(R.color.default_main_editor_actionbar);

			// Starts invisible so the controls appear only once the GL surface has finished
			// setting up.
			controlView.setAlpha(0.0f);
		}

	}

	/**
	 * Sets which layer the renderer adjusts (0, 1 or 2, one per adjust button); an open blender
	 * part menu is closed and the main menu shown.
	 */
	private void adjustingBlend(int index) {
		// change color
		updateSegmentColor(R.color.default_main_editor_actionbar);

		// change mode
		((MultiBlurGLView) mSurfaceView).setAdjustingId(index);

		if (curPartHelper == partBlenderHelper) {
			curPartHelper.dismissMenu();
			curPartHelper = null;
			showMenu();
		}
	}

	/**
	 * Resets the renderer to move nothing (-1) and adjust layer 0, and checks the first adjust
	 * button so the UI matches.
	 */
	private void clearAllMask() {
		((MultiBlurGLView) mSurfaceView).setMovingId(-1);
		((MultiBlurGLView) mSurfaceView).setAdjustingId(0);

		((RadioButton) activity
				.findViewById(R.id.blender_adjust0)).setChecked(true);

		// change color
		updateSegmentColor(R.color.default_main_editor_actionbar);
	}

	private void showGuideDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
				.setView(R.layout.dialog_guide).show();

		// The guide is 90% of the screen width, e.g. 972 px on a 1080 px screen, used for the
		// square image and the dialog width.
		int size = (int) (CorePhotoApplication.getScreenWidth(activity) * 0.9);

		if (dialog.findViewById(R.id.guide_iv) != null) {
			ImageView guideIv = (ImageView) dialog.findViewById(R.id.guide_iv);
			guideIv.setLayoutParams(new LinearLayout.LayoutParams(size, size));

			// smaller sample on devices with less memory
			int sampleSize = CorePhotoApplication.isMediumMem(activity) ? 1 : 2;
			// Medium-memory devices decode at full size; others use inSampleSize 2, halving each
			// side. RGB_565 stores 2 bytes per pixel instead of 4.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			guideIv.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.guide_move, options));
		}

		if (dialog.findViewById(R.id.guide_ok) != null) {
			((Button) dialog.findViewById(R.id.guide_ok)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Marks the guide as seen, under the key initHelper reads.
					Preferences.getInstance().putBoolean("GUIDE_BlenderEditorHelper1", true);
				}
			});
		}

		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(window.getAttributes());
			lp.width = size;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			// Color 0 is fully transparent, so only the layout's own background shows.
			window.setBackgroundDrawable(new ColorDrawable(0));
		}
	}

	@Override
	protected void clearHandlers() {
		// Masks are reset after the base handlers are cleared, and a frame is requested so the
		// reset is drawn.
		super.clearHandlers();

		clearAllMask();

		mSurfaceView.requestRender();
	}

	@Override
	protected void createSurfaceView() {
		// Three photos get the tri-pass renderer, four the multi-pass one, and other counts the
		// dual-pass one; the MultiBlurGLView casts in this class need each to be one.
		if (inputPaths.size() == 3) {
			mSurfaceView = new TriPassRenderer(activity, this);
		} else if (inputPaths.size() == 4) {
			mSurfaceView = new MultiPassRenderer(activity, this);
		} else {
			mSurfaceView = new DualPassRenderer(activity, this);
		}
	}

	@Override
	protected SubEditorHelper findNewPartHelper(Overlay selected) {
		// A null selection gives no helper, a BlenderPart gets partBlenderHelper, and anything
		// else goes to the base class. The segment tint then shows the main color without a
		// helper, the sub-editor color with one.
		SubEditorHelper newHelper;
		if (selected == null) {
			newHelper = null;
		} else {
			if (selected instanceof BlenderPart) {
				newHelper = partBlenderHelper;
			} else {
				newHelper = super.findNewPartHelper(selected);
			}
		}
		if (newHelper == null) {
			// change color
			updateSegmentColor(R.color.default_main_editor_actionbar);
		} else {
			// change color
			updateSegmentColor(R.color.default_sub_editor_actionbar);
		}
		return newHelper;
	}

	private List<Operation> loadBlenders() {
		// Keyed by the same photo count that createSurfaceView uses.
		return BlenderFactory.createBlenders(inputPaths.size());
	}

	private void movingPhoto() {
		((MultiBlurGLView) mSurfaceView).setMovingId(0);
	}

	@Override
	protected View inflatePartGridView(int opType) {
		View curGrid = null;

		// The blender grid carries a slider for the renderer's cascade count; other types use the
		// base grid.
		if (opType == OP_TYPE_BLENDER) {
			curGrid = activity.getLayoutInflater().inflate(
					R.layout.part_operations_grid_slide, null);

			// sb
			SeekBar sb = (SeekBar) curGrid.findViewById(R.id.ops_sb);
			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// The slider is zero-based while the cascade count starts at 1, so progress 2
					// means a count of 3.
					int cc = progress + 1;

					Logger.debug("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cc);

					// Redraws only on a real change, so the initial setProgress below, which
					// passes the current count, draws nothing extra.
					if (cc != ((MultiBlurGLView) mSurfaceView)
							.getCascadeCount()) {
						((MultiBlurGLView) mSurfaceView).setCascadeCount(cc);
						mSurfaceView.requestRender();
					}
				}
			});

			// set
			sb.setProgress(((MultiBlurGLView) mSurfaceView).getCascadeCount() - 1);

			// control
			withOtherLayer = true;
		} else {
			curGrid = super.inflatePartGridView(opType);
		}

		return curGrid;
	}

	@Override
	protected void initHelper() {
		partBlenderHelper = new ColorOpacityMenuHelper(
				(EditorActivity) activity, this,
				(OverlayGLSurfaceView) mSurfaceView);
		blenders = loadBlenders();

		// find the blender in intent
		int startBlender = activity.getIntent().getIntExtra("INTENT_TEMPLATE_INDEX", 1);

		// The intent index defaults to 1, and an index outside the list also falls back to 1.
		if (startBlender < 0 || startBlender >= blenders.size()) {
			startBlender = 1; // avoid exception
		}

		// photo is the same
		if (inputPaths != null && inputPaths.size() > 0) {

			// single photo, or the first two are the same
			if (inputPaths.size() == 1 || inputPaths.get(0).equals(inputPaths.get(1))) {
				// A single photo, or equal first two paths, forces preset 2. The size check runs
				// first, so get(1) is reached only with two or more paths.
				startBlender = 2;
			}

		}

		curBlender = blenders.get(startBlender);

		enableEffectBannerOp = false;
		isSecondEffectSelected = false;

		super.initHelper();

		// Frame and effect start at the first entry of their lists.
		curFrame = frames.get(0);
		curEffect = effects.get(0);

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!Preferences.getInstance().getBoolean("GUIDE_BlenderEditorHelper1", false)) {
				}
			}
		});

	}

	@Override
	protected void initToolbar() {
		super.initToolbar();

		toolbarView.findViewById(R.id.action_swap).setVisibility(View.VISIBLE);
		toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);

	}

	@Override
	protected void loadMenus() {
		// create only once
		if (menus == null) {
			// Built once; later calls keep the list. Blender is first and blur last on every
			// device, and only the middle entries depend on memory.
			menus = new ArrayList<Operation>();

			menus.add(new MenuItem2(activity.getString(R.string.editor_blender_name),
					"thumbs/menus/menu_blender.png", OP_TYPE_BLENDER));

			menus.add(new MenuItem2(activity.getString(R.string.editor_common_effect),
					"thumbs/menus/menu_effect.png",
					OP_TYPE_EFFECT));

			menus.add(new MenuItem2(activity.getString(R.string.editor_common_frame),
					"thumbs/menus/menu_frame.png", OP_TYPE_FRAME));
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_reso),
					"thumbs/menus/menu_reso.png", OP_TYPE_RESOLUTION));

			// more menus on large-memory devices
			if (CorePhotoApplication.isLargeMem(activity)) {
				menus.add(new MenuItem2(activity.getString(R.string.editor_more_edit),
						"thumbs/menus/menu_more_edit.png", OP_TYPE_EDITOR));

				menus.add(new MenuItem2(activity.getString(R.string.editor_common_sticker),
						"thumbs/menus/menu_sticker.png",
						OP_TYPE_STICKER));
				menus.add(new MenuItem2(activity.getString(R.string.editor_common_random),
						"thumbs/menus/menu_random.png",
						OP_TYPE_RANDOM));
				menus.add(new MenuItem2(activity.getString(R.string.editor_common_text),
						"thumbs/menus/menu_text.png", OP_TYPE_TEXT));

			} else {
				// Low-memory devices get the base class's entries after the blender item, then
				// random.
				super.loadMenus();
				menus.add(new MenuItem2(activity.getString(R.string.editor_common_random),
						"thumbs/menus/menu_random.png",
						OP_TYPE_RANDOM));
			}

			menus.add(new MenuItem2(activity.getString(R.string.editor_blur),
					"thumbs/menus/menu_adjust.png", OP_TYPE_ADJUST));
		}
	}


	@Override
	public void onActivityResume() {
		super.onActivityResume();

		// Reloaded on each resume so the set follows the current settings.
		randomOpsSet = SettingsActivity.getRandomOpsValueSet(21,activity);
	}

	@Override
	public void onBtnClick(int id) {
		if (id == R.id.blender_adjust0) {
			adjustingBlend(0);
		} else if (id == R.id.blender_adjust1) {
			adjustingBlend(1);
		} else if (id == R.id.blender_adjust2) {
			adjustingBlend(2);
		} else if (id == R.id.blender_photos) {
			movingPhoto();
		} else if (id == R.id.action_swap) {
			((MultiBlurGLView) mSurfaceView).refreshAll();
			// An open blender part menu is re-pointed at the overlay under the current moving id,
			// so it follows the swapped layers.
			if (curPartHelper == partBlenderHelper) {
				int curIndex = ((MultiBlurGLView) mSurfaceView).getMovingId();
				Overlay curOverlay = ((MultiBlurGLView) mSurfaceView).getEffectAt(curIndex);
				curPartHelper.setSelectedOverlay(curOverlay);
			}
		} else if (id == R.id.action_help) {
			showGuideDialog();
		} else {
			super.onBtnClick(id);
		}
	}

	@Override
	public void onMenuClick(int menuIndex) {
		// Out-of-range indexes are ignored. Blur and blender open their panels only after the
		// modal's dismiss animation ends.
		if (menuIndex < menus.size()) {
			MenuEntry menu = (MenuEntry) menus.get(menuIndex);
			switch (menu.getType()) {
			case OP_TYPE_ADJUST: // blur

				dismissViewModal(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						float curBlur = ((MultiBlurGLView) mSurfaceView).getBlurV();

						// Opens at twice the stored blur, the inverse of onProgressChanged's
						// halving: a blur of 0.25 shows as 0.5.
						showOperationSb(OP_TYPE_ADJUST, R.string.editor_blur, curBlur * 2.0f);

					}
				});

				break;
			case OP_TYPE_BLENDER:

				dismissViewModal(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						// set ops list ref
						curOps = blenders;
						// curOps now holds the blender list; indexOf gives -1 if curBlender is
						// absent from it.
						curOpIndex = curOps.indexOf(curBlender);
						showOperationGrid(OP_TYPE_BLENDER);
					}
				});

				break;
			default:
				super.onMenuClick(menuIndex);
				break;
			}
		}
	}

	@Override
	public void onOperationClick(int opIndex) {
		// Stores the pick as curBlender only when the blender grid is open, before the base class
		// handles the click.
		Operation curOp = curOps.get(opIndex);
		switch (curOpType) {
		case OP_TYPE_BLENDER:
			curBlender = curOp;
			break;
		default:
			break;
		}

		super.onOperationClick(opIndex);
	}

	@Override
	public void onPause() {
		super.onPause();

		if (controlView != null) {
			controlView.setAlpha(0.0f);
		}
	}

	// blur basic
	@Override
	public void onProgressChanged(float value) {
		((MultiBlurGLView) mSurfaceView).setBlurV(value / 2.0f);
		// The slider value was halved into the blur above; onMenuClick doubles it back when the
		// slider opens.
		mSurfaceView.requestRender();
	}

	@Override
	public void onSurfaceCreated() {

		super.onSurfaceCreated();

		updateOperations();

	}

	@Override
	public void onSurfaceCreatedEnds() {
		super.onSurfaceCreatedEnds();

		// Posted to the UI thread, so the alpha change works whichever thread calls this.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (controlView != null && controlView.getAlpha() != 1.0f) {
					controlView.setAlpha(1.0f);
				}
			}
		});
	}

	@Override
	public void randomOperations() {
		// A blender token in the random set replaces curBlender with a random preset; the base
		// class then randomizes the rest.
		if (randomOpsSet != null) {
			for (String ops : randomOpsSet) {

				if(OP_VALUE_BLENDER.equals(ops)) {
					curBlender = getRandomOperation(blenders);
				}
			}
		}

		super.randomOperations();
	}

	@Override
	public void updateOperations() {

		// The blender goes out as one operation per photo beyond the first. Three photos take the
		// first two parts of the BlenderSet, four take three, and other counts pass curBlender
		// itself. With three or four photos curBlender must be a BlenderSet, or the cast fails.
		if(inputPaths.size() == 3){
			Operation op1 = ((BlenderSet) curBlender).getOperation(0);
			Operation op2 = ((BlenderSet) curBlender).getOperation(1);
			mSurfaceView.setOperation(op1, op2, curEffect, curFrame);
		}else if(inputPaths.size() == 4){
			Operation op1 = ((BlenderSet) curBlender).getOperation(0);
			Operation op2 = ((BlenderSet) curBlender).getOperation(1);
			Operation op3 = ((BlenderSet) curBlender).getOperation(2);
			mSurfaceView.setOperation(op1, op2, op3, curEffect, curFrame);
		}else{
			mSurfaceView.setOperation(curBlender, curEffect, curFrame);
		}


	}

	@SuppressWarnings("deprecation")
	public void updateSegmentColor(int id) {
		// Tints the blender segment group; controlView must be non-null here.
		SegmentedGroup radioGroup = (SegmentedGroup) controlView.findViewById(R.id.blender_sg);
		radioGroup.setTintColor(activity.getResources().getColor(id));
	}

}
