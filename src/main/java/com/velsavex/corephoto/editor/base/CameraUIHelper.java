/*
 * Drives the camera screen on top of BaseEditor: a live preview with tap-to-focus, zoom, flash
 * mode, self-timer and resolution pickers, and a toolbar and menu bar that slide out and back. The
 * constructor attaches the preview surface and its touch listener, and initHelper then builds the
 * camera toolbar and sets up the controls for the open camera on the UI thread. Toolbar buttons go
 * through onBtnClick, which closes any open panel and opens the chosen option list from the close
 * listener; onOperationClick then stores the pick and applies it. Flash and timer picks are kept
 * as list positions under PREF_FLASH_MODE_ID and PREF_TIMER_ID, which startTakePicture,
 * updateCameraButtons and updateCameraParams read back. startTakePicture either captures at once
 * or runs a countdown that ticks once a second.
 */
package com.velsavex.corephoto.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.CameraGLView;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.render.operation.effect.EffectOperation;
import com.velsavex.corephoto.render.operation.option.FlashOptionItem;
import com.velsavex.corephoto.render.operation.option.OptionItem;
import com.velsavex.corephoto.filter.resolution.ResolutionSource;
import com.velsavex.corephoto.util.BuildChecks;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.corephoto.util.ShapeLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Camera-mode editor: it reuses the BaseEditor panels and adds camera controls on top of them.
 */
public class CameraUIHelper extends BaseEditor {

    protected static final String TAG = "CameraUIHelper";

    protected BaseCameraActivity activity;
    private ImageView mFocusImage;
    protected TextView timerTv;

    private View subMenuLl;

    /**
     * The only message code mHandler acts on; it hides the focus indicator.
     */
    private static final int HANDLE_HIDE_RECORD_FOCUS = 1;

    /**
     * Size of the square focus indicator in pixels, set in initHelper as 64 dp converted for the
     * screen density.
     */
    private int mFocusWidth;
    /**
     * Screen width in pixels. checkCameraFocus uses it as the limit on both axes when it places
     * the indicator.
     */
    private int mWindowWidth;
    private Animation mFocusAnimation;

    /**
     * Option lists for the timer and flash pickers. The indices saved in Preferences point into
     * these lists, so a saved index only has meaning against the list in its current order.
     */
    private List<Operation> timers, flashModes;
    private SeekBar zoomSb;
    /**
     * Seconds left in a self-timer countdown; runAtFixedRate lowers it by one on each tick.
     */
    protected int countDown;
    /**
     * A new Timer is created for each countdown, and the old one is cancelled first.
     */
    protected Timer countDownTimer;
    /**
     * curOpType values for the two camera option lists; onBtnClick and onOperationClick compare
     * against them.
     */
    protected static final int OP_TYPE_FLASH_MODE = 21, OP_TYPE_SELF_TIMER = 22;

    /**
     * Shows the busy layer and then asks the surface view for a capture; in this class only
     * takePicture calls it.
     */
    protected void capturePicture() {
        showBusyLayer();
        mSurfaceView.requestCapture();
    }

    @Override
    public boolean dismissViewModal(AnimatorListenerAdapter listener) {
        boolean dismissed = super.dismissViewModal(listener);
        if (dismissed) {
            if (subMenuLl.getVisibility() == View.VISIBLE) {
                subMenuLl.setVisibility(View.GONE);
                menusLl.setVisibility(View.VISIBLE);
            }
            curOpType = OP_TYPE_EMPTY;
        }
        return dismissed;
    }

    /**
     * Maps a flash mode string to the icon for the toolbar button. A null mode shows the off icon,
     * and an unknown mode returns 0.
     */
    private int getFlashModeBgId(String fm) {
        int resId = 0;
        if (fm == null) {
            resId = R.drawable.btn_flash_off;
        } else if (fm.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
            resId = R.drawable.btn_flash_auto;
        } else if (fm.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            resId = R.drawable.btn_flash_off;
        } else if (fm.equals(Camera.Parameters.FLASH_MODE_ON)) {
            resId = R.drawable.btn_flash_on;
        } else if (fm.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            resId = R.drawable.btn_flash_torch;
        }
        return resId;
    }

