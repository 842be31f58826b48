package com.velsavex.corephoto.background;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.AppResources;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper2;
import com.velsavex.corephoto.editor.base.SubEditorHelper;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.gl.filter.NamedAlphaFilter;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.render.menu.item.MenuEntry;
import com.velsavex.corephoto.render.menu.item.MenuItem2;

import java.util.ArrayList;

/**
 * Overlay menu with mirroring, opacity and copy. The ids differ from MirrorOpacityPart's: here 209
 * is copy and 210 is opacity.
 */
public class MirrorCopyPart extends SubEditorHelper {
	private static final int OP_TYPE_MIRROR_H = 207, OP_TYPE_MIRROR_V = 208, OP_TYPE_COPY = 209, OP_TYPE_OPACITY = 210;

	/**
	 * Kept separately so that copy can call goTextEditor.
	 */
	private BaseEditorHelper2 editor;

	public MirrorCopyPart(EditorActivity activity, BaseEditorHelper2 editor, OverlayGLSurfaceView surfaceView) {
		super(activity, editor, surfaceView);
		this.editor = editor;
	}

	@Override
	public void setOverlay(Overlay overlay) {
		super.setOverlay(overlay);
		// Selecting a new overlay closes the menu and clears the operation so nothing carries
		// over.
		dismissMenu();
		setOpType(-1);
	}

	@Override
	protected void ensureOpList() {
		if (opList == null) {
			opList = new ArrayList<Operation>();
			opList.add(new MenuItem2(activity.getString(AppResources.Strings.editor_collage_mirror_h), "thumbs/menus/flip_h.png", OP_TYPE_MIRROR_H));
			opList.add(new MenuItem2(activity.getString(AppResources.Strings.editor_collage_mirror_v), "thumbs/menus/flip_v.png", OP_TYPE_MIRROR_V));
			opList.add(new MenuItem2(activity.getString(AppResources.Strings.editor_common_opacity), "thumbs/menus/menu_adjust.png", OP_TYPE_OPACITY));
			opList.add(new MenuItem2(activity.getString(AppResources.Strings.editor_copy), "thumbs/menus/menu_copy.png", OP_TYPE_COPY));
		}
	}

	@Override
	public void onMenuClick(int position) {
		// Does nothing until an overlay is selected and a surface is set. Unlike
		// MirrorOpacityPart, the menu stays open after flips and copy.
		if ((position < opList.size()) && (selectedOverlay != null) && (surfaceView != null)) {
			int type = ((MenuEntry) opList.get(position)).getCommandId();

			switch (type) {
			case OP_TYPE_MIRROR_H:
				if (selectedOverlay != null) {
					selectedOverlay.flipHorizontal();
				}
				surfaceView.requestRender();
				break;
			case OP_TYPE_MIRROR_V:
				selectedOverlay.flipVertical();
				surfaceView.requestRender();
				break;
			case OP_TYPE_OPACITY:
				dismissModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// opacity range 0.3 - 1 mapped onto the seek bar's 0 - 1
						showOperationSeekBar(OP_TYPE_OPACITY, AppResources.Strings.editor_common_value, (selectedOverlay.getOpacity() - 0.3f) / 0.7f);
					}
				});

				break;
			case OP_TYPE_COPY:
				if (selectedOverlay != null) {
					// Copy requires the selected overlay to be a NamedAlphaFilter. Any other
					// overlay type fails the cast.
					editor.goTextEditor(((NamedAlphaFilter) selectedOverlay).getName());
				}
				break;
			}
		}
	}

	@Override
	public void onProgressChanged(float progressVal) {
		if (selectedOverlay != null) {
			// Seek bar 0 - 1 maps to opacity 0.3 - 1, so 0 gives 0.3 and 1 gives full opacity.
			selectedOverlay.setOpacity(0.3f + 0.7f * progressVal);
			surfaceView.requestRender();
		}
	}
}
