/*
 * Runs the main photo editor screen on top of BaseEditor. The constructor reads the input photo
 * paths, the output path and the done-to-finish flag from the launching intent, and initHelper
 * later loads those paths as base overlays on an OverlayGLSurfaceView. Menu taps open an operation
 * grid or list, switch the current sub-helper (background, editing, text, sticker), open a text or
 * sticker fragment, or start a crop or tilt activity. Selecting a text or sticker overlay places
 * two handle views on its corners for rotating, scaling and removing it. saveEdit requests a
 * capture, and onImageReady writes the bitmap to disk, then either returns a result or opens the
 * gallery.
 */
package com.velsavex.corephoto.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.crash.FirebaseCrash;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.background.BackgroundHelper;
import com.velsavex.corephoto.background.BasePartHelper;
import com.velsavex.corephoto.editor.part.StickerPartHelper;
import com.velsavex.corephoto.editor.part.TextPartHelper;
import com.velsavex.corephoto.background.helper.CameraEditorMenuHelper;
import com.velsavex.corephoto.editor.menu.overlay.ColorOpacityMenuHelper;
import com.velsavex.corephoto.fragments.StickerFragment;
import com.velsavex.corephoto.fragments.TextEditorFragment;
import com.velsavex.corephoto.gl.filter.NamedAlphaFilter;
import com.velsavex.corephoto.gl.filter.RotatedAlphaFilter;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.menu.MenuEntry;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.corephoto.filter.resolution.ResolutionSource;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.ShapeLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseEditorHelper2 extends BaseEditor {

	/**
	 * Cast to BasePartHelper in several places, so an override of createPartEditHelper must still
	 * produce a BasePartHelper or those casts throw.
	 */
	protected SubEditorHelper partEditorHelper;
	/**
	 * Created in initHelper through createPartBgHelper and made current when the background menu
	 * entry is chosen.
	 */
	protected SubEditorHelper partBgHelper;
	/**
	 * Chosen by findNewPartHelper for NamedAlphaFilter overlays; created in initHelper.
	 */
	private SubEditorHelper partTextHelper;
	/**
	 * Chosen by findNewPartHelper for RotatedAlphaFilter overlays; created in initHelper.
	 */
	private SubEditorHelper partStickerHelper;

	/**
	 * Set true by findNewPartHelper for text and sticker overlays and false by clearHandlers;
	 * moveHandlers places the handles only while it is true.
	 */
	protected boolean enableHandle;
	/**
	 * Filled with the surface's screen position on ACTION_DOWN and reused on ACTION_MOVE to turn
	 * raw screen coordinates into surface coordinates.
	 */
	private int[] surfaceViewCoord = new int[2];

	/**
	 * Gesture state captured on ACTION_DOWN: the overlay centre, the start vector, the start
	 * scales, the start distance and the start rotation; ACTION_MOVE scales and rotates relative
	 * to these values.
	 */
	private float mCenterX;
	private float mCenterY;
	private float mLastVectorX;
	private float mLastVectorY;
	private float mLastScaleX;
	private float mLastScaleY;
	private float mLastDisc;
	private float mLastAngle;
	/**
	 * Horizontal gap between the screen edge and the centred surface, set in onViewReady; for
	 * example, a 1080 px screen with a 900 px surface gives 90.
	 */
	protected int handlerMarginLeft;
	/**
	 * Width of the rotate handle measured after the first layout; half of it is subtracted so each
	 * handle is centred on a corner.
	 */
	private int handlerSize;
	/**
	 * Overlay the handles act on; set by moveHandlers and showMenu(Overlay), cleared after
	 * removal.
	 */
	private Overlay selectedOverlay;

	private ImageView removeHandler;
	private ImageView rotateHandler;

	private TextEditorFragment textFrag;
	private StickerFragment stickerFrag;
	/**
	 * Cap on stickers; the sticker fragment is given the number of slots still free.
	 */
	private static final int MAX_STICKER_COUNT = 10;

	/**
	 * Not created in this class; loadMenus adds entries only when the list already exists.
	 */
	protected List<Operation> menus;
	protected SubEditorHelper curPartHelper;

	protected String orgInputPath;
	/**
	 * Element 0 is the base image; crop, tilt and image change all replace element 0, so the list
	 * must not be empty when they run.
	 */
	protected List<String> inputPaths;
	protected static final String TAG = "BaseEditorHelper";
	/**
	 * Read from INTENT_DONE_TO_FINISH; after a save, decides between returning the result and
	 * opening the gallery.
	 */
	private boolean doneToFinish;

	/**
	 * Makes restoreEffects run once per surface creation; onPause clears it so effects are
	 * restored again after a resume.
	 */
	private boolean isEffectRestored;
	private int curEffectIndex;

	/**
	 * Set by saveEdit and read in onImageReady once the captured bitmap arrives.
	 */
	private boolean goingToFinish;

	/**
	 * Guards the one-time toolbar and menu setup in initUIDelayed.
	 */
	private boolean isUIInit;

	/**
	 * The editing helper is created before the surface view exists, so it is handed the surface
	 * later through setSurfaceView, once addSurfaceView has run.
	 */
	public BaseEditorHelper2(final EditorActivity editorActivity) {
		super(editorActivity);

		rotateHandler = (ImageView) editorActivity.findViewById(R.id.overlay_handle);
		removeHandler = (ImageView) editorActivity.findViewById(R.id.overlay_handle_remove);
		ViewTreeObserver vto = rotateHandler.getViewTreeObserver();
		// The handle width is only known after layout. The listener parks both handles off screen
		// and removes itself, so it runs once. The removal method was renamed in API 16, hence the
		// version check.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				handlerSize = rotateHandler.getWidth();
				// An x of -3000 is how this class hides a handle without changing its visibility.
				rotateHandler.setX(-3000);
				removeHandler.setX(-3000);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					rotateHandler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					rotateHandler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		rotateHandler.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onHandleTouch(event);
			}
		});
		removeHandler.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onRemoveHandleTouch(event);
			}
		});

		inputPaths = new ArrayList<String>();
		// Without INTENT_PATHS the list stays empty and orgInputPath stays null.
		if (editorActivity.getIntent().getExtras() != null && (editorActivity.getIntent().getStringArrayExtra("INTENT_PATHS") != null)) {
			final String[] inPaths = editorActivity.getIntent().getStringArrayExtra("INTENT_PATHS");
			inputPaths.addAll(Arrays.asList(inPaths));
			if (inputPaths.size() > 0) {
				orgInputPath = inputPaths.get(0);
			}
		}
		outputPath = editorActivity.getIntent().getStringExtra("INTENT_OUT_PATH");
		// With no output path given, a timestamped .jpg in the app root folder is used.
		if (outputPath == null) {
			outputPath = new File(AppUtils.peekInstance().getRootFolder(), AppUtils.createTimestamp() + ".jpg").getAbsolutePath();
		}
		if (editorActivity.getIntent().getExtras() != null) {
			doneToFinish = editorActivity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
		}

		createPartEditHelper();

		createSurfaceView();
		addSurfaceView();

		// A tap on the preview area acts like the back key.
		previewRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		((BasePartHelper) partEditorHelper).setSurfaceView((OverlayGLSurfaceView) mSurfaceView);

		textFrag = new TextEditorFragment();
		// Text confirmed in the text fragment becomes a new text overlay on the surface.
		textFrag.setOnTextImageSavedListener(new TextEditorFragment.OnTextImageSavedListener() {

			@Override
			public void onTextImageSaved(String texts, String fontPath) {
				((OverlayGLSurfaceView) mSurfaceView).addTextOverlay(texts, fontPath);
			}
		});

		stickerFrag = new StickerFragment();
		// Stickers picked in the sticker fragment are added as sticker overlays.
		stickerFrag.setCallback(new StickerFragment.StickerSelectionListener() {

			@Override
			public void onStickersSelected(String[] stickerPaths) {
				((OverlayGLSurfaceView) mSurfaceView).addStickerOverlays(stickerPaths);
			}
		});
	}

	private void cancelEdit() {
		activity.onBackPressed();
	}

	/**
	 * Signed angle in radians between two vectors, found by subtracting their atan2 directions.
	 * For example, (1,0) to (0,1) gives π/2. The result is not normalised, so it can range from
	 * -2π to 2π.
	 */
	private static double computeAngle(float lastVectorX, float lastVectorY, float vectorX, float vectorY) {
		double startAngle = Math.atan2(lastVectorY, lastVectorX);
		double currentAngle = Math.atan2(vectorY, vectorX);
		return currentAngle - startAngle;
	}

	/**
	 * Recurses through nested groups but leaves viewGroup's own enabled state unchanged; used to
	 * block the toolbar while paused.
	 */
	private void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = viewGroup.getChildAt(i);
			view.setEnabled(enabled);
			if (view instanceof ViewGroup) {
				enableDisableViewGroup((ViewGroup) view, enabled);
			}
		}
	}

	/**
	 * The crop activity class comes from a string resource, and its result goes to .crop.jpg in
	 * the cache. Request code 1004 pairs with updateCropPhoto, which reads that same file.
	 */
	private void goCrop() {
		if (activity != null) {
			try {
				Class cls = Class.forName(activity.getString(R.string.activity_photo_crop));
				Intent it = new Intent(activity, cls);
				final File f = new File(activity.getCacheDir(), ".crop.jpg");
				it.putExtra("INTENT_IN_PATH", inputPaths.get(0));
				it.putExtra("INTENT_OUT_PATH", f.getAbsolutePath());
				activity.startActivityForResult(it, 1004);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Like goCrop, but writes to .tilt.jpg with request code 1006 and passes INTENT_DONE_TO_FINISH
	 * as true; updateTiltPhoto reads the file.
	 */
	private void goTilt() {
		if (activity != null) {
			try {
				Class cls = Class.forName(activity.getString(R.string.activity_photo_tilt));
				Intent it = new Intent(activity, cls);
				final File f = new File(activity.getCacheDir(), ".tilt.jpg");
				it.putExtra("INTENT_PATHS", new String[] { inputPaths.get(0) });
				it.putExtra("INTENT_OUT_PATH", f.getAbsolutePath());
				it.putExtra("INTENT_DONE_TO_FINISH", true);
				activity.startActivityForResult(it, 1006);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts to the UI thread because it moves views. Places the rotate handle on the overlay's
	 * bottom-right corner and the remove handle on the opposite corner, taking rotation and scale
	 * into account.
	 */
	private void moveHandlers(final Overlay overlay) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (enableHandle && overlay != null) {
					selectedOverlay = overlay;
					float x = overlay.getTranslateX();
					float y = overlay.getTranslateY();

					float iw = overlay.getWidth();
					float ih = overlay.getHeight();

					float scaleX = overlay.getScaleX();
					float scaleY = overlay.getScaleY();

					float wnew = iw * scaleX;
					float hnew = ih * scaleY;

					// Half the diagonal of the scaled overlay; for example, 200x100 at scale 1
					// gives sqrt(10000+2500) ≈ 111.8.
					double dist = Math.sqrt((wnew * wnew) / 4 + (hnew * hnew) / 4);
					// Direction from the centre to the (+w/2, +h/2) corner plus the overlay
					// rotation. With rotation 0 and 200x100, atan2(100,200) ≈ 0.464, so the delta
					// is about (100, 50).
					double angle = overlay.getRotation() + Math.atan2(hnew, wnew);
					float overlayDeltaX = (float) (dist * Math.cos(angle));
					float overlayDeltaY = (float) (dist * Math.sin(angle));

					// Translation is relative to the surface centre, so half the surface size is
					// added. The margin shifts by the surface's screen offset, and half the handle
					// size centres the handle. Only x gets the margin.
					final int rx = (int) (x + overlayDeltaX + handlerMarginLeft + mSurfaceView.getWidth() / 2 - handlerSize / 2);
					final int ry = (int) (y + overlayDeltaY + mSurfaceView.getHeight() / 2 - handlerSize / 2);
					rotateHandler.setX(rx);
					rotateHandler.setY(ry);

					// atan2(-h,-w) points to the diagonally opposite corner, where the remove
					// handle goes.
					angle = overlay.getRotation() + (float) Math.atan2(-hnew, -wnew);
					overlayDeltaX = (float) (dist * Math.cos(angle));
					overlayDeltaY = (float) (dist * Math.sin(angle));
					int rx2 = (int) (x + overlayDeltaX + handlerMarginLeft + mSurfaceView.getWidth() / 2 - handlerSize / 2);
					int ry2 = (int) (y + overlayDeltaY + mSurfaceView.getHeight() / 2 - handlerSize / 2);
					removeHandler.setX(rx2);
					removeHandler.setY(ry2);
				} else {
					rotateHandler.setX(-3000);
					removeHandler.setX(-3000);
				}
			}
		});
	}

	/**
	 * Dragging the rotate handle scales and rotates the selected overlay about its centre. It
	 * always returns true so the move events keep arriving.
	 */
	private boolean onHandleTouch(MotionEvent event) {
		final int action = MotionEventCompat.getActionMasked(event);
		float currentX;
		float currentY;

		float currentVectorX;
		float currentVectorY;

		float currentDisc;

		if (selectedOverlay != null) {
			switch (action) {
			case MotionEvent.ACTION_DOWN: {

				// The screen position is taken only on ACTION_DOWN and reused for the whole drag.
				mSurfaceView.getLocationOnScreen(surfaceViewCoord);
				currentX = event.getRawX() - surfaceViewCoord[0];
				currentY = event.getRawY() - surfaceViewCoord[1];

				// Overlay centre in surface coordinates, since translation is measured from the
				// surface centre.
				mCenterX = selectedOverlay.getTranslateX() + mSurfaceView.getWidth() / 2;
				mCenterY = selectedOverlay.getTranslateY() + mSurfaceView.getHeight() / 2;
				mLastVectorX = currentX - mCenterX;
				mLastVectorY = currentY - mCenterY;
				mLastScaleX = selectedOverlay.getScaleX();
				mLastScaleY = selectedOverlay.getScaleY();
				// If the touch starts exactly at the centre this is 0; the ratio then becomes
				// infinite or NaN, and the cap check below rejects the move.
				mLastDisc = (float) Math.sqrt(mLastVectorX * mLastVectorX + mLastVectorY * mLastVectorY);
				mLastAngle = selectedOverlay.getRotation();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				currentX = event.getRawX() - surfaceViewCoord[0];
				currentY = event.getRawY() - surfaceViewCoord[1];

				currentVectorX = currentX - mCenterX;
				currentVectorY = currentY - mCenterY;

				currentDisc = (float) Math.sqrt(currentVectorX * currentVectorX + currentVectorY * currentVectorY);
				// For example, a start distance of 100 px and a current one of 150 px give a ratio
				// of 1.5, applied to both start scales.
				float ratio = currentDisc / mLastDisc;

				// The 3.0 cap is checked against the X scale only. A move past it changes neither
				// the scale nor the rotation.
				if (mLastScaleX * ratio < 3.0f) {
					selectedOverlay.setScaleX(mLastScaleX * ratio);
					selectedOverlay.setScaleY(mLastScaleY * ratio);

					float nextAngle = (float) computeAngle(mLastVectorX, mLastVectorY, currentVectorX, currentVectorY);

					// Absolute rotation is the start rotation plus the angle swept since
					// ACTION_DOWN.
					nextAngle += mLastAngle;

					// snap to a multiple of 90 degrees when close to it
					if (Math.abs(nextAngle % (Math.PI / 2)) <= .08) {
						// The cast truncates toward zero. For example, 1.60 rad leaves 0.029 after
						// the modulo and snaps to π/2, while 1.55 rad leaves 1.55 and is not
						// snapped. Snapping therefore happens only just past a multiple, away from
						// zero.
						nextAngle = (float) ((int) (nextAngle / (Math.PI / 2)) * Math.PI / 2);
					}
					selectedOverlay.setRotation(nextAngle);
					mSurfaceView.requestRender();
				}
				break;
			}
			}
		}

		return true;
	}

	/**
	 * Closes the open operation panel if there is one; otherwise it closes the current sub-helper
	 * and returns to the main menu.
	 */
	private void onOKPressed() {
		if (curOpType != OP_TYPE_EMPTY) {
			resetToHome();
		} else {
			if (curPartHelper != null) {
				curPartHelper.dismissAndReset();
				clearHandlers();
				curPartHelper = null;
				showMenu();
			}
		}
	}

	/**
	 * Any touch event removes the overlay, whatever the action. After the first one,
	 * selectedOverlay is null and later events do nothing. The removal call is chosen by overlay
	 * class.
	 */
	private boolean onRemoveHandleTouch(MotionEvent event) {
		if (selectedOverlay != null) {
			if (selectedOverlay instanceof NamedAlphaFilter) {
				((OverlayGLSurfaceView) mSurfaceView).removeTextOverlay(selectedOverlay);
			} else if (selectedOverlay instanceof RotatedAlphaFilter) {
				((OverlayGLSurfaceView) mSurfaceView).removeStickerOverlay(selectedOverlay);
			} else {
				((OverlayGLSurfaceView) mSurfaceView).removeOverlay(selectedOverlay);
			}
			selectedOverlay = null;
		}

		return true;
	}

	/**
	 * Returns dismissViewModal's result; onBackPressed treats false as nothing left to close.
	 */
	private boolean resetToHome() {
		boolean ret = dismissViewModal();
		curOpType = OP_TYPE_EMPTY;
		return ret;
	}

	/**
	 * Background chosen by a background sub-helper: the item (pattern or blur source) when given,
	 * else the plain colour.
	 */
	public void applyBackground(Operation item, int color) {
		((OverlayGLSurfaceView) mSurfaceView).setBackgroundColor(item, color);
		mSurfaceView.requestRender();
	}

	/**
	 * Replaces the base image and clears every overlay, so existing text and stickers are dropped.
	 * Needs inputPaths to be non-empty.
	 */
	public void changeOrAddImage(String inputPath) {
		Logger.debug(TAG, "changeOrAddImage Start.");
		if (inputPaths != null && inputPath != null) {
			orgInputPath = inputPath;
			inputPaths.set(0, inputPath);
			((OverlayGLSurfaceView) mSurfaceView).clearOverlays();
			((OverlayGLSurfaceView) mSurfaceView).addBaseOverlay(inputPath);
		}
	}

	/**
	 * Hides both handles off screen and clears the surface selection.
	 */
	protected void clearHandlers() {
		enableHandle = false;
		rotateHandler.setX(-3000);
		removeHandler.setX(-3000);

		((OverlayGLSurfaceView) mSurfaceView).clearSelection();
		mSurfaceView.requestRender();
	}

	protected void createPartBgHelper() {
		partBgHelper = new BackgroundHelper((EditorActivity) activity, this, (OverlayGLSurfaceView) mSurfaceView);
	}

	protected void createPartEditHelper() {
		partEditorHelper = new BasePartHelper((EditorActivity) activity, this, (OverlayGLSurfaceView) mSurfaceView);
	}

	/**
	 * Besides returning the helper, it sets enableHandle for text and sticker overlays. For any
	 * other overlay it returns null and leaves enableHandle untouched, which is why
	 * onOverlaySelect clears it first.
	 */
	protected SubEditorHelper findNewPartHelper(Overlay overlay) {
		SubEditorHelper newHelper = null;

		if (overlay != null) {
			if (overlay instanceof NamedAlphaFilter) {
				enableHandle = true;
				newHelper = partTextHelper;
			} else if (overlay instanceof RotatedAlphaFilter) {
				enableHandle = true;
				newHelper = partStickerHelper;
			}
		}

		return newHelper;
	}

	/**
	 * Reuses one fragment and its argument bundle, so a null text keeps the previous
	 * BUNDLE_INPUT_TEXT. This uses the platform fragment manager, while stickers use the support
	 * one; onBackPressed checks both back stacks.
	 */
	public void goTextEditor(String texts) {
		Bundle textFragArgs = textFrag.getArguments();
		if (textFragArgs == null) {
			textFragArgs = new Bundle();
			textFrag.setArguments(textFragArgs);
		}

		if (texts != null) {
			textFragArgs.putString("BUNDLE_INPUT_TEXT", texts);
		}

		try {
			FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
			ft.replace(R.id.full_fl, textFrag);
			ft.addToBackStack(null);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrash.report(e);
		}
	}

	@Override
	protected void initHelper() {
		super.initHelper();

		loadMenus();
		curOpType = OP_TYPE_EMPTY;
		curPartHelper = null;

		partTextHelper = new TextPartHelper((EditorActivity) activity, this, (OverlayGLSurfaceView) mSurfaceView);
		partStickerHelper = new StickerPartHelper((EditorActivity) activity, this, (OverlayGLSurfaceView) mSurfaceView);
		createPartBgHelper();
		((OverlayGLSurfaceView) mSurfaceView).addBaseOverlays(inputPaths.toArray(new String[inputPaths.size()]));
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();

		// The throwaway LinearLayout parent only supplies layout params; the view is not attached
		// to it.
		toolbarView = activity.getLayoutInflater().inflate(R.layout.include_editor_toolbar, new LinearLayout(activity), false);
		toolbarView.findViewById(R.id.action_settings).setVisibility(View.VISIBLE);
		toolbar.addView(toolbarView);
	}

	@Override
	protected void initUIDelayed() {
		if (!isUIInit) {
			isUIInit = true;

			initToolbar();
			showMenu();
		}

		if (previewRl.getAlpha() != 1.0f) {
			previewRl.setAlpha(1.0f);
		}
		if (menusLl.getAlpha() != 1.0f) {
			menusLl.setAlpha(1.0f);
		}
		if (toolbar.getAlpha() != 1.0f) {
			enableDisableViewGroup(toolbar, true);
			toolbar.setAlpha(1.0f);
		}

		super.initUIDelayed();
	}

	/**
	 * Appends the sticker and text entries after whatever the list already holds.
	 */
	protected void loadMenus() {
		if (menus != null) {
			menus.add(new MenuItem2(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", OP_TYPE_STICKER));

			menus.add(new MenuItem2(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", OP_TYPE_TEXT));
		}
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();

		randomOpsSet = SettingsActivity.getRandomOpsValueSet(11, activity);
	}

	@Override
	public boolean onBackPressed() {
		boolean exitActivity = false;

		if (activity != null && activity.getFragmentManager().getBackStackEntryCount() > 0) {
			activity.getFragmentManager().popBackStack();
		} else if (activity != null && activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
			activity.getSupportFragmentManager().popBackStack();
		} else if (curPartHelper != null) {
			if (!curPartHelper.dismissAndReset()) {
				clearHandlers();
				curPartHelper = null;
				showMenu();
			}
		} else {
			if (!resetToHome()) {
				exitActivity = true;
			}
		}

		return exitActivity;
	}

	@Override
	public void onBtnClick(int btnId) {
		if (btnId == R.id.action_cancel) {
			cancelEdit();
		} else if (btnId == R.id.action_done) {
			AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					saveEdit(true);
				}
			};
			curOpType = OP_TYPE_EMPTY;
			dismissViewModal(l);
		} else if (btnId == R.id.action_reset) {
			resetEdit();
		} else if (btnId == R.id.action_add || btnId == R.id.action_change) {
			AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Request code 1002 marks a photo chosen to add or change the image.
					pickPhoto(1002);
				}
			};
			curOpType = OP_TYPE_EMPTY;
			dismissViewModal(l);
		} else if (btnId == R.id.action_random) {
			randomOperations();
		} else {
			super.onBtnClick(btnId);
		}
	}

	@Override
	public void onColorChanged(int color) {
		super.onColorChanged(color);
	}

	@Override
	public void onImageReady(Bitmap bmp) {
		if (bmp != null) {
			try {
				AppUtils.peekInstance().saveBitmap(bmp, outputPath);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						resetToHome();

						if (goingToFinish) {
							if (doneToFinish) {
								goingToFinish = false;
								final Intent ri = new Intent();
								ri.putExtra("INTENT_OUT_PATH", outputPath);
								activity.setResult(Activity.RESULT_OK, ri);
								activity.finish();
							} else {
								goGallery();
								outputPath = new File(AppUtils.peekInstance().getRootFolder(), AppUtils.createTimestamp() + ".jpg").getAbsolutePath();
							}
						}
					}
				});

			} catch (IOException e) {
				e.printStackTrace();
				showSaveError();
			}

		}
		super.onImageReady(null);
	}

	@Override
	public void onMenuClick(int action) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (trimMemoryLevel >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL && trimMemoryLevel != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
				// nothing is done on low memory
			}
		}

		if (action < menus.size()) {
			switch (((MenuEntry) menus.get(action)).getType()) {
			case OP_TYPE_EFFECT: {
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(android.animation.Animator animation) {
						// curOpIndex becomes the position of the current effect, or -1 if indexOf
						// finds none.
						curOps = effects;
						curOpIndex = effects.indexOf(curEffect);
						showOperationGrid(OP_TYPE_EFFECT);
					}
				};
				dismissViewModal(l);
				break;
			}
			case OP_TYPE_FRAME: {
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(android.animation.Animator animation) {
						curOps = frames;
						curOpIndex = frames.indexOf(curFrame);
						showOperationGrid(OP_TYPE_FRAME);
					}
				};
				dismissViewModal(l);
				break;
			}
			case OP_TYPE_RESOLUTION: {
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(android.animation.Animator animation) {
						curOps = resos;
						curOpIndex = resos.indexOf(curReso);
						showOperationList(OP_TYPE_RESOLUTION);
					}
				};
				dismissViewModal(l);
				break;
			}
			case OP_TYPE_ADJUST: {
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						showOperationSb(OP_TYPE_ADJUST, R.string.editor_common_value, mSurfaceView.getSplitV());
					}
				};
				dismissViewModal(l);
				break;
			}
			case OP_TYPE_TEXT: {
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(android.animation.Animator animation) {
						goTextEditor(null);
					}
				};
				curOpType = OP_TYPE_EMPTY;
				dismissViewModal(l);
				break;
			}
			case OP_TYPE_RANDOM: {
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(android.animation.Animator animation) {
						randomOperations();
					}
				};
				curOpType = OP_TYPE_EMPTY;
				dismissViewModal(l);
				break;
			}
			case OP_TYPE_STICKER: {
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(android.animation.Animator animation) {
						// Free slots; for example, 3 stickers already placed leave 7, which the
						// fragment receives as its limit. At 0, a toast is shown instead.
						int stickerCount = MAX_STICKER_COUNT - ((OverlayGLSurfaceView) mSurfaceView).getStickerCount();
						if (stickerCount > 0) {
							Bundle stickerFragArgs = stickerFrag.getArguments();
							if (stickerFragArgs == null) {
								stickerFragArgs = new Bundle();
								stickerFrag.setArguments(stickerFragArgs);
							}
							stickerFragArgs.putInt("MAX_STICKER_COUNT", stickerCount);
							try {
								android.support.v4.app.FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
								ft.replace(R.id.full_fl, stickerFrag);
								ft.addToBackStack(null);
								ft.commit();
							} catch (Exception e) {
								e.printStackTrace();
								FirebaseCrash.report(e);
							}
						} else {
							AppUtils.showCenteredToast(activity, activity.getString(R.string.str_max_sticker, MAX_STICKER_COUNT));
						}
					}
				};
				curOpType = OP_TYPE_EMPTY;
				dismissViewModal(l);
				break;
			}
			case OP_TYPE_BG: {
				// An active sub-helper is reset rather than the panel dismissed; in both cases the
				// background helper then shows its menu.
				if (curPartHelper != null) {
					curPartHelper.dismissAndReset();
				} else {
					curOpType = OP_TYPE_EMPTY;
					dismissViewModal();
				}
				curPartHelper = partBgHelper;
				curPartHelper.setupMenu();
				break;
			}
			case OP_TYPE_EDITOR: {
				if (curPartHelper != null) {
					curPartHelper.dismissAndReset();
				} else {
					curOpType = OP_TYPE_EMPTY;
					dismissViewModal();
				}
				curPartHelper = partEditorHelper;
				curPartHelper.setupMenu();
				break;
			}
			case OP_TYPE_CROP: {
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(android.animation.Animator animation) {
						goCrop();
					}
				};
				curOpType = OP_TYPE_EMPTY;
				dismissViewModal(l);
				break;
			}
			case OP_TYPE_TILT: {
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(android.animation.Animator animation) {
						goTilt();
					}
				};
				curOpType = OP_TYPE_EMPTY;
				dismissViewModal(l);
				break;
			}
			}
		}
	}

	@Override
	public void onOperationClick(int index) {
		if (index < curOps.size()) {
			Operation op = curOps.get(index);
			curOpIndex = index;
			switch (curOpType) {
			case OP_TYPE_RESOLUTION:
				updateSelectedOp(false);
				if (op instanceof ResolutionSource) {
					curReso = op;
					curOpIndex = resos.indexOf(curReso);
					updateSelectedOp(false);
					whRatio = ((ResolutionSource) op).getScale();
					onViewReady();
					return;
				}
				// an entry that is not a resolution falls through to the effect case
			case OP_TYPE_EFFECT:
				curEffect = op;
				break;
			case OP_TYPE_FRAME:
				curFrame = op;
				break;
			default:
				break;
			}
			updateSelectedOp(false);
			updateOperations();
		}
	}

	@Override
	public void onOverlayMove(final Overlay overlay) {
		moveHandlers(overlay);
	}

	@Override
	public void onOverlayRemoved(Overlay overlay) {
		if (inputPaths != null) {
			inputPaths.remove(overlay.getPath());
		}
	}

	@Override
	public void onOverlaySelect(final Overlay overlay) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				enableHandle = false;

				SubEditorHelper newHelper = findNewPartHelper(overlay);

				if (enableHandle) {
					moveHandlers(overlay);
				} else {
					rotateHandler.setX(-3000);
					removeHandler.setX(-3000);
				}

				Logger.debug(TAG, "curHelper:" + curPartHelper + " newHelper:" + newHelper);
				if (newHelper != null) {
					if (curPartHelper != newHelper || curPartHelper instanceof CameraEditorMenuHelper) {
						newHelper.dismissMenu();
						curOpType = OP_TYPE_EMPTY;

						if (curPartHelper != null && curPartHelper != newHelper) {
							curPartHelper.dismissAndReset();
						}
						curPartHelper = newHelper;

						curPartHelper.setSelectedOverlay(overlay);
					} else {
						if (curPartHelper instanceof TextPartHelper || curPartHelper instanceof StickerPartHelper || curPartHelper instanceof ColorOpacityMenuHelper) {
							curPartHelper.setOverlay(overlay);
						} else {
							newHelper.dismissMenu();
							curOpType = OP_TYPE_EMPTY;
						}
					}
				} else {
					if (curPartHelper != null) {
						curPartHelper.dismissAndReset();
						curPartHelper = null;
						curOpType = OP_TYPE_EMPTY;
						showMenu();
					} else {
						curOpType = OP_TYPE_EMPTY;
						dismissViewModal();
					}
				}
			}
		});

	}

	/**
	 * Clearing isEffectRestored makes effects be restored on the next surface creation. The
	 * preview is removed and the menus and toolbar are hidden; onResume and initUIDelayed undo
	 * this.
	 */
	public void onPause() {
		isEffectRestored = false;
		onBackPressed();
		rootRl.removeView(previewRl);
		menusLl.setAlpha(0.0f);
		toolbar.setAlpha(0.0f);
		enableDisableViewGroup(toolbar, false);
		if (mSurfaceView != null) {
			mSurfaceView.onPause();
		}
	}

	@Override
	public void onProgressChanged(float alpha) {
		mSurfaceView.setSplitV(alpha);
		mSurfaceView.requestRender();
	}

	/**
	 * Re-adds the preview at child index 2 with alpha 0; initUIDelayed later makes it visible.
	 */
	public void onResume() {
		if (mSurfaceView != null) {
			mSurfaceView.onResume();
		}

		if (rootRl.indexOfChild(previewRl) == -1) {
			previewRl.setAlpha(0.0f);
			rootRl.addView(previewRl, 2);
		}
	}

	@Override
	public void onSurfaceCreated() {
		((BasePartHelper) partEditorHelper).initEffectContext();
		super.onSurfaceCreated();
	}

	@Override
	public void onSurfaceCreatedEnds() {
		if (!isEffectRestored) {
			((BasePartHelper) partEditorHelper).restoreEffects();
			isEffectRestored = true;
		}
		super.onSurfaceCreatedEnds();
	}

	@Override
	public void onViewReady() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSurfaceView.setWhRatio(whRatio);
				ShapeLoader.layoutSurface(activity, mSurfaceView, whRatio);

				int surfaceWidth = mSurfaceView.getLayoutParams().width;
				int screenWidth = CorePhotoApplication.getScreenWidth(activity);
				handlerMarginLeft = (screenWidth - surfaceWidth) / 2;

				((OverlayGLSurfaceView) mSurfaceView).setEnableOverlayRotate(1.0f == whRatio);
				mSurfaceView.requestRender();
			}
		});
	}

	/**
	 * Request code 1003; maxNum limits how many photos the picker returns.
	 */
	protected void pickMultiplePhotos(int maxNum) {
		try {
			Class cls = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
			Intent it = new Intent(activity, cls);
			it.setAction("ACTION_MULTIPLE_PICK");
			it.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxNum);
			activity.startActivityForResult(it, 1003);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	protected void pickPhoto(int requestCode) {
		try {
			Class cls = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
			Intent it = new Intent(activity, cls);
			it.setAction("ACTION_PICK");
			activity.startActivityForResult(it, requestCode);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	protected void resetEdit() {
	}

	/**
	 * Shows the busy layer and requests a capture; the bitmap comes back through onImageReady,
	 * which reads goingToFinish.
	 */
	public void saveEdit(boolean goToFinish) {
		showBusyLayer();
		goingToFinish = goToFinish;
		mSurfaceView.requestCapture();
	}

	/**
	 * -1 is the same value indexOf gives for no match, so no menu entry is marked as current.
	 */
	protected void showMenu() {
		curOpIndex = -1;
		curOps = menus;
		setUIListener(this);

		showBackBtn = false;
		menuBgColorId = R.color.default_main_editor_actionbar;
		menuBgTopDrawableId = R.drawable.toolbar_top_main_editor;
		menuBgBottomDrawableId = R.drawable.toolbar_bottom_main_editor;

		showMenuList();
	}

	/**
	 * Sets the handles' target overlay without moving the handles.
	 */
	public void showMenu(Overlay overlay) {
		this.selectedOverlay = overlay;
		showMenu();
	}

	public void trackballClicked() {
		((OverlayGLSurfaceView) mSurfaceView).cycleBlendMode();
	}

	/**
	 * Reads the file goCrop asked the crop activity to write; if the file is absent, nothing
	 * changes. When it exists, all overlays are cleared.
	 */
	public void updateCropPhoto() {
		final File f = new File(activity.getCacheDir(), ".crop.jpg");
		if (f.exists()) {
			inputPaths.set(0, f.getAbsolutePath());
			((OverlayGLSurfaceView) mSurfaceView).clearOverlays();
			((OverlayGLSurfaceView) mSurfaceView).addBaseOverlay(f.getAbsolutePath());
		}
	}

	/**
	 * Same as updateCropPhoto, for the .tilt.jpg file requested by goTilt.
	 */
	public void updateTiltPhoto() {
		final File f = new File(activity.getCacheDir(), ".tilt.jpg");
		if (f.exists()) {
			inputPaths.set(0, f.getAbsolutePath());
			((OverlayGLSurfaceView) mSurfaceView).clearOverlays();
			((OverlayGLSurfaceView) mSurfaceView).addBaseOverlay(f.getAbsolutePath());
		}
	}
}