    /**
     * Maps a flash mode to the icon used in the option list. Null counts as off; an unknown mode
     * is logged and returns 0.
     */
    private int getFlashModeDrawableId(String fm) {
        int resId = 0;
        if (fm == null) {
            resId = R.drawable.flash_off_d;
        } else if (fm.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
            resId = R.drawable.flash_auto_d;
        } else if (fm.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            resId = R.drawable.flash_off_d;
        } else if (fm.equals(Camera.Parameters.FLASH_MODE_ON)) {
            resId = R.drawable.flash_on_d;
        } else if (fm.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            resId = R.drawable.flash_torch_d;
        } else {
            Log.e(TAG, "flash mode:"+fm);
        }
        return resId;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLE_HIDE_RECORD_FOCUS:
                    mFocusImage.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * The order matters: the views are looked up before use, and the surface view must exist
     * before its touch listener is set. The menu colours are assigned before the stroke of
     * operationViewBg is set from menuBgColorId.
     */
    public CameraUIHelper(final BaseCameraActivity activity) {
        super(activity);
        this.activity = activity;

        resos = ShapeLoader.loadResos();

        mFocusImage = (ImageView) activity.findViewById(R.id.camera_focus);
        subMenuLl = activity.findViewById(R.id.sub_menu_ll);

        // On the first layout the listener removes itself and sets the preview height to its
        // width, so the preview becomes square once (width 1080 gives height 1080). Before API 16
        // the removal method had the older name used in the else branch.
        previewRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    previewRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    previewRl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                ViewGroup.LayoutParams layoutParams = previewRl.getLayoutParams();
                layoutParams.height = previewRl.getWidth();
                previewRl.setLayoutParams(layoutParams);
            }
        });

        createSurfaceView();
        addSurfaceView();
        mSurfaceView.setOnTouchListener(mOnSurfaceViewTouchListener);

        menuBgColorId = R.color.default_camera_preview_actionbar;
        menuBgTopDrawableId = R.drawable.toolbar_top_camera;
        menuBgBottomDrawableId = R.drawable.toolbar_bottom_camera;
        
        operationViewBg.setStroke(borderWidth, activity.getResources().getColor(menuBgColorId));

    }

    /**
     * Builds a rectangle from the touch contact, converts it to camera area coordinates and starts
     * a focus run on it. Only when that run starts does it show the focus indicator there and arm
     * the timed hide. It returns whether focus started.
     */
    private boolean checkCameraFocus(MotionEvent event) {
        Logger.debug(TAG, "checkCameraFocus()");

        // Hides any indicator left from an earlier tap before the new one is placed.
        mFocusImage.setVisibility(View.GONE);

        float x = event.getX();
        float y = event.getY();
        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();

        Logger.debug(TAG, "x:" + x + " y:" + y + " touchMajor:" + touchMajor + " touchMinor:" + touchMinor);

        // The rectangle is centred on the touch point and sized by the contact ellipse. For
        // example, x 100 with touchMajor 40 gives left 80 and right 120.
        Rect touchRect = new Rect((int) (x - touchMajor / 2), (int) (y - touchMinor / 2),
                (int) (x + touchMajor / 2), (int) (y + touchMinor / 2));

        // Near the left edge of the screen, a negative edge is pulled back to 0.
        if (touchRect.left < 0) {
            touchRect.left = 0;
        }
        if (touchRect.right < 0) {
            touchRect.right = 0;
        }

        Logger.debug(TAG, "touchRect:" + touchRect);

        if (touchRect.left >= touchRect.right || touchRect.top >= touchRect.bottom) {
            Logger.debug(TAG, "return.");
        }

        List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
        // Camera areas run from -1000 to 1000 across the preview, whatever its size in pixels.
        int w = mSurfaceView.getWidth(), h = mSurfaceView.getHeight();
        // Each pixel edge is scaled to the range -1000..1000. For example, with a width of 1080,
        // left 540 becomes 540*2000/1080-1000 = 0, and right 1080 becomes 1000.
        Rect area = new Rect(touchRect.left * 2000 / w - 1000, touchRect.top * 2000 / h - 1000,
                touchRect.right * 2000 / w - 1000, touchRect.bottom * 2000 / h - 1000);
        // Clips the area to the valid camera range. The weight of 1000 is the highest weight
        // Camera.Area accepts.
        area.intersect(-1000, -1000, 1000, 1000);
        focusAreas.add(new Camera.Area(area, 1000));
        // If no focus run starts (no camera, pre-ICS, or an exception), the indicator stays hidden.
        if (!manualFocus(new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                mFocusImage.setVisibility(View.GONE);
            }

        }, focusAreas)) {
            mFocusImage.setVisibility(View.GONE);
            return false;
        }


        // The cast requires the focus image to sit in a RelativeLayout, so that margins can
        // position it.
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();

        // The indicator is centred on the top-left corner of the touch rectangle. For example,
        // with left 80 and a size of 192 px (64 dp at density 3), x is -16, which the next check
        // clamps to 0.
        x = touchRect.left - mFocusWidth / 2;
        y = touchRect.top - mFocusWidth / 2;

        // x is held within 0..mWindowWidth-mFocusWidth. y is only capped at the far edge by the
        // same width, so with a width of 1080 and a size of 192 it stops at 888.
        if (x < 0) {
            x = 0;
        } else if (x + mFocusWidth > mWindowWidth) {
            x = mWindowWidth - mFocusWidth;
        }

        if (y + mFocusWidth > mWindowWidth) {
            y = mWindowWidth - mFocusWidth;
        }
        params.leftMargin = (int) x;
        params.topMargin = (int) y;
        mFocusImage.setLayoutParams(params);
        mFocusImage.setVisibility(View.VISIBLE);

        // The animation is loaded on the first tap and reused on later taps.
        if (mFocusAnimation == null) {
            mFocusAnimation = AnimationUtils.loadAnimation(activity, R.anim.record_focus);
        }
        mFocusImage.startAnimation(mFocusAnimation);
        // Hides the indicator after 3.5 s even if onAutoFocus never fires. An earlier tap's hide
        // message is removed first, so it cannot hide this tap's indicator early.
        mHandler.removeMessages(HANDLE_HIDE_RECORD_FOCUS);
        mHandler.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 3500);

        return true;
    }

    // Starts an auto focus on the given areas; returns false when no focus run was started.
    private boolean manualFocus(Camera.AutoFocusCallback callback, List<Camera.Area> focusAreas) {
        Logger.debug(TAG, "manualFocus()");
        Camera camera = ((CameraGLView)mSurfaceView).getCamera();
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                // The areas are applied only when areas are given and the device runs Android 4.0
                // or later. Any running focus is cancelled first, and each area list is set only
                // if the device supports at least one area of that kind. Metering uses the same
                // areas so that exposure follows the tap.
                if (focusAreas != null && BuildChecks.hasICS()) {
                    Logger.debug(TAG, "hasICS()");
                    camera.cancelAutoFocus();
                    if (parameters.getMaxNumFocusAreas() > 0) {
                        Logger.debug(TAG, "setFocusAreas()");
                        parameters.setFocusAreas(focusAreas);
                    }
                    if (parameters.getMaxNumMeteringAreas() > 0) {
                        Logger.debug(TAG, "setMeteringAreas()");
                        parameters.setMeteringAreas(focusAreas);
                    }
                    camera.setParameters(parameters);
                    // The callback runs when this focus run finishes. checkCameraFocus uses it to
                    // hide the indicator.
                    camera.autoFocus(callback);
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, "autoFocus", e);
            }
        }
        return false;
    }

    /**
     * Rebuilds flashModes from the modes the open camera supports, clearing it first so that
     * repeated calls do not add duplicates. The list stays empty when there is no camera or no
     * flash. It must run after initHelper has created the list.
     */
    protected void populateFlashModes() {
        flashModes.clear();

        Camera camera = ((CameraGLView)mSurfaceView).getCamera();
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                List<String> list = parameters.getSupportedFlashModes();
                if (list != null) {
                    for (String fm : list) {
                        flashModes.add(new FlashOptionItem(getFlashModeDrawableId(fm), fm, activity.getResources()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Sets the zoom bar, flash button and switch button up for the camera now open. */
    protected void initCameraUI() {
        // Does nothing when no camera is open. Otherwise it wires the zoom bar and shows or hides
        // the flash and switch buttons.
        final Camera camera = ((CameraGLView)mSurfaceView).getCamera();
        if (camera != null) {
            zoomSb = (SeekBar) activity.findViewById(R.id.camera_zoom_vsb);
            // The listener asks the view for the open camera, which switchCamera replaces.
            zoomSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                    try {
                        // Each change writes the progress as the zoom index. Failures, for example
                        // when no camera is open, are caught and printed.
                        Camera open = ((CameraGLView) mSurfaceView).getCamera();
                        Camera.Parameters parameters = open.getParameters();
                        parameters.setZoom(progress);
                        open.setParameters(parameters);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                Camera.Parameters parameters = camera.getParameters();
                // The flash button is shown only when the camera reports its supported flash
                // modes.
                if (parameters.getSupportedFlashModes() == null) {
                    toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
                } else {
                    toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.VISIBLE);
                }
                // With fewer than two cameras the switch button is hidden. Nothing in this class
                // shows it again.
                final int numberOfCameras = Camera.getNumberOfCameras();
                if (numberOfCameras < 2) {
                    toolbarView.findViewById(R.id.camera_switch_btn).setVisibility(View.GONE);
                }
                // The bar range 0..getMaxZoom matches the camera's zoom indices, so progress
                // passes through unchanged.
                zoomSb.setMax(parameters.getMaxZoom());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        for (int i = 1; i < effects.size(); i++) {
            ((EffectOperation) effects.get(i)).setCameraMode(true);
        }

        timerTv = (TextView) activity.findViewById(R.id.camera_timer);

        // mFocusWidth converts 64 dp to pixels; at density 3.0 this gives 192.
        mWindowWidth = CorePhotoApplication.getScreenWidth(activity);
        mFocusWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, activity.getResources()
                .getDisplayMetrics());
        timers = ShapeLoader.getTimers(activity.getResources());

        flashModes = new ArrayList<Operation>();

        curEffect = effects.get(0);
        setUIListener(this);

        // The view setup is posted to the UI thread. An OutOfMemoryError while loading the focus
        // image is caught, so the toolbar and camera controls still get set up.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mFocusImage.setImageResource(R.drawable.video_focus);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                initToolbar();
                initCameraUI();
            }
        });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setVisibility(View.GONE);

        toolbarView = activity.getLayoutInflater().inflate(R.layout.include_camera_toolbar,
                new LinearLayout(activity), false);
        toolbar.addView(toolbarView);
        toolbarView.findViewById(R.id.camera_settings_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        if (dismissViewModal()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBtnClick(int btnId) {
        if (btnId == R.id.flash_mode_btn) {
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        // The flash list opens with the saved flash index selected. Any failure
                        // here is caught, so the list is not shown.
                        curOpIndex = Preferences.getInstance().getInt("PREF_FLASH_MODE_ID", 0);
                        curOps = flashModes;
                        showOperationUpperList(OP_TYPE_FLASH_MODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            if (curOpType == OP_TYPE_FLASH_MODE) {
                dismissViewModal();
            } else {
                dismissViewModal(listener);
            }
        } else if (btnId == R.id.camera_resolution_btn) {
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = resos;
                    // indexOf returns -1 when curReso is not one of resos, so no row is marked.
                    curOpIndex = curOps.indexOf(curReso);
                    // Type 3 is the resolution list. onOperationClick uses the same type.
                    showOperationUpperList(OP_TYPE_RESOLUTION);
                }
            };
            if (curOpType == OP_TYPE_RESOLUTION) {
                dismissViewModal();
            } else {
                dismissViewModal(listener);
            }
        } else if (btnId == R.id.self_timer_btn) {
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    curOpIndex = Preferences.getInstance().getInt("PREF_TIMER_ID", 0);
                    curOps = timers;
                    showOperationUpperList(OP_TYPE_SELF_TIMER);
                }
            };
            if (curOpType == OP_TYPE_SELF_TIMER) {
                dismissViewModal();
            } else {
                dismissViewModal(listener);
            }
        } else if (btnId == R.id.back_ib) {
            dismissViewModal();
            subMenuLl.setVisibility(View.GONE);
            menusLl.setVisibility(View.VISIBLE);
        } else {
            super.onBtnClick(btnId);
        }
    }

    @Override
    public void onOperationClick(int pos) {
        switch (curOpType) {
            case OP_TYPE_RESOLUTION: {
                curReso = resos.get(pos);
                whRatio = ((ResolutionSource) resos.get(pos)).getScale();
                ShapeLoader.layoutSurface(activity, mSurfaceView, whRatio);
                curOpType = OP_TYPE_EMPTY;
                dismissViewModal();
                break;
            }
            case OP_TYPE_FLASH_MODE: {
                Preferences.getInstance().putInt("PREF_FLASH_MODE_ID", pos);
                updateCameraParams();
                updateCameraButtons();
                curOpType = OP_TYPE_EMPTY;
                dismissViewModal();
                break;
            }
            case OP_TYPE_SELF_TIMER: {
                Preferences.getInstance().putInt("PREF_TIMER_ID", pos);
                updateCameraButtons();
                curOpType = OP_TYPE_EMPTY;
                dismissViewModal();
                break;
            }
            default: {
                curOpIndex = pos;
                updateSelectedOp(false);
                updateOperations();
                break;
            }
        }
    }

    /**
     * Runs on each Timer tick and posts its work to the UI thread. With countDown 3, the ticks at
     * 0, 1 and 2 s show 3, 2 and 1. The tick at 3 s finds 0, stops the timer, hides the text and
     * takes the picture.
     */
    protected void runAtFixedRate() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (countDown > 0) {
                    timerTv.setText(countDown + "");
                    countDown--;
                    // Each number fades out over 900 ms, which fits inside the 1000 ms tick
                    // period.
                    timerTv.setAlpha(1);
                    timerTv.animate().setDuration(900).alpha(0);
                } else {
                    countDownTimer.cancel();
                    timerTv.setVisibility(View.INVISIBLE);
                    takePicture();
                }
            }
        });
    }

    /**
     * Shared by hideCameraLayer and showCameraLayer, so either one can cancel a slide the other
     * started.
     */
    private ValueAnimator anim;

    /**
     * Only works when the toolbar is visible. Over 300 ms it slides the toolbar up by its height
     * and the menu bar down by its height, then makes both invisible. At value 0.5 with h 120, the
     * toolbar sits at -60.
     */
    protected void hideCameraLayer() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissViewModal();
                    if (anim != null && anim.isRunning()) {
                        anim.cancel();
                        anim = null;
                    }

                    final int h = toolbar.getHeight();
                    final int menuH = menusLl.getHeight();

                    anim = ValueAnimator.ofFloat(0, 1);
                    anim.setDuration(300);
                    anim.setInterpolator(new AccelerateInterpolator());
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) animation.getAnimatedValue();
                            toolbar.setTranslationY(-h * value);
                            menusLl.setTranslationY(value * menuH);
                        }
                    });

                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            toolbar.setVisibility(View.INVISIBLE);
                            menusLl.setVisibility(View.INVISIBLE);
                            anim = null;
                        }
                    });

                    anim.start();
                }
            });
        }
    }

    /**
     * Shows the countdown text on the UI thread, cancels any earlier countdown so two never run
     * together, and schedules ticks every 1000 ms. The first tick runs with no delay.
     */
    protected void showTimer() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timerTv.setVisibility(View.VISIBLE);
            }
        });
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new Timer();
        countDownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runAtFixedRate();
            }
        }, 0, 1000);
    }

    /**
     * Refreshes the button icons and places both bars at their hidden offsets before making them
     * visible. It then animates from 1 to 0 so they slide back into place.
     */
    protected void showCameraLayer() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCameraButtons();
                if (anim != null && anim.isRunning()) {
                    anim.cancel();
                    anim = null;
                }

                final int h = toolbar.getHeight();
                final int menuH = menusLl.getHeight();

                toolbar.setTranslationY(-h);
                menusLl.setTranslationY(menuH);

                toolbar.setVisibility(View.VISIBLE);
                menusLl.setVisibility(View.VISIBLE);

                anim = ValueAnimator.ofFloat(1, 0);
                anim.setDuration(300);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        toolbar.setTranslationY(-h * value);
                        menusLl.setTranslationY(value * menuH);
                    }
                });

                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        anim = null;
                    }
                });

                anim.start();
            }
        });
    }

    /**
     * Closes any panel, then reads the saved timer option. Its integer value is the delay in
     * seconds, and 0 captures at once.
     */
    public void startTakePicture() {
        dismissViewModal();
        final int timerId = Preferences.getInstance().getInt("PREF_TIMER_ID", 0);
        countDown = ((OptionItem) timers.get(timerId)).getIntValue();

        if (countDown > 0) {
            showTimer();
        } else {
            takePicture();
        }
    }

    protected void takePicture() {
        capturePicture();
    }

    /**
     * Sets the flash icon from the saved index only when that index lies inside flashModes; with
     * an empty list the icon stays as it was. Timer values 3, 6 and 10 have their own icons. Any
     * other positive value leaves the icon unchanged, and 0 shows the off icon.
     */
    public void updateCameraButtons() {
        final Camera camera = ((CameraGLView)mSurfaceView).getCamera();
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFlashModes() == null) {
                    toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
                } else {
                    toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.VISIBLE);
                    ImageButton flashModeBtn = (ImageButton) toolbarView.findViewById(R.id.flash_mode_btn);
                    int flashModeId = Preferences.getInstance().getInt("PREF_FLASH_MODE_ID", 0);
                    if (flashModeId < flashModes.size()) {
                        flashModeBtn.setImageResource(getFlashModeBgId(((OptionItem) flashModes.get(flashModeId)).getStringValue()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ImageButton tbtn = (ImageButton) toolbarView.findViewById(R.id.self_timer_btn);
        int timerId = Preferences.getInstance().getInt("PREF_TIMER_ID", 0);
        int timer = ((OptionItem) timers.get(timerId)).getIntValue();
        if (timer > 0) {
            if (timer == 3) {
                tbtn.setImageResource(R.drawable.btn_timer_on3);
            } else if (timer == 6) {
                tbtn.setImageResource(R.drawable.btn_timer_on6);
            } else if (timer == 10) {
                tbtn.setImageResource(R.drawable.btn_timer_on10);
            }
        } else {
            tbtn.setImageResource(R.drawable.btn_timer_off);
        }
    }

    /**
     * Applies the saved flash mode to the open camera. It needs a non-empty flashModes, an index
     * within it, a supported-modes list from the camera and a non-null mode string.
     */
    protected void updateCameraParams() {
        final Camera camera = ((CameraGLView)mSurfaceView).getCamera();
        if (camera != null && flashModes.size() > 0) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                int flashModeId = Preferences.getInstance().getInt("PREF_FLASH_MODE_ID", 0);
                if (flashModeId < flashModes.size()) {
                    String fm = ((OptionItem) flashModes.get(flashModeId)).getStringValue();
                    if (parameters.getSupportedFlashModes() != null && fm != null) {
                        parameters.setFlashMode(fm);
                        camera.setParameters(parameters);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void showOperationGrid(int opType) {
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);
        super.showOperationGrid(opType);
    }

    @Override
    protected void showOperationList(int opType) {
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);
        super.showOperationList(opType);
    }

    @Override
    protected void showOperationSb(int opType, int labelResId, float progress) {
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);
        super.showOperationSb(opType, labelResId, progress);
    }

    @Override
    protected void showColorPickView(int opType, int color) {
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);
        super.showColorPickView(opType, color);
    }

    /**
     * When a panel is open, a touch only closes it and returns false. Otherwise ACTION_DOWN starts
     * tap-to-focus, and returning true keeps the rest of the gesture on this view.
     */
    private View.OnTouchListener mOnSurfaceViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            boolean result;
            if (dismissViewModal()) {
                result = false;
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (checkCameraFocus(event)) {
                        }
                        break;
                    }
                }
                result = true;
            }

            return result;
        }
    };

    /**
     * Hides the controls and makes sure Preferences exists. It then flips the camera id between 0
     * and 1 while the surface is paused, so the new id is already saved when onResume runs. For
     * example, id 0 becomes 1.
     */
    protected void switchCamera() {
        hideCameraLayer();
        //power off the current camera
        if (Preferences.getInstance() == null) {
            Preferences.obtainInstance(activity);
        }
        if (mSurfaceView != null) {
            mSurfaceView.onPause();
            int id = Preferences.getInstance().getCameraId() == 0 ? 1 : 0;
            Preferences.getInstance().setCameraId(id);
            mSurfaceView.onResume();
        }
        if (zoomSb != null) {
            // Zoom is reset for the new camera. This fires onProgressChanged, which writes zoom 0
            // to the camera now open.
            zoomSb.setProgress(0);
        }
        dismissViewModal();

    }

}
