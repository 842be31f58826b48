/*
 * Lets the user choose a collage background from three kinds: 24 numbered blur items, asset
 * pattern images grouped into lettered asset folders, or a solid color. Each choice is stored in
 * curItem and colorValue and handed to editor.applyBackground through applyCurrent. setupMenu
 * lists the pattern menu thumbnails first, and that listing builds the menu and the group cache.
 * Pattern groups are then read from assets on first use and cached by index. A null curItem
 * together with colorValue is how a plain color is passed on.
 */
package com.velsavex.corephoto.background;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.editor.base.SubEditorHelper;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.background.pattern.PatternItem;
import com.velsavex.corephoto.render.operation.background.blur.BlurBgItem;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BackgroundHelper extends SubEditorHelper {

	/**
	 * Maps a pattern group index to its asset folder, so index 2 reads "thumbs/patterns/c".
	 */
	private static final String[] groupLetters = { "a", "b", "c", "d", "e",
			"f", "g", "h", "i", "j", "k", "l", "m", "n" };

	private String[] patternMenuFiles;
	/**
	 * Keyed by group index; filled lazily by loadPatternGroup. While it is null, setupMenu still
	 * has to load the menu files.
	 */
	private ArrayMap<Integer, List<Operation>> patternCache;

	private List<Operation> patternItems;
	protected Operation curItem;
	protected int colorValue;

	public BackgroundHelper(EditorActivity activity, BaseEditorHelper2 editor,
			OverlayGLSurfaceView surfaceView) {
		super(activity, editor, surfaceView);
	}

	public void applyCurrent() {
		editor.applyBackground(curItem, colorValue);
	}

	@Override
	protected void ensureOpList() {
		// Built once, and only after loadMenuFiles has listed the folder. The first entry has type
		// 501 and opens the blur grid. Each pattern thumbnail gets its position (0, 1, 2...) as
		// its type, which onMenuClick later uses as the group index.
		if (opList == null && patternMenuFiles != null) {
			opList = new ArrayList<>();
			MenuItem2 e = new MenuItem2(null,"thumbs/menus/menu_bg_texture.png", 501);
			opList.add(e);
			int count = 0;
			for (String s : patternMenuFiles) {
				opList.add(new MenuItem2(null,"thumbs/patterns/menu/" + s, count++));
			}
		}
	}

	private List<Operation> createDefaultItems() {
		List<Operation> items = new ArrayList<Operation>();

		// Blur items are numbered 1 to 24, not 0 to 23.
		for (int i = 1; i <= 24; i++)
			items.add(new BlurBgItem(i));

		return items;
	}

	private void loadMenuFiles() {
		try {
			patternMenuFiles = activity.getAssets().list(
					"thumbs/patterns/menu");
			patternCache = new ArrayMap<Integer, List<Operation>>(
					patternMenuFiles.length);
			// The menu needs the file list, so it is built only after the listing succeeds.
			ensureOpList();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private List<Operation> loadPatternGroup(int index) {

		// On an asset listing failure nothing is cached, so the method returns null and the next
		// call tries again.
		if (patternCache.get(index) == null)
			try {
				String[] files = activity.getAssets().list(
						"thumbs/patterns/" + groupLetters[index]);
				List<Operation> list = new ArrayList<Operation>();
				for (String f : files)
					list.add(new PatternItem("thumbs/patterns/"
							+ groupLetters[index] + "/" + f));
				patternCache.put(index, list);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		return patternCache.get(index);
	}
	@Override
	protected void init() {
		super.init();
		patternItems = createDefaultItems();
		// Starts the editor on a random blur item.
		curItem = pickRandomOperation(patternItems);
	}

	@Override
	public void onColorChanged(int color) {
		colorValue = color;
		// Clearing the item makes applyCurrent send only the new color.
		curItem = null;
		applyCurrent();
	}

	@Override
	public void onMenuClick(int index) {
		dismissMenu();
		if (index < opList.size()) {
			final MenuEntry op = (MenuEntry) opList.get(index);

			switch (op.getType()) {
			// Type 0 opens the color picker with the current color preset.
			case 0:
				dismissModal(new AnimatorListenerAdapter() {
					public void onAnimationEnd(Animator animation) {
						showColorPicker(0, colorValue);
					}
				});
				break;
			case 501:

				dismissModal(new AnimatorListenerAdapter() {
					public void onAnimationEnd(Animator animation) {
						showOperationGrid(501, patternItems);
					}
				});

				break;
			default:
				// Any other type is treated as a pattern group index and loaded, or taken from the
				// cache, when the closing animation ends.
				dismissModal(new AnimatorListenerAdapter() {
					public void onAnimationEnd(Animator animation) {
						showOperationGrid(op.getType(),
								loadPatternGroup(op.getType()));
					}
				});

				break;
			}
		}
	}

	@Override
	public void setupMenu() {
		if(patternCache == null)
			loadMenuFiles();
		super.setupMenu();
	}

	@Override
	public void onOperationClick(int index) {
		if (index >= 0 && index <= getOps().size()) {
			curItem = getOps().get(index);
			applyCurrent();
			setOpIndex(index);
			updateSelectedOp(false);
		}

	}

	public void randomize() {
		// rand is 0, 1 or 2, picking blur, pattern or color with equal odds.
		int rand = (int) (Math.random() * (3));
		if (rand == 0) {
			// blur
			curItem = pickRandomOperation(patternItems);
			applyCurrent();
		} else if (rand == 1) {
			if(patternMenuFiles == null)
				loadMenuFiles();
			
			// pattern
			List<Operation> list = loadPatternGroup((int) (Math.random() * (patternMenuFiles.length-1)) + 1);
			curItem = pickRandomOperation(list);
		} else {
			// color
			Random r = new Random();
			curItem = null;
			// The color is fully opaque, with random red, green and blue values from 0 to 255.
			colorValue = Color.argb(255, r.nextInt(256), r.nextInt(256),
					r.nextInt(256));
		}
		applyCurrent();
	}
}
