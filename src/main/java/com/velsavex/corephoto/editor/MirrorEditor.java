/*
 * Drives the mirror editing screen. It builds a menu of editing categories and a fixed, ordered
 * list of mirror operations, tracks the chosen mirror alongside the inherited effect and frame,
 * and pushes them to a MirrorGLView. Menu clicks for the mirror and effect categories swap curOps
 * to the matching list and open its grid once the modal closes, while grid clicks record the
 * chosen mirror before the base class handles them. The isSecondEffectSelected flag, persisted
 * under PREF_EFFECT_HALF, sets whether the mirror applies the effect and the order in which
 * operations reach the surface. updateOperations needs curMirror set, which initHelper does.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.overlay.MirrorGLView;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.mirror.ContainerLRCircleMirror;
import com.velsavex.corephoto.mirror.ContainerLRRectMirror;
import com.velsavex.corephoto.mirror.ContainerLdRuRectMirror;
import com.velsavex.corephoto.mirror.ContainerLuRdRectMirror;
import com.velsavex.corephoto.mirror.ContainerUDCircleMirror;
import com.velsavex.corephoto.mirror.ContainerUDRectMirror;
import com.velsavex.corephoto.mirror.DUMirror;
import com.velsavex.corephoto.mirror.LRMirror;
import com.velsavex.corephoto.mirror.LuRdMirror;
import com.velsavex.corephoto.mirror.M1Mirror;
import com.velsavex.corephoto.mirror.MirrorBase;
import com.velsavex.corephoto.render.operation.mirror.DiagonalMirror;
import com.velsavex.corephoto.render.operation.mirror.DiamondMirror;
import com.velsavex.corephoto.render.operation.mirror.QuadMirror;
import com.velsavex.corephoto.render.operation.mirror.RadialMirror;
import com.velsavex.corephoto.render.operation.mirror.SpiralMirror;
import com.velsavex.corephoto.mirror.MirrorSpec;
import com.velsavex.corephoto.render.operation.mirror.TriMirror;
import com.velsavex.corephoto.render.operation.mirror.HexMirror;
import com.velsavex.corephoto.render.operation.mirror.OctMirror;
import com.velsavex.corephoto.render.operation.mirror.StarMirror;
import com.velsavex.corephoto.render.operation.mirror.CrossMirror;
import com.velsavex.corephoto.render.operation.mirror.WaveMirror;
import com.velsavex.corephoto.render.operation.mirror.FanMirror;
import com.velsavex.corephoto.mirror.R41Mirror;
import com.velsavex.corephoto.mirror.R42Mirror;
import com.velsavex.corephoto.mirror.RepeatV3Mirror;
import com.velsavex.corephoto.mirror.RepeatV4Mirror;
import com.velsavex.corephoto.mirror.UlDrMirror;
import com.velsavex.corephoto.mirror.UlrDrlMirror;
import com.velsavex.corephoto.mirror.UpDownMirror;
import com.velsavex.corephoto.mirror.UrlDlrMirror;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorOne;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorTwo;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorThree;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorFour;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorFive;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorSix;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorSeven;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorEight;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorNine;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorTen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorEleven;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorTwelve;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorThirteen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorFourteen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorFifteen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorSixteen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorSeventeen;
import com.velsavex.corephoto.render.operation.mirror.filter.FilterMirrorEighteen;
import com.velsavex.corephoto.filter.mirror.Piece3MirrorEffect;
import com.velsavex.corephoto.filter.mirror.PieceMirrorEffect;
import com.velsavex.corephoto.util.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * More general mirror operation
 *
 */
public class MirrorEditor extends BaseEditorHelper2 {

	/**
	 * Grid and menu type for the mirror category; inflatePartGridView, onMenuClick and
	 * onOperationClick all branch on this value.
	 */
	protected static final int OP_TYPE_MIRROR = 101;

	/**
	 * Token in the random-operations settings set that allows randomOperations to pick a new
	 * mirror.
	 */
	private static final String OP_VALUE_MIRROR = "10";

	/**
	 * All mirror operations in grid order, built by loadMirrors; each position matches the index
	 * stored through MirrorSpec.setIndex.
	 */
	protected List<Operation> mirrors;

	/**
	 * The selected mirror, which updateOperations sends to the surface; it starts at index 6 of
	 * mirrors.
	 */
	protected Operation curMirror;

	public MirrorEditor(EditorActivity activity) {
		super(activity);
	}

	@Override
	protected void createSurfaceView() {
		// The cascade seek bar casts mSurfaceView to MirrorGLView, so the surface must be of this
		// type.
		mSurfaceView =  new MirrorGLView(activity, this);
	}

