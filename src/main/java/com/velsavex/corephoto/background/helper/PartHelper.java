/*
 * Drives the menu and selection for one part of a collage on the overlay surface. Selecting an
 * ItemOperation records its index and rebuilds the menu when its kind differs from the current
 * menuMode: seven actions for collage parts, three for other parts. The swap entry sets
 * awaitingSwap, so the next selection swaps two overlays instead of rebuilding the menu;
 * dismissAndReset clears that flag. addIntentExtras hands the selected part's path, plus an output
 * file keyed by selectedIndex, to the launched editor.
 */
package com.velsavex.corephoto.background.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.RectF;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.EditActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.BorderGLSurfaceView;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.filter.effect.ItemOperation;

import java.io.File;

public class PartHelper extends CameraEditorMenuHelper {

	/**
	 * Index from ItemOperation.getIndex() of the last selected part; it is the source index when
	 * swapping and names the cache output file.
	 */
	private int selectedIndex;
	// set when the next selected part should be swapped with the current one
	private boolean awaitingSwap;

	public PartHelper(EditActivity activity, BaseEditorHelper2 baseEditor, OverlayGLSurfaceView surfaceView) {
		super(activity, baseEditor, surfaceView);
	}

	@Override
	protected void addIntentExtras(Intent intent) {
		// The cast requires surfaceView to be a BorderGLSurfaceView, otherwise it throws
		// ClassCastException.
		RectF viewPort = ((BorderGLSurfaceView) surfaceView).getViewPort();
		Logger.debug("PartHelper", "addEditParams() rectF:" + viewPort);
		if (viewPort != null) {
			float w = surfaceView.getWidth();
			float h = surfaceView.getHeight();
			float ratio = w * viewPort.width() / (h * viewPort.height());
		}
		intent.putExtra("INTENT_PATHS", new String[] { selectedOverlay.getPath() });
		// The output name depends on selectedIndex, so each part index maps to its own hidden cache
		// file, e.g. index 3 gives ".3.jpg".
		intent.putExtra("INTENT_OUT_PATH", new File(activity.getCacheDir(), "." + selectedIndex + ".jpg").getAbsolutePath());
	}

	@Override
	public void setSelectedOverlay(Overlay o) {
		if (o != null && o instanceof ItemOperation) {
			ItemOperation item = (ItemOperation) o;
			int index = item.getIndex();
			// Swap mode exchanges the overlay at the previous index with the tapped one and makes
			// the tapped index current; the flag is cleared so one request gives one swap, and the
			// menu and selectedOverlay are left as they were.
			if (awaitingSwap) {
				surfaceView.swapOverlays(selectedIndex, index);
				surfaceView.requestRender();
				selectedIndex = index;
				awaitingSwap = false;
			} else {
				selectedOverlay = item;
				// The current op and op type are reset to -1 before the menu is rebuilt.
				currentOp = -1;
				setOpType(-1);
				selectedIndex = index;

				// The existing menu is kept when it already fits the part's kind, e.g. a second
				// collage part tapped while menuMode is 1 returns here without touching opList.
				if ((item.isCollage() && menuMode == 1) || (!item.isCollage() && menuMode == 2 && opList.size() > 0)) {
					return;
				}

				opList.clear();
				// Collage parts get type codes 207, 208, 209, 201, 204, 210 and 203, in that
				// order; onMenuClick handles 201 and 203 and passes the rest to the superclass.
				if (((ItemOperation) selectedOverlay).isCollage()) {
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png",
							207));
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png",
							208));
					opList.add(new MenuItem2(activity.getString(R.string.editor_action_rright),
							"thumbs/menus/menu_rotate_right.png", 209));
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_swap), "thumbs/menus/menu_swap.png", 201));

					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_edit), "thumbs/menus/menu_edit.png",
							204));
					opList.add(new MenuItem2(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", 210));
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_change), "thumbs/menus/part_gallery.png",
							203));
					// The shared menuItems are appended only on devices that CorePhotoApplication
					// reports as large-memory.
					if (CorePhotoApplication.isLargeMem(activity)) {
						opList.addAll(menuItems);
					}
					menuMode = 1;
				} else {
					// Other parts get the codes 206, 205 and 202.
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/menu_color.png",
							206));
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_camera), "thumbs/menus/part_camera.png",
							205));
					opList.add(new MenuItem2(activity.getString(R.string.editor_collage_gallery), "thumbs/menus/part_gallery.png",
							202));
					menuMode = 2;
				}
				// setupMenu runs only after opList is fully rebuilt.
				setupMenu();
			}
		} else {
			// Null or non-ItemOperation input only clears selectedOverlay; selectedIndex and
			// menuMode keep their values.
			selectedOverlay = null;
		}
	}

	@Override
	public boolean dismissAndReset() {
		// Clearing the pending swap here keeps a later tap from swapping parts after the menu is
		// dismissed.
		awaitingSwap = false;
		return super.dismissAndReset();
	}

	@Override
	public void onColorChanged(int color) {
		((ItemOperation) selectedOverlay).setColor(color);
		surfaceView.requestRender();
	}

	@Override
	public void onMenuClick(int index) {
		// Out-of-range indexes are ignored.
		if (index < opList.size()) {
			MenuEntry entry = (MenuEntry) opList.get(index);
			switch (entry.getType()) {
			case 206:
				// Each action runs in onAnimationEnd, so the modal has closed before the picker or
				// text appears.
				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The color is read when the animation ends, from whatever part is
						// selected at that time.
						int c = ((ItemOperation) selectedOverlay).getColor();
						showColorPicker(206, c);
					}
				});
				break;

			case 202:
			// Both the part-gallery and the change entries start the same pick activity with
			// request code 1002.
			case 203:
				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						startPickActivity(1002);
					}
				});
				break;

			case 201:
				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// This only arms the swap; the swap happens in setSelectedOverlay on the
						// next selection.
						awaitingSwap = true;
						showText(activity.getString(R.string.str_select_to_swap));
					}
				});
				break;

			default:
				// The rest, such as 207–210, 204, 205 and the appended menuItems, are handled by
				// the superclass.
				super.onMenuClick(index);
			}
		}
	}
}
