package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.collage.FrameEditorHelper;
import com.velsavex.corephoto.editor.menu.overlay.OverlayMenuHelper;
import com.velsavex.corephoto.overlay.OverlayRenderer;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;

public class OpacityEditorHelper extends FrameEditorHelper {

	private static final int OP_TYPE_BLUR_DIS = 1001;

	public OpacityEditorHelper(EditorActivity activity) {
		super(activity);
	}

	@Override
	protected void createPartEditHelper() {
		partPhotoHelper = new OverlayMenuHelper((EditorActivity) activity, this, (OverlayGLSurfaceView) mSurfaceView);
		partEditorHelper = partPhotoHelper;
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new OverlayRenderer(activity, this);
	}

	@Override
	protected void loadMenus() {
		super.loadMenus();
		// Removes the base menu at position 3, then inserts opacity at position 1; the order of
		// these two steps changes the positions.
		menus.remove(3);

		menus.add(1,
				new MenuItem2(activity.getString(R.string.editor_common_opacity), "thumbs/menus/menu_blur.png", OP_TYPE_BLUR_DIS));

	}

	@Override
	public void onMenuClick(int menuIndex) {
		if (menuIndex < menus.size()) {
			MenuEntry menu = menus.get(menuIndex);
			switch (menu.getMenuId()) {

			case OP_TYPE_BLUR_DIS:
				dismissViewModal(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						float curBlurDis = ((OverlayRenderer) mSurfaceView).getBlurDis();

						// The slider shows twice the stored value: 0.25 shows as 0.5.
						// onProgressChanged multiplies by 0.5 to reverse this.
						showOperationSb(OP_TYPE_BLUR_DIS, R.string.editor_common_opacity, curBlurDis * (1.0f) / (0.5f));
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
	public void onProgressChanged(float value) {
		((OverlayRenderer) mSurfaceView).setBlurDis(value * (0.5f));
		mSurfaceView.requestRender();
	}
}
