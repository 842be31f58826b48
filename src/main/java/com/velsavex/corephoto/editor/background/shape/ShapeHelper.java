/*
 * Picks a shape operation for the background surface from five categories loaded once in the
 * constructor. The menu lists the categories as types 201–205; choosing one stores that category's
 * list in activeOperations and shows it as a grid after the modal closes. Tapping a grid cell
 * makes that shape current and sets it on the surface. pickRandomShape draws a category and a
 * shape at random and saves their combined id to preferences.
 */
package com.velsavex.corephoto.editor.background.shape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.editor.base.SubEditorHelper;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.corephoto.util.ShapeLoader;

import java.util.ArrayList;
import java.util.List;

public class ShapeHelper extends SubEditorHelper {
	/**
	 * Set by onMenuClick and read later in the animation callback; a type not matched below leaves
	 * the previous list in place.
	 */
	protected List<Operation> activeOperations;
	protected List<Operation> basicShapes;
	protected List<Operation> heartShapes;
	protected List<Operation> flowerShapes;
	protected List<Operation> animalShapes;
	protected List<Operation> coolShapes;
	private Operation currentShape;

	public ShapeHelper(EditorActivity activity, BaseEditorHelper2 baseEditor, OverlayGLSurfaceView surfaceView) {
		super(activity, baseEditor, surfaceView);
		// Every category is loaded once here and reused.
		basicShapes = ShapeLoader.loadShapes("basic/", 27, 1, false);
		heartShapes = ShapeLoader.loadShapes("hearts/", 24, 1, false);
		flowerShapes = ShapeLoader.loadShapes("flowers/", 21, 1, false);
		coolShapes = ShapeLoader.loadShapes("cool/", 32, 1, false);
		animalShapes = ShapeLoader.loadShapes("animals/", 21, 1, false);
		// Defaults to the first heart shape, so heartShapes must be non-empty or get(0) throws.
		if (currentShape == null) {
			currentShape = heartShapes.get(0);
		}
	}

	@Override
	protected void ensureOpList() {
		// Built lazily only once; later calls keep the same list.
		if (opList == null) {
			opList = new ArrayList<Operation>();
			opList.add(new MenuItem2(activity.getString(R.string.editor_shape_basic), "thumbs/menus/menu_shape_basic.png",
					201));
			opList.add(new MenuItem2(activity.getString(R.string.editor_shape_heart), "thumbs/menus/menu_shape.png",
					202));
			opList.add(new MenuItem2(activity.getString(R.string.editor_shape_flower), "thumbs/menus/menu_shape_flower.png",
					203));
			opList.add(new MenuItem2(activity.getString(R.string.editor_shape_cool), "thumbs/menus/menu_shape_cool.png",
					204));
			opList.add(new MenuItem2(activity.getString(R.string.editor_shape_animal), "thumbs/menus/menu_shape_animal.png",
					205));
		}
	}

	public void applyOperation() {
		surfaceView.setOperation(currentShape);
	}

	public void randomizeShape() {
		currentShape = pickRandomShape();
		applyOperation();
	}

	public Operation pickRandomShape() {
		// t is 0–4 with about equal odds; 2 means cool, 3 animals and 4 (default) flowers, an
		// order unlike the menu codes.
		int t = (int) (Math.random() * 5);
		List<Operation> ops = null;
		switch (t) {
		case 0:
			ops = basicShapes;
			break;
		case 1:
			ops = heartShapes;
			break;
		case 2:
			ops = coolShapes;
			break;
		case 3:
			ops = animalShapes;
			break;
		default:
			ops = flowerShapes;
			break;
		}
		Operation shape = null;
		if (ops != null && ops.size() > 0) {
			// index is in [0, size), e.g. t = 2 and index 5 store 2005.
			int index = (int) (Math.random() * ops.size());
			shape = ops.get(index);
			// stored as category * 1000 + index within the category
			Preferences.getInstance().putInt("PREF_SHAPE_ID", t * 1000 + index);
		}
		// Used when the chosen category is null or empty; basicShapes must be non-empty here.
		if (shape == null) {
			shape = basicShapes.get(0);
		}
		return shape;
	}

	@Override
	public void onMenuClick(int index) {
		if (index < opList.size()) {
			// final so the animation callback can read the entry's type.
			final MenuEntry entry = (MenuEntry) opList.get(index);
			switch (entry.getType()) {
			case 201:
				activeOperations = basicShapes;
				break;
			case 202:
				activeOperations = heartShapes;
				break;
			case 205:
				activeOperations = animalShapes;
				break;
			case 204:
				activeOperations = coolShapes;
				break;
			case 203:
				activeOperations = flowerShapes;
				break;
			}

			// The grid is shown only after the modal closes, using activeOperations as it stands
			// then.
			dismissModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					showOperationGrid(entry.getType(), activeOperations);
				}
			});
		}
	}

	@Override
	public void onOperationClick(int index) {
		// index refers to the list returned by getOps(), which is the grid being shown.
		Operation op = getOps().get(index);
		setOpIndex(index);
		updateSelectedOp(false);

		// Only the five shape-grid types change the shape; other op types are ignored after
		// selection.
		switch (getOpType()) {
		case 201:
		case 202:
		case 203:
		case 205:
		case 204:
			currentShape = op;
			applyOperation();
			break;
		}

	}
}
