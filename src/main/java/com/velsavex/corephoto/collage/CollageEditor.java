/*
 * Runs the collage editor on top of PhotoPartEditor. It picks a layout ("curve") from the group
 * EffectRegistry returns for the number of input images, and sends layout, border, selection and
 * zoom changes to the surface view. Every view call casts mSurfaceView to CollageGLView, which
 * holds because createSurfaceView builds one. Menu clicks set up a grid or sliders after the modal
 * closes, and operation clicks are then sorted by curOpType. The layout chosen in initHelper is
 * applied to the view only in onSurfaceCreatedEnds. After that, layout changes come from grid
 * clicks or from randomOperations.
 */
package com.velsavex.corephoto.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.EditActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.SubEditorHelper;
import com.velsavex.corephoto.background.BackgroundHelper;
import com.velsavex.corephoto.background.helper.BlurBgMenuHelper;
import com.velsavex.corephoto.background.helper.PartHelper;
import com.velsavex.corephoto.overlay.CollageGLView;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.filter.effect.ItemOperation;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.EffectRegistry;

import java.util.ArrayList;
import java.util.List;

public class CollageEditor extends PhotoPartEditor {
	/**
	 * Menu types this class handles itself; onMenuClick passes all other menu types to the
	 * superclass.
	 */
	private static final int OP_TYPE_LAYOUT = 101;
	private static final int OP_TYPE_BORDER = 102;

	// curve
	private List<Operation> curves;
	private CurveOperation curCurve;

	public CollageEditor(EditorActivity activity) {
		super(activity);
	}

	public void changeImage(String path) {
		if (path != null) {
			// Replaces only the first input path, so inputPaths must not be empty.
			inputPaths.set(0, path);
			((CollageGLView) mSurfaceView).setOverlayText(path);	
		}
	}

	@Override
	public void changeOrAddImage(String path) {
		if (path != null) {
			((CollageGLView) mSurfaceView).selectOverlay(path);
		}
	}
	
	@Override
	protected void createPartBgHelper() {
		partBgHelper = new BlurBgMenuHelper((EditorActivity) activity, this,
				(OverlayGLSurfaceView) mSurfaceView);
	}

	@Override
	protected void createPartEditHelper() {
		partPhotoHelper = new PartHelper((EditActivity) activity, this,
				(OverlayGLSurfaceView) mSurfaceView);
		partEditorHelper = partPhotoHelper;
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new CollageGLView(activity, this);
	}

	@Override
	protected SubEditorHelper findNewPartHelper(Overlay curOverlay) {
		// A null overlay gives no helper. Photo items always go to the photo part helper, and
		// everything else is resolved by the superclass.
		return curOverlay == null ? null : (curOverlay instanceof ItemOperation ? partPhotoHelper
				: super.findNewPartHelper(curOverlay));
	}

	@Override
	protected void initHelper() {
		curves = EffectRegistry.getFilterGroup(inputPaths.size());
		// Uses the template index from the intent when it is given; otherwise picks a random index
		// in 0..size-1.
		int templateIndex = activity.getIntent().getExtras()
				.containsKey("INTENT_TEMPLATE_INDEX") ? activity.getIntent()
				.getExtras().getInt("INTENT_TEMPLATE_INDEX") : (int) (Math
				.random() * curves.size());

		// Keeps a layout that was already chosen when initialization runs again. An index outside
		// the group falls back to 0, so extra 7 with 4 curves gives the first curve.
		if (curCurve == null) {
			curCurve = (CurveOperation) curves
					.get(templateIndex < curves.size() ? templateIndex : 0);
		}
		super.initHelper();
		// Resets the effect to the first entry only after the superclass initialization has run.
		curEffect = effects.get(0);
	}