	@Override
	protected View inflatePartGridView(int id) {
		// Only the mirror grid gets the slider layout; every other type falls through to the base
		// class.
		if (id == OP_TYPE_MIRROR) {
			View view = activity.getLayoutInflater().inflate(
					R.layout.part_operations_grid_slide, null);
			SeekBar seekBar = (SeekBar) view.findViewById(R.id.ops_sb);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Progress is zero-based while the cascade count starts at one, so progress 0
					// gives a count of 1 and progress 2 gives 3.
					int cascadeCount = progress + 1;
					Logger.debug("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
					if (curMirror != null) {
						MirrorGLView mv = (MirrorGLView)mSurfaceView;
						// Equal counts are skipped, so offsets are not recomputed and nothing
						// re-renders when the value has not changed, for example when the bar is
						// set from code below.
						if (mv.getCascadeCount() != cascadeCount) {
							mv.setCascadeCount(cascadeCount);
							// Offsets are recomputed before requestRender so the next frame draws
							// with the new count.
							mv.updateCascadeOffsets();
							mSurfaceView.requestRender();
						}
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}
			});

			if (curMirror != null) {
				// Reverses the +1 mapping so that a reopened grid shows the surface's current
				// count; because the count already matches, the listener check above skips any
				// re-render.
				seekBar.setProgress(((MirrorGLView)mSurfaceView).getCascadeCount() - 1);
			}

			return view;
		}
		return super.inflatePartGridView(id);
	}

	@Override
	protected void initHelper() {
		super.initHelper();

		enableEffectBannerOp = true;

		mirrors = loadMirrors();
		// Index 6 is LRMirror() with no argument, so reordering loadMirrors changes this default.
		curMirror = mirrors.get(6);

		// Restores the saved effect placement and defaults to true when nothing is stored;
		// onHalfEffectChange writes the same key.
		isSecondEffectSelected = Preferences.getInstance().getBoolean("PREF_EFFECT_HALF", true);
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();
		toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
		toolbarView.findViewById(R.id.action_change).setVisibility(View.VISIBLE);
	}

	@Override
	protected void loadMenus() {

		// The list is built only once, so menu indices stay stable for onMenuClick across calls.
		if (menus == null) {
			menus = new ArrayList<Operation>();
			// The mirror entry is added first, so it sits at menu index 0.
			menus.add(new MenuItem2(activity.getString(R.string.editor_mirror_name), "thumbs/menus/mirror.png",
					OP_TYPE_MIRROR));

			menus.add(new MenuItem2(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png",
					OP_TYPE_EFFECT));
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png",
					OP_TYPE_FRAME));
			menus.add(new MenuItem2(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png",
					OP_TYPE_EDITOR));
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png",
					OP_TYPE_STICKER));
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png",
					OP_TYPE_RANDOM));
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png",
					OP_TYPE_TEXT));
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png",
					OP_TYPE_RESOLUTION));
			menus.add(new MenuItem2(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png",
					OP_TYPE_TILT));

			menus.add(new MenuItem2(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png",
					OP_TYPE_CROP));
		}

	}

	/**
	 * Builds a new list on each call, with the common mirrors first and the mirror filters after
	 * them; this order fixes grid positions, the default in initHelper and the range open to
	 * random picks.
	 */
	protected List<Operation> loadMirrors() {
		List<Operation> mirrors = new ArrayList<Operation>();

		//common mirror start
		mirrors.add(new M1Mirror());

		mirrors.add(new FilterMirrorOne());
		mirrors.add(new FilterMirrorTwo());

		mirrors.add(new SpiralMirror());
		mirrors.add(new OctMirror());
		mirrors.add(new RadialMirror());
		mirrors.add(new LRMirror());
		mirrors.add(new QuadMirror());
		mirrors.add(new LRMirror(2));
		mirrors.add(new UpDownMirror(2));

		mirrors.add(new LRMirror(3));
		mirrors.add(new UpDownMirror(3));

		mirrors.add(new UlrDrlMirror());
		mirrors.add(new UrlDlrMirror());

		mirrors.add(new RepeatV3Mirror());
		mirrors.add(new StarMirror());
		mirrors.add(new RepeatV4Mirror());
		mirrors.add(new CrossMirror());

		mirrors.add(new UpDownMirror());
		mirrors.add(new DUMirror());

		//r dir mirror
		mirrors.add(new R41Mirror());
		mirrors.add(new R42Mirror());
		mirrors.add(new DiagonalMirror());
		mirrors.add(new DiamondMirror());
		mirrors.add(new LuRdMirror());
		mirrors.add(new UlDrMirror());
		mirrors.add(new WaveMirror());
		mirrors.add(new FanMirror());
		mirrors.add(new TriMirror());
		mirrors.add(new HexMirror());


		//common mirror end

        //mirror filter start
		mirrors.add(new FilterMirrorFourteen());
		mirrors.add(new FilterMirrorFifteen());
		mirrors.add(new FilterMirrorThree());
		mirrors.add(new FilterMirrorEight());
		mirrors.add(new FilterMirrorEleven());
		mirrors.add(new FilterMirrorTwelve());
		mirrors.add(new FilterMirrorThirteen());
		mirrors.add(new PieceMirrorEffect());
		mirrors.add(new FilterMirrorSixteen());
		mirrors.add(new FilterMirrorSeventeen());
		mirrors.add(new FilterMirrorEighteen());
		mirrors.add(new Piece3MirrorEffect());

		mirrors.add(new FilterMirrorNine());
		mirrors.add(new FilterMirrorTen());

		mirrors.add(new FilterMirrorFour());
		mirrors.add(new FilterMirrorFive());
		mirrors.add(new FilterMirrorSix());
		mirrors.add(new FilterMirrorSeven());

		mirrors.add(new ContainerLRRectMirror());
		mirrors.add(new ContainerUDRectMirror());
		mirrors.add(new ContainerLRCircleMirror());
		mirrors.add(new ContainerUDCircleMirror());
		mirrors.add(new ContainerLdRuRectMirror());
		mirrors.add(new ContainerLuRdRectMirror());

		//mirror filter end

		int index = 0;
		// Each operation is told its own position; every entry must implement MirrorSpec or this
		// cast throws ClassCastException.
		for (Operation operation : mirrors) {
			((MirrorSpec)operation).setIndex(index);
			index ++;
		}
		return mirrors;
	}

	@Override
    public void onActivityResume() {
		super.onActivityResume();

		// The random settings set is reloaded on each resume, so changes made in settings apply
		// when the screen returns.
		randomOpsSet = SettingsActivity.getRandomOpsValueSet(51, activity);
	}

	@Override
	public void onHalfEffectChange(boolean isChecked) {
		isSecondEffectSelected = isChecked;
		// Saves the choice under the key read in initHelper, then reapplies the operations so the
		// surface shows it at once.
		Preferences.getInstance().putBoolean("PREF_EFFECT_HALF", isSecondEffectSelected);
		updateOperations();
	}

	@Override
	public void onMenuClick(int index) {
		// Indices past the menu end are ignored and never reach the base class.
		if (index < menus.size()) {
			MenuEntry op = (MenuEntry) menus.get(index);

			switch (op.getType()) {
			case OP_TYPE_MIRROR:
				// The list swap and the grid display wait until the modal's dismiss animation has
				// ended.
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						curOps = mirrors;
						// Points the grid at the current mirror's position so that it is
						// highlighted.
						curOpIndex = mirrors.indexOf(curMirror);
						showOperationGrid(OP_TYPE_MIRROR);
					}
				});
				break;
			case OP_TYPE_EFFECT:
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Effects follow the same path using the inherited effects list and
						// curEffect.
						curOps = effects;
						curOpIndex = effects.indexOf(curEffect);
						showOperationGrid(OP_TYPE_EFFECT);
					}
				});
				break;
			default:
				super.onMenuClick(index);
			}
		}
	}

	@Override
	public void onOperationClick(int position) {
		// The bounds check guards only the recording step; super.onOperationClick still runs for
		// any position.
		if (position < curOps.size()) {
			Operation op = curOps.get(position);

			// Only the mirror grid records a selection here; other types are left to the base
			// class.
			switch (curOpType) {
			case OP_TYPE_MIRROR:
				curMirror = op;
				break;
			}
		}
		super.onOperationClick(position);
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// The initial mirror, effect and frame are pushed once the surface exists, because
		// updateOperations calls into mSurfaceView.
		updateOperations();
	}


	@Override
	public void randomOperations() {
		if (randomOpsSet != null)
			for (String s : randomOpsSet) {
				if (OP_VALUE_MIRROR.equals(s)) {
					// Picks an index from 0 to 23, so only the first 24 mirrors, M1Mirror through
					// DiamondMirror, can be chosen; with 54 entries in the list, the size check
					// always passes.
					int rand = (int) (Math.random() * 24);
					if (rand < mirrors.size())
						curMirror = mirrors.get(rand);
				}
			}
		// The base class runs its own random handling after curMirror has been updated.
		super.randomOperations();
	}

	@Override
	public void updateOperations() {

		((MirrorBase)curMirror).setApplyEffect(isSecondEffectSelected);
		// When the flag is set, the effect is passed before the mirror, otherwise the mirror comes
		// first; the frame is last in both cases.
		if (isSecondEffectSelected)
			mSurfaceView.setOperation(curEffect, curMirror, curFrame);
		else
			mSurfaceView.setOperation(curMirror, curEffect, curFrame);
	}
}
