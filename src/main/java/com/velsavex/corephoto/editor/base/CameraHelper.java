/*
 * Drives the camera screen and decides where each picture goes. By default it writes to a
 * timestamped file in the app root folder. For an image-capture intent it uses the caller's
 * content Uri, or the caller's file path when that path lies outside the app data directory.
 * onImageReady rotates the bitmap and writes it out. It then either returns a result and finishes,
 * or optionally opens the gallery and prepares a fresh file name. Button clicks open the effect or
 * frame grid, and onOperationClick records the chosen effect or frame.
 */
package com.velsavex.corephoto.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.render.editor.CameraGLView;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.Preferences;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CameraHelper extends CameraUIHelper {

	protected static final String TAG = "CameraBaseHelper";

	/**
	 * When true, one capture sets a result and finishes the activity.
	 */
	protected boolean doneToFinish;

	/** The content Uri an image-capture request asks the picture for; null for a file target. */
	private Uri outputUri;

	public CameraHelper(BaseCameraActivity cameraActivity) {
		super(cameraActivity);
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new CameraGLView(activity, this);
	}

	@Override
	protected void initHelper() {
		super.initHelper();
		outputPath = new File(AppUtils.peekInstance().getRootFolder(), AppUtils.createTimestamp() + ".jpg").getAbsolutePath();
		if (activity.getIntent() != null) {
			Bundle data = activity.getIntent().getExtras();
			if (data != null) {
				// A missing key reads as false.
				doneToFinish = data.getBoolean("INTENT_DONE_TO_FINISH");
			}
		}
		Intent intent = activity.getIntent();
		if (intent != null && intent.getAction() != null && intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
			Parcelable outParcel = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

			// Capture requests always finish after one picture, whatever the extra says.
			doneToFinish = true;
			// Without a Uri output, the r1 button is hidden if the layout has it.
			if (outParcel == null || !(outParcel instanceof Uri)) {
				if (null != activity.findViewById(R.id.camera_r1_btn)) {
					activity.findViewById(R.id.camera_r1_btn).setVisibility(View.INVISIBLE);
				}
			} else if (ContentResolver.SCHEME_CONTENT.equals(((Uri) outParcel).getScheme())) {
				// A content Uri names no file path: the picture is written through the resolver.
				outputUri = (Uri) outParcel;
			} else {
				String requestedPath = ((Uri) outParcel).getPath();
				// A null path, or one inside the app data directory, keeps the default timestamped
				// path.
				if (requestedPath != null && !isInsideAppDataDir(requestedPath)) {
					outputPath = requestedPath;
				}
			}
		}
	}

	private boolean isInsideAppDataDir(String path) {
		try {
			// Canonical paths resolve "..", so a path like data/../data/x is compared in its
			// resolved form.
			String base = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The separator stops a sibling such as base + "2" from counting as inside.
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved counts as inside, so it is not used as the output.
			return true;
		}
	}

	@Override
	public void onActivityPause() {
		hideCameraLayer();
		// The camera layer is hidden before the surface pauses, and again on resume until the
		// surface is recreated.
		mSurfaceView.onPause();
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		randomOpsSet = SettingsActivity.getRandomOpsValueSet(1, activity);
		hideCameraLayer();
		mSurfaceView.onResume();
	}

	@Override
	public void onBtnClick(int viewId) {
		if (viewId == R.id.camera_switch_btn) {
			switchCamera();
		} else if (viewId == R.id.camera_capture_ib) {
			startTakePicture();
		} else if (viewId == R.id.camera_random_btn) {
			// Clears the current operation type before randomizing.
			curOpType = OP_TYPE_EMPTY;
			randomOperations();
		} else if (viewId == R.id.camera_effect_btn) {
			dismissViewModal(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animator) {
					curOps = effects;
					// indexOf gives -1 when the current effect is not in the list.
					curOpIndex = effects.indexOf(curEffect);
					showOperationGrid(OP_TYPE_EFFECT);
				}
			});
		} else if (viewId == R.id.camera_frame_btn) {// frame
			dismissViewModal(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animator) {
					curOps = frames;
					curOpIndex = frames.indexOf(curFrame);
					showOperationGrid(OP_TYPE_FRAME);
				}
			});
		} else if (viewId == R.id.camera_quit) {
			activity.onBackPressed();
		} else {
			super.onBtnClick(viewId);
		}
	}

	@Override
	public void onImageReady(Bitmap data) {
		if (data != null) {
			try {
				data = AppUtils.rotateToNearestRightAngle(data, activity.getOrientation());
				// A content Uri is written as JPEG at quality 100 and the bitmap is recycled here;
				// file paths go through saveBitmap.
				if (outputUri != null) {
					OutputStream stream = activity.getContentResolver().openOutputStream(outputUri);
					data.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.close();
					data.recycle();
				} else {
					AppUtils.peekInstance().saveBitmap(data, outputPath);
				}
				if (doneToFinish) {
					Intent intent = new Intent();
					intent.putExtra("INTENT_OUT_PATH", outputPath);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} else {
					boolean isShowDetail = Preferences.getInstance().getBoolean("PREF_SHOW_AFTER_CAPTURE", true);
					if (isShowDetail) {
						goGallery();
					}
					// A fresh name so the next capture does not overwrite this one.
					outputPath = new File(AppUtils.peekInstance().getRootFolder(), AppUtils.createTimestamp() + ".jpg").getAbsolutePath();
				}
			} catch (IOException e) {
				e.printStackTrace();
				showSaveError();
			}
		}
		// The base class is always called, with null, even when no bitmap arrived.
		super.onImageReady(null);
	}

	@Override
	public void onOperationClick(int index) {
		// An out-of-range index skips recording but still reaches the base class.
		if (index < curOps.size()) {
			Operation op = curOps.get(index);
			// Other operation types leave curEffect and curFrame unchanged.
			switch (curOpType) {
			case OP_TYPE_EFFECT:
				curEffect = op;
				break;
			case OP_TYPE_FRAME:
				curFrame = op;
				break;
			}
		}
		super.onOperationClick(index);
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// Camera parameters are updated before the flash modes and camera UI are rebuilt on the UI
		// thread.
		updateCameraParams();

		activity.runOnUiThread(new Runnable() {
			public void run() {
				populateFlashModes();
				// a switched camera has its own zoom range and flash
				initCameraUI();
				showCameraLayer();
			}
		});

	}

}