	public boolean isAllOverlaysFilled() {
		return ((CollageGLView) mSurfaceView).isAllOverlaysFilled();
	}
	@Override
	protected void loadMenus() {
		// Built once. The order of this list sets the index that onMenuClick receives.
		if(menus == null){
			menus = new ArrayList<>();
			menus.add(new MenuItem2(activity.getString(R.string.editor_collage_layout),"thumbs/menus/menu_layout.png", OP_TYPE_LAYOUT));
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_border),"thumbs/menus/menu_border_adjust.png", OP_TYPE_BORDER));		
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_bg),"thumbs/menus/menu_bg.png", OP_TYPE_BG));
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_effect),"thumbs/menus/menu_effect.png", OP_TYPE_EFFECT));
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_sticker),"thumbs/menus/menu_sticker.png", OP_TYPE_STICKER));
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_random),"thumbs/menus/menu_random.png", OP_TYPE_RANDOM));			
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_reso),"thumbs/menus/menu_reso.png", OP_TYPE_RESOLUTION));
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_text),"thumbs/menus/menu_text.png", OP_TYPE_TEXT));
		}
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();

		// Reloads the set of aspects to randomize from settings on every resume, so settings
		// changes take effect.
		randomOpsSet = SettingsActivity.getRandomOpsValueSet(32, activity);
	}

	@Override
	public void onBtnClick(int btnId) {
		if (btnId == R.id.action_add) {
			int numEmpty = ((CollageGLView) mSurfaceView)
					.getNumOfEmptyOverlays();
			// Photos are picked only when some grid is empty, and exactly that many are requested.
			// If all grids are filled, a toast is shown instead.
			if (numEmpty > 0) {
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						pickMultiplePhotos(numEmpty);
					}
				};
				// The type is set before the modal closes, so that the pick result can be told
				// apart later.
				curOpType = OP_TYPE_EMPTY;
				dismissViewModal(l);
			} else
				AppUtils.showCenteredToast(
						activity,
						activity.getString(R.string.str_all_grids_filled));
		} else
			super.onBtnClick(btnId);

	}

	@Override
	public void onMenuClick(int index) {

		if (index < menus.size()) {
			final MenuEntry e = (MenuEntry) menus.get(index);
			dismissViewModal();
			switch (e.getType()) {
			case OP_TYPE_LAYOUT:
				dismissViewModal(new AnimatorListenerAdapter() {
					public void onAnimationEnd(Animator animation) {
						curOps = curves;
						// Highlights the current layout in the grid. curCurve always comes from
						// curves, so the index is found.
						curOpIndex = curves.indexOf(curCurve);
						showOperationGrid(OP_TYPE_LAYOUT);

					}
				});

				break;
			case OP_TYPE_BORDER:

				dismissViewModal(new AnimatorListenerAdapter() {
					public void onAnimationEnd(Animator animation) {
						// The first slider starts at 20 times the border width. onProgressChanged
						// divides by the same 20 before calling setZoom, so a width of 0.5 shows
						// as 10 and maps back to 0.5. The second slider works the same way with a
						// factor of 5 and setBlurRadius.
						showDoubleSb(OP_TYPE_BORDER, 20f*((CollageGLView) mSurfaceView).getBorderWidth(),
								5f*((CollageGLView) mSurfaceView).getBorderRadius());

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
	public void onOperationClick(int index) {
		// The selection index and its highlight are updated before the type switch, whatever the
		// operation type is.
		curOpIndex = index;
		updateSelectedOp(false);
		Operation e = curOps.get(index);
		switch (curOpType) {
		case OP_TYPE_LAYOUT:
			curCurve = (CurveOperation) e;
			((CollageGLView) mSurfaceView).setCollage(curCurve, false);
			mSurfaceView.requestRender();
			break;
		case OP_TYPE_EFFECT:
			curEffect = e;
			curOpIndex = index;
			updateOperations();
			break;

		default:
			super.onOperationClick(index);
			break;
		}
	}

	@Override
	public void onProgress2Changed(float midProgress) {
		((CollageGLView) mSurfaceView).setBlurRadius(midProgress / 5f);
	}

	@Override
	public void onProgressChanged(float progress) {
		((CollageGLView) mSurfaceView).setZoom(progress / 20f);
	}
	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// Refreshes the operations once the superclass has finished creating the surface.
		updateOperations();
	}

	@Override
	public void onSurfaceCreatedEnds() {
		((CollageGLView) mSurfaceView).setCollage(curCurve, true);
		super.onSurfaceCreatedEnds();
	}
	@Override
	public void randomOperations() {
		if (randomOpsSet != null) {

			// Each name in the settings set randomizes one aspect: layout, background or effect.
			// Names that match none of these are skipped.
			for (String o : randomOpsSet) {
				
				if (OP_VALUE_LAYOUT.equals(o)) {
					curCurve = (CurveOperation) getRandomOperation(curves);
					((CollageGLView) mSurfaceView).setCollage(curCurve, false);					
				} else if (OP_VALUE_BG.equals(o)) {
					((BackgroundHelper) partBgHelper).randomize();
				} else if (OP_VALUE_EFFECT.equals(o)) {
					curEffect = getRandomOperation(effects);
					updateOperations();
				}
			}
		}
		// Requests a redraw even when the set is null and nothing was changed.
		mSurfaceView.requestRender();
	}

	@Override
	public void saveEdit(boolean closeAfterSave) {
		((CollageGLView) mSurfaceView).clearSelection();
		super.saveEdit(closeAfterSave);
	}

	@Override
	public void showMenu(Overlay curOverlay) {
		super.showMenu(curOverlay);
		((CollageGLView) mSurfaceView).clearSelection();
		mSurfaceView.requestRender();
	}
}
