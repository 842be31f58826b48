/*
 * Offers Android media effects as menu entries and applies one at a time to a GL surface, keeping
 * a list of confirmed effects that can be replayed. initEffectContext must run with a current GL
 * context first: it builds the EffectFactory and fills the menu with the supported effects.
 * Picking an entry creates its Effect, sets a starting level, renders it and, after the menu
 * animation, shows a seek bar; releasing the bar stores the new level and renders again. OK
 * appends an OperationRecord to history and confirms on the surface, cancel discards the preview,
 * and restoreEffects replays history in order. The index into effectClassNames is the command id
 * shared by menu entries, labels, records and range views.
 */
package com.velsavex.corephoto.background;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.editor.base.SubEditorHelper;
import com.velsavex.corephoto.editor.base.provider.OperationRangeProvider;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class BasePartHelper extends SubEditorHelper implements View.OnClickListener, OperationRangeProvider {

	/**
	 * One confirmed effect: commandId indexes effectClassNames, levelValue is the 0 - 1 seek-bar
	 * level, and reapplyHistory copies both value fields back into level and extraLevel.
	 */
	public static class OperationRecord {
		int commandId;
		float levelValue, extraValue;
	}

	/**
	 * The array index is the command id used throughout this class, so menuIconNames must keep the
	 * same order and length. The two .FLIP_ names are not framework classes; both are created as
	 * the framework FlipEffect and told apart only by which parameter applyEffectParameters sets.
	 */
	private String[] effectClassNames = { "android.media.effect.effects.AutoFixEffect",
											"android.media.effect.effects.ColorTemperatureEffect", "android.media.effect.effects.SaturateEffect",
											"android.media.effect.effects.VignetteEffect", "android.media.effect.effects.ContrastEffect",
											"android.media.effect.effects.BrightnessEffect", "android.media.effect.effects.TintEffect",
											"android.media.effect.effects.SharpenEffect", "android.media.effect.effects.GrainEffect",
											"android.media.effect.effects.FisheyeEffect", "android.media.effect.effects.FillLightEffect",
											".FLIP_HEffect", ".FLIP_VEffect", "android.media.effect.effects.SepiaEffect",
											"android.media.effect.effects.PosterizeEffect", "android.media.effect.effects.NegativeEffect",
											"android.media.effect.effects.LomoishEffect", "android.media.effect.effects.GrayscaleEffect",
											"android.media.effect.effects.DocumentaryEffect"
											, "android.media.effect.effects.CrossProcessEffect"

									};
	/**
	 * Icon base names parallel to effectClassNames; loadMenuItems builds thumbs/menus/<name>.png
	 * from the entry at the same index.
	 */
	private String[] menuIconNames = { "effect_auto_fix", "effect_temperature", "effect_saturate", "effect_vignette", "effect_contrast",
			"effect_brightness", "effect_tint", "effect_sharpen", "effect_grain", "effect_fisheye", "effect_fill_light", "flip_h", "flip_v",
			"effect_sepia", "effect_posterize", "effect_negative", "effect_lomoish", "effect_grayscale", "effect_documentary","effect_cross_process"};

	/**
	 * The single live effect; onMenuClick and reapplyHistory release it before creating a
	 * replacement.
	 */
	private Effect effect;
	/**
	 * level is the seek-bar value in 0 - 1 that applyEffectParameters scales into each effect's
	 * own parameter range.
	 */
	private float level, extraLevel;
	private EffectFactory effectFactory;

	protected List<OperationRecord> history = new ArrayList<BasePartHelper.OperationRecord>();

	protected List<Operation> menuItems = new ArrayList<Operation>();
	/**
	 * Index into effectClassNames of the effect being edited, or -1 while none is open.
	 */
	protected int currentOp = -1;

	public BasePartHelper(EditorActivity activity, BaseEditorHelper2 editor, OverlayGLSurfaceView surfaceView) {
		super(activity, editor, surfaceView);
	}

	private String effectLabel(int cmdId) {
		String s;
		if (cmdId == -1)
			s = "";
		else {
			String name = effectClassNames[cmdId];
			// Cuts out the text between the last dot and the last Effect: ColorTemperatureEffect
			// gives ColorTemperature, shortened below to Temp, and .FLIP_HEffect gives FLIP_H. An
			// id of -1 gives an empty label instead.
			s = name.substring(name.lastIndexOf(".") + 1, name.lastIndexOf("Effect"));
			if (s.equals("ColorTemperature"))
				s = "Temp";
			else if (s.equals("Brightness"))
				s = "Bright";
			else if (s.equals("Grayscale"))
				s = "Gray";
			else if (s.equals("Posterize"))
				s = "Poster";
		}
		return s;
	}

	/**
	 * apply effect parameters
	 */
	private void applyEffectParameters() {
		// apply the effect parameters
		int cmd = -1;
		// Does nothing while no effect is open; effect must already hold the instance created for
		// currentOp.
		if (currentOp != -1) {
			// Turns the name at currentOp into a parameter case number; names from SepiaEffect
			// onward match no case, so cmd stays -1 and no parameter is set for them.
			switch (effectClassNames[currentOp]) {
			case "android.media.effect.effects.AutoFixEffect":
				cmd = 0;
				break;
			case "android.media.effect.effects.ColorTemperatureEffect":
				cmd = 3;
				break;
			case "android.media.effect.effects.SaturateEffect":
				cmd = 5;
				break;
			case "android.media.effect.effects.VignetteEffect":
				cmd = 9;
				break;
			case "android.media.effect.effects.ContrastEffect":
				cmd = 1;
				break;
			case "android.media.effect.effects.BrightnessEffect":
				cmd = 2;
				break;
			case "android.media.effect.effects.TintEffect":
				cmd = 10;
				break;
			case "android.media.effect.effects.SharpenEffect":
				cmd = 4;
				break;
			case "android.media.effect.effects.GrainEffect":
				cmd = 6;
				break;
			case "android.media.effect.effects.FisheyeEffect":
				cmd = 7;
				break;
			case "android.media.effect.effects.FillLightEffect":
				cmd = 8;
				break;
			case ".FLIP_HEffect":
				cmd = 11;
				break;
			case ".FLIP_VEffect":
				cmd = 12;
				break;
			}
			switch (cmd) {
			case 0:
				effect.setParameter("scale", level);// 0 - 1
				break;
			case 1:
				// Contrast doubles the level, so the starting 0.7 becomes 1.4.
				effect.setParameter("contrast", level * 2);// 0 - 2
				break;
			case 2:
				effect.setParameter("brightness", level * 2);// 0 - 2
				break;
			case 3:
				effect.setParameter("scale", level);// 0 - 1
				break;
			case 4:
				effect.setParameter("scale", level); // 0 - 1
				break;
			case 5:
				// Maps 0 - 1 onto -1 - 1; the starting 0.8 becomes 0.6.
				effect.setParameter("scale", level * 2 - 1); // -1 - 1
				break;
			case 6:// GRAIN
				effect.setParameter("strength", level);// 0 - 1
				break;
			case 7:
				effect.setParameter("scale", level);
				break;
			case 8:
				effect.setParameter("strength", level); // 0 - 1
				break;
			case 9:
				effect.setParameter("scale", level);// 0 - 1
				break;
			case 10:
				// opaque ARGB colour scaled by the level
				int tint = (int) (0xff000000 + level * 0x00ffffff);
				effect.setParameter("tint", tint);
				break;
			// Each flip case sets one flag on the FlipEffect; the other direction is not touched.
			case 11:
				// horizontal
				effect.setParameter("horizontal", true);
				break;
			case 12:
				// vertical
				effect.setParameter("vertical", true);
				break;
			}
		}
	}

	@Override
	public View createRangeView(int cmdId, float levelValue) {
		// Ids below 10 get the layout with a range and check buttons, higher ids the check-only
		// layout; operation_sb is null-checked below because a layout may lack it.
		int layoutId = (cmdId < 10) ? R.layout.part_operations_range_with_check
				: R.layout.part_operations_check;
		View v = activity.getLayoutInflater().inflate(layoutId, null);
		TextView title = (TextView) v.findViewById(R.id.operation_tv);
		title.setText(effectLabel(cmdId));

		View sb = v.findViewById(R.id.operation_sb);
		if (sb != null) {
			SeekBar ss = (SeekBar) sb;
			// The bar runs 0 - 100 here, so a level of 0.7 shows as 70.
			ss.setProgress((int) (levelValue * 100));

			ss.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					int progress = seekBar.getProgress();
					float levValue = progress / 100f;
					// Only releasing the bar applies the new value: progress 70 becomes 0.7 and
					// goes to onProgressChangedDone.
					onProgressChangedDone(levValue);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Forwards live drags, which this class's own onProgressChanged ignores.
					BasePartHelper.this.onProgressChanged(progress / 100f);
				}
			});
			ss.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent p) {
					if (p.getAction() == MotionEvent.ACTION_DOWN)
					{
					} else if (p.getAction() == MotionEvent.ACTION_MOVE) {

					}
					// Returning false leaves every touch to the seek bar's own handling.
					return false;
				}
			});
		}

		ImageButton ibCancel = (ImageButton) v.findViewById(R.id.operation_cancel);
		ImageButton ibOk = (ImageButton) v.findViewById(R.id.operation_ok);
		// Both buttons route to onClick, which tells them apart by view id.
		ibCancel.setOnClickListener(this);
		ibOk.setOnClickListener(this);
		return v;
	}

	public void setSurfaceView(OverlayGLSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	@Override
	public boolean dismissAndReset() {
		Logger.debug("PartHelper", "onCancel() cancel effect");
		// Closes the open effect and drops its preview on the surface before the base class
		// dismisses the UI.
		currentOp = -1;
		surfaceView.cancelEffect();
		return super.dismissAndReset();
	}

	@Override
	public void resetOnDismiss() {
		Logger.debug("PartHelper", "onOK() confirm effect");
		if (history != null) {
			// Saves the effect being confirmed with its current level so restoreEffects can
			// rebuild it later; a record holding -1 is skipped on replay.
			OperationRecord rec = new OperationRecord();
			rec.levelValue = level;
			rec.extraValue = extraLevel;
			rec.commandId = currentOp;

			history.add(rec);
		}
		currentOp = -1;
		surfaceView.confirmEffect();
		super.resetOnDismiss();
	}

	public void reset() {
		// Reloads the surface's effect state first, then closes any effect still open through
		// dismissAndReset.
		surfaceView.reloadEffect();
		if (currentOp != -1)
			dismissAndReset();
	}

	public void initEffectContext() {
		// EffectContext.createWithCurrentGlContext needs a GL context current on the calling
		// thread; onMenuClick and reapplyHistory use effectFactory, so this must run before
		// either.
		effectFactory = EffectContext.createWithCurrentGlContext().getFactory();
		Logger.debug("PartHelper", "mEffectContext created");
		loadMenuItems();
	}

	protected void loadMenuItems() {
		if (opList == null)
			opList = new ArrayList<Operation>();

		// Fills only once, so repeated calls add no duplicate entries to opList.
		if (menuItems.size() == 0) {
			// i advances for every name, supported or not, so each item's type stays its array
			// index even when earlier entries are skipped.
			int i = 0;
			for (String name : effectClassNames) {
				// a flip entry is offered when the FlipEffect it is created as is supported
				if (EffectFactory.isEffectSupported(name.contains(".FLIP_") ? "android.media.effect.effects.FlipEffect" : name)) {
					MenuItem2 item = new MenuItem2(effectLabel(i), "thumbs/menus/" + menuIconNames[i] + ".png", i);
					opList.add(item);
					menuItems.add(item);
				}
				i++;
			}
		}
	}

	public void restoreEffects() {
		Logger.debug("PartHelper", "restore effects");
		// With an empty history nothing is replayed and currentOp keeps its value.
		if (history.size() > 0) {
			reapplyHistory();
			surfaceView.requestRender();
			// reapplyHistory leaves currentOp at the last record's id; resetting it marks no
			// effect as open.
			currentOp = -1;
		}
	}

	protected void reapplyHistory() {
		if ((effectClassNames != null) && (effectClassNames.length > 0)) {
			// Replays records in insertion order, each creating a fresh effect from its saved id
			// and level and passing it to the surface.
			for (OperationRecord rec : history) {
				level = rec.levelValue;
				extraLevel = rec.extraValue;
				currentOp = rec.commandId;
				Logger.debug("PartHelper", "v1:" + level + " v2:" + extraLevel + " curCmd:" + currentOp);
				if (currentOp != -1) {
					if (effect != null)
						effect.release();
					String cn = effectClassNames[currentOp];
					// flip entries are pseudo names served by the framework's FlipEffect
					if (cn.contains(".FLIP_"))
						effect = effectFactory.createEffect("android.media.effect.effects.FlipEffect");
					else
						effect = effectFactory.createEffect(cn);

					applyEffectParameters();
					surfaceView.setEffect(effect);
				}
			}
		}

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.operation_ok) {
			resetOnDismiss();
		} else if (id == R.id.operation_cancel) {
			// Cancel repeats dismissAndReset's steps but calls the base version directly.
			currentOp = -1;
			surfaceView.cancelEffect();
			super.dismissAndReset();
		}
	}

	@Override
	public void onMenuClick(int position) {
		Logger.debug("PartHelper", "onMenuClick() position:" + position + " menu.size:" + opList.size());
		// Positions outside opList are ignored.
		if (position < opList.size()) {
			int type = ((MenuEntry) opList.get(position)).getType();

			Logger.debug("PartHelper", "onMenuClick() cmd:" + type);

			// already selected this operation
			if (type == currentOp) {
				// Tapping the open effect again closes it the same way as cancel.
				dismissAndReset();
			} else if (type != -1) {
				currentOp = type;
				Logger.debug("PartHelper", "onMenuClick() type:OP_TYPE_ADJUST" + currentOp + " curOpType:" + getOpType());
				// The previous effect is released before the new one is created.
				if (effect != null)
					effect.release();
				String cn = effectClassNames[currentOp];
				if (cn.contains(".FLIP_"))
					effect = effectFactory.createEffect("android.media.effect.effects.FlipEffect");
				else
					effect = effectFactory.createEffect(cn);

				// init value
				switch (cn) {
				case "android.media.effect.effects.AutoFixEffect":
					level = 0.5f;
					break;
				case "android.media.effect.effects.ColorTemperatureEffect":
					level = 0.8f;
					break;
				case "android.media.effect.effects.SaturateEffect":
					level = 0.8f;
					break;
				case "android.media.effect.effects.VignetteEffect":
					level = 0.5f;
					break;
				case "android.media.effect.effects.ContrastEffect":
					level = 0.7f;
					break;
				case "android.media.effect.effects.BrightnessEffect":
					level = 0.7f;
					break;
				case "android.media.effect.effects.TintEffect":
					level = 0.5f;
					break;
				case "android.media.effect.effects.SharpenEffect":
					level = 0.5f;
					break;
				case "android.media.effect.effects.GrainEffect":
					level = 0.5f;
					break;
				case "android.media.effect.effects.FisheyeEffect":
					level = 0.5f;
					break;
				case "android.media.effect.effects.FillLightEffect":
					level = 0.5f;
					break;
				}
				applyEffectParameters();

				// Renders the preview at once, before the seek bar appears.
				surfaceView.applyEffectAsync(effect);

				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Runs after the menu's hide animation, so the bar opens with the level
						// set above.
						showSeekBar(BasePartHelper.this, currentOp + 4, currentOp, level);
					}
				});
			}
		}

	}

	@Override
	public void onProgressChanged(float levValue) {

	}

	@Override
	public void onProgressChangedDone(float levValue) {
		// Stores the released level and re-renders with it; this is the level resetOnDismiss
		// records.
		level = levValue;
		applyEffectParameters();
		surfaceView.applyEffectAsync(effect);
	}
}
