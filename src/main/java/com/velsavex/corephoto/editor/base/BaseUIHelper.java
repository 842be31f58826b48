/*
 * Builds, shows and animates the editor's operation panels: slider panels, horizontal strips of
 * operations, an operation grid, a color palette, a text banner and the bottom menu bar. Each show
 * method toggles on curOpType, so asking for the type already open dismisses the panel, and any
 * other type inflates a new panel and slides it in. slideShow records that panel in curTempView
 * and fromY, so dismissViewModal can slide it back to the same offset and remove it. User input
 * leaves through the UIListener: slider values as 0 to 1 fractions, item clicks as the item's
 * index. curOps and curOpIndex are shared state that list building, the grid adapter and
 * updateSelectedOp all read.
 */
package com.velsavex.corephoto.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.activity.BaseEditorAndCameraActivity;
import com.velsavex.corephoto.editor.base.provider.OperationRangeProvider;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.BitmapScaler;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

/**
 * <pre>
 * Used as an helper to make changes to editor's UI
 * 
 * <b>Run On Main Thread:</b>
 * {@link #showBusyLayer()}
 * {@link #hideBusyLayer()}
 * {@link #showOperationUpperList(int)}
 * {@link #showText(String)}
 * {@link #showOperationList(int)}
 * {@link #showOperationSb(int, int, float)}
 * {@link #showOperationGrid(int)}
 * {@link #showColorPickView(int, int)}
 * {@link #dismissViewModal()}
 * </pre>
 */
@SuppressLint("InflateParams")
public class BaseUIHelper {

	protected static final String TAG = "BaseUIHelper";

	/**
	 * Supplies the views, inflater and resources, and receives back presses from the back button.
	 */
	protected BaseEditorAndCameraActivity activity;

	// root edit view relative layout
	ViewGroup rootRl;

	// toolbar linear layout
	protected Toolbar toolbar;
	// editor/camera toolbar content inflated into toolbar by initToolbar()
	protected View toolbarView;
	// preview relative layout
	ViewGroup previewRl;
	// menu linear layout
	ViewGroup menusLl;

	// operations linear layout
	private ViewGroup operationsLl;
	// operations upper linear layout
	private ViewGroup operationsUpperLl;

	/**
	 * Built once by the constructor and reused; showMenuList puts it back into menusLl whenever
	 * showBackBtn is true.
	 */
	private ImageButton backButton;
	/**
	 * Starts false; createOperationListView reads it to size columns, and showMenuList reads it to
	 * decide whether the back button is added.
	 */
	boolean showBackBtn;
	/**
	 * Measured once; it is taken off the screen width when op columns share the strip with the
	 * back button.
	 */
	private int backButtonWidth;

	/**
	 * Passed to setTextSize in showText, so the unit is scaled pixels.
	 */
	protected int textSize = 20;
	private int paddingSize = 10;
	// width prior to height
	private int screenWidth;
	/**
	 * 3 dp converted to pixels, e.g. 6 px at density 2. It is used as the panel stroke width, the
	 * negative bottom margin and the panel padding.
	 */
	protected int borderWidth;

	/**
	 * curOpType holds one of these; OP_TYPE_EMPTY means no toggled panel is open, OP_TYPE_MENU
	 * drops the background in showOperationList, and OP_TYPE_EFFECT enables the effect banner in
	 * the grid.
	 */
	public static final int OP_TYPE_EMPTY = -1, OP_TYPE_EFFECT = 1, OP_TYPE_FRAME = 2, OP_TYPE_RESOLUTION = 3, OP_TYPE_ADJUST = 4, OP_TYPE_TEXT = 5, OP_TYPE_COLOR = 6, OP_TYPE_PATTERN = 7, OP_TYPE_BG = 8, OP_TYPE_MENU = 9, OP_TYPE_STICKER = 10, OP_TYPE_RANDOM = 11, OP_TYPE_CROP = 12, OP_TYPE_EDITOR = 13, OP_TYPE_TILT = 14;

	/**
	 * curOpType is the type of the open panel and drives the show-or-dismiss toggle. curOpIndex is
	 * the highlighted item; showMenuList sets -2 as a pending-swap marker and -1 after the swap.
	 */
	protected int curOpType, curOpIndex;
	/**
	 * Items for the next list or grid: each gives an image path or a bitmap, and an optional
	 * label. The list, the grid adapter and updateSelectedOp all read it at the time they run.
	 */
	protected List<Operation> curOps;

	/**
	 * One drawable is shared as the background of every panel, so the stroke color set by
	 * showMenuList shows on all of them.
	 */
	GradientDrawable operationViewBg;

	/**
	 * Background that marks the selected item in both the strip and the grid.
	 */
	private Drawable borderDrawable;

	/**
	 * hLayoutParams is applied by slideShow to each panel. Its negative bottom margin makes the
	 * panel overlap the view below by one border. operationsScrollViewParams has weight 5 against
	 * the back button's weight 1, so with the button shown the strip gets 5/6 of the row.
	 */
	private LinearLayout.LayoutParams hLayoutParams, operationsScrollViewParams;

	/**
	 * enableEffectBannerOp turns on the full/half segmented control for effect grids.
	 * isSecondEffectSelected picks which of its buttons starts checked. withOtherLayer adds one
	 * row of height to a one-line grid.
	 */
	protected boolean enableEffectBannerOp, withOtherLayer, isSecondEffectSelected;

	/**
	 * May be null; every callback checks it before forwarding.
	 */
	private UIListener listener;

	// selected color
	private int curColor;
	/**
	 * Screen-derived sizes from the constructor; e.g. a 720x1280 screen gives partItemSize 90 and
	 * partListHeight 106.
	 */
	private int borderPadding, partItemSize, partListHeight;

	/**
	 * Looks up root_rl, toolbar_ll, preview_rl, menus_ll and operations_ll by id, so the
	 * activity's content view must already hold them when this runs.
	 */
	public BaseUIHelper(BaseEditorAndCameraActivity a) {
		this.activity = a;
		screenWidth = CorePhotoApplication.getScreenWidth(a);
		int height = CorePhotoApplication.getScreenHeight(a);
		// Falls back to 720x1080 when the application reports a zero size, which keeps the
		// divisions below from producing zero-sized items.
		if (height == 0)
			height = 1080;
		if (screenWidth == 0)
			screenWidth = 720;
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, a.getResources().getDisplayMetrics());
		operationViewBg = new GradientDrawable();
		operationViewBg.setColor(0xff003300);
		borderDrawable = a.getResources().getDrawable(R.drawable.border_selected_op);
		hLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A negative margin pulls the next view up by one border width, so adjacent strokes
		// overlap instead of doubling.
		hLayoutParams.bottomMargin = -borderWidth;
		operationsScrollViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		operationsScrollViewParams.weight = 5;

		rootRl = (ViewGroup) a.findViewById(R.id.root_rl);
		toolbar = (Toolbar) a.findViewById(R.id.toolbar_ll);
		previewRl = (ViewGroup) a.findViewById(R.id.preview_rl);
		menusLl = (ViewGroup) a.findViewById(R.id.menus_ll);

		operationsLl = (ViewGroup) a.findViewById(R.id.operations_ll);
		// Left null when the layout has no upper operations container.
		if (a.findViewById(R.id.up_operations_ll) != null)
			operationsUpperLl = (ViewGroup) a.findViewById(R.id.up_operations_ll);

		borderPadding = a.getResources().getDimensionPixelSize(R.dimen.op_border_width);
		// Item and row sizes are fixed fractions of the screen: a row is 1/12 of the height and an
		// item is 1/8 of the width.
		partListHeight = height / 12;
		partItemSize = screenWidth / 8;

		Logger.debug(TAG, "borderPadding:" + borderPadding + " partItemSize:" + partItemSize + " partListHeight:" + partListHeight);

		// Weight 1 against the strip's weight 5 gives the button 1/6 of the menu row.
		LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		backBtnParams.weight = 1;

		showBackBtn = false;
		backButton = new ImageButton(a);
		backButton.setImageResource(R.drawable.btn_back_down_d);
		backButton.setBackgroundDrawable(a.getResources().getDrawable(R.drawable.btn_menu_back));
		backButton.setLayoutParams(backBtnParams);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});
		// Raw pixel sizes below 2^30 carry zero mode bits, i.e. MeasureSpec.UNSPECIFIED, so the
		// button measures at its natural width.
		backButton.measure(screenWidth, height);
		backButtonWidth = backButton.getMeasuredWidth();
		Logger.debug(TAG, "backButtonWidth:" + backButtonWidth);
	}

	/**
	 * Create double ranged view
	 * 
	 * <pre>
	 * R.layout.part_operations_range2
	 * </pre>
	 */
	private View createDoubleRangeView(float progress1, float progress2) {
		// Two-slider panel: the first bar reports through onProgressChanged and
		// onProgressChangedDone, the second through onProgress2Changed and onProgress2ChangedDone.
		// Fractions are scaled by 100 and truncated, e.g. 0.379 becomes 37 and reports back as
		// 0.37.
		View view = activity.getLayoutInflater().inflate(R.layout.part_operations_range2, null);

		SeekBar mainSeekBar = ((SeekBar) view.findViewById(R.id.operation_sb));

		// Progress is set before the listener is attached, so the initial value does not reach the
		// UIListener.
		mainSeekBar.setProgress((int) (progress1 * 100));

		mainSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Only the release reports a "done" value; dragging reports through
				// onProgressChanged on every step, including changes made from code.
				int progress = seekBar.getProgress();

				// tell listener progress change done
				if (listener != null)
					listener.onProgressChangedDone(progress / 100f);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// tell listener progress change event
				if (listener != null)
					listener.onProgressChanged(progress / 100f);
			}
		});

		// Stops operationsLl from taking a drag over the bar. Returning false lets the seek bar
		// still handle the touch itself.
		mainSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Disallow the touch request for parent scroll on touch of
				// child view
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
					operationsLl.requestDisallowInterceptTouchEvent(true);

				return false;
			}
		});

		// second seek bar
		final SeekBar sb2 = (SeekBar) view.findViewById(R.id.operation_sb2);
		// Set before its listener is attached, for the same reason as the first bar.
		sb2.setProgress((int) (progress2 * 100));
		sb2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				int progress = seekBar.getProgress();

				// tell listener progress change done
				if (listener != null)
					listener.onProgress2ChangedDone(progress / 100f);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// tell listener progress change event
				if (listener != null)
					listener.onProgress2Changed(progress / 100f);
			}
		});

		// Same touch handling as the first bar, so a drag on either bar moves the slider.
		sb2.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Disallow the touch request for parent scroll on touch of
				// child view
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
					operationsLl.requestDisallowInterceptTouchEvent(true);

				return false;
			}
		});

		return view;
	}

	/**
	 * Create linear operations
	 */
	private View createOperationListView(OnClickListener onClickListener) {

		// Each call builds a new strip and scroll view and replaces the fields that
		// updateSelectedOp and showMenuList read, so only the latest strip can be highlighted or
		// scrolled.
		operationsView = new LinearLayout(activity);
		operationsView.setLayoutParams(hLayoutParams);

		operationsScrollView = new HorizontalScrollView(activity);
		operationsScrollView.setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the inner row to the scroll view's width when the items are
		// narrower.
		operationsScrollView.setFillViewport(true);
		operationsScrollView.addView(operationsView);
		operationsScrollView.setLayoutParams(operationsScrollViewParams);

		// A null or empty curOps yields an empty scroll view.
		if (curOps != null && curOps.size() > 0) {

			// width available to each op, at most 6 visible
			int maxOpCols;

			// sync with backButton
			if (curOps.size() <= 6) {
				if (!showBackBtn) {
					// maxOpCols is the width of one column, not a count. For example, 4 ops on a
					// 720 px screen without the back button give 180 px each. With 8 ops and a 120
					// px back button, (720-120)/5 gives 120 px, and the strip scrolls.
					maxOpCols = screenWidth / curOps.size();
				} else {
					maxOpCols = (screenWidth - backButtonWidth) / curOps.size();
				}
			} else {
				if (!showBackBtn) {
					maxOpCols = screenWidth / 6;
				} else {
					maxOpCols = (screenWidth - backButtonWidth) / 5;
				}
			}

			for (int index = 0; index < curOps.size(); index++) {

				if (index < curOps.size()) {

					final Operation op = curOps.get(index);

					Bitmap iconBitmap;

					// check image path
					if (op.getImagePath() != null) {
						// An image path takes priority over the op's in-memory bitmap.
						iconBitmap = AppUtils.peekInstance().loadBitmap(op.getImagePath());
					} else {
						iconBitmap = op.getBitmap();
					}

					final boolean hasLabel = op.getLabel() != null;

					int opItemHeight, opItemWidth;
					// Labeled items are one item wide and one row tall to fit the text below the
					// icon; unlabeled items are square.
					if (hasLabel) {
						opItemWidth = partItemSize;
						opItemHeight = this.partListHeight;
					} else {
						opItemWidth = partItemSize;
						opItemHeight = partItemSize;
					}

					int widthMargin = 0, heightMargin = 0;

					// add margin
					if (maxOpCols > opItemWidth) {
						widthMargin = (maxOpCols - opItemWidth) / 2;
					}
					if (partListHeight > opItemHeight) {
						heightMargin = (partListHeight - opItemHeight) / 2;
					}

					LinearLayout.LayoutParams opItemParams = new LinearLayout.LayoutParams(opItemWidth, opItemHeight);
					opItemParams.setMargins(widthMargin, heightMargin, widthMargin, heightMargin);
					opItemParams.gravity = Gravity.CENTER;

					// use ImageView or TextView
					View opItemView;
					if (hasLabel) {
						opItemView = new TextView(activity);
						((TextView) opItemView).setGravity(Gravity.CENTER);
						((TextView) opItemView).setTextColor(0xffffffff);

						((TextView) opItemView).setTextSize(12f);

						BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), iconBitmap);
						// The icon is drawn at 2/3 of the item width above the label, e.g. 60x60
						// for a 90 px item.
						drawable.setBounds(0, 0, opItemWidth * 2 / 3, opItemWidth * 2 / 3);
						((TextView) opItemView).setCompoundDrawables(null, drawable, null, null);

						((TextView) opItemView).setText(op.getLabel());

					} else {

						opItemView = new ImageView(activity);

						// image view have not setCompoundDrawables Method
						BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), iconBitmap);
						drawable.setBounds(0, 0, opItemWidth, opItemHeight);
						((ImageView) opItemView).setImageDrawable(drawable);
					}
					opItemView.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);
					opItemView.setLayoutParams(opItemParams);
					// The view id carries the item's index, starting at 0; the click listeners
					// forward v.getId() as the op index.
					opItemView.setId(index);// use id to post op index
					opItemView.setOnClickListener(onClickListener);

					opItemView.setClickable(true);
					opItemView.setBackgroundResource(R.drawable.btn_clickable_bg);

					operationsView.addView(opItemView);
				}
			}
		}

		// post for showing selected op
		operationsScrollView.post(new Runnable() {

			@Override
			public void run() {
				updateSelectedOp(true);// scroll to
			}
		});

		return operationsScrollView;
	}

	private void onBackClick() {
		activity.onBackPressed();
	}

	/**
	 * Panels without an explicit container slide into operationsLl.
	 */
	private void slideShow(View view, int duration, float fromY) {
		slideShow(operationsLl, view, duration, fromY);
	}

	/**
	 * The single tracked panel and the offset it slid in from; dismissViewModal animates it back
	 * to that offset.
	 */
	private View curTempView;
	private float fromY;

	/**
	 * Slide show operation view
	 */
	private void slideShow(ViewGroup container, View view, int duration, float fromY) {

		// A null view clears the tracked panel without adding anything.
		this.curTempView = view;

		if (view != null) {

			Logger.debug(TAG, "slideshow view height:" + view.getHeight());

			// Uses hLayoutParams as it stands at call time, which is why the grid and upper-list
			// callers swap it around this call.
			container.addView(view, hLayoutParams);

			this.fromY = fromY;

			// The panel starts displaced by fromY and animates to its layout position. A positive
			// offset slides it up from below; a negative one (-200 for the upper list) slides it
			// down from above.
			view.setTranslationY(fromY);
			view.animate().setDuration(duration).translationY(0);
		}
	}

	protected View createOperationRangeView(int labelResId, float progress) {
		// Single-slider panel with a label string resource, used by showOperationSb when no
		// provider is given. It scales the progress the same way as the two-slider panel.
		View view = activity.getLayoutInflater().inflate(R.layout.part_operations_range, null);
		((TextView) view.findViewById(R.id.operation_tv)).setText(labelResId);

		SeekBar seekBar = ((SeekBar) view.findViewById(R.id.operation_sb));

		seekBar.setProgress((int) (progress * 100));

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				int progress = seekBar.getProgress();

				// tell listener progress change done
				if (listener != null)
					listener.onProgressChangedDone(progress / 100f);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// tell listener progress change event
				if (listener != null)
					listener.onProgressChanged(progress / 100f);
			}
		});

		// Keeps the parent from intercepting drags on the bar while the bar still handles the
		// touch.
		seekBar.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Disallow the touch request for parent scroll on touch of
				// child view
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
					operationsLl.requestDisallowInterceptTouchEvent(true);

				return false;
			}
		});

		return view;
	}

	public boolean dismissViewModal() {
		// Returns true when a panel was tracked and is being removed.
		return dismissViewModal(null);
	}

	public boolean dismissViewModal(final AnimatorListenerAdapter l) {

		// The listener l runs on every path: after the slide-out ends, or at once with a null
		// Animator when there is nothing to animate. Callers must accept a null argument.
		boolean ret = false;

		if (curTempView != null) {

			final ViewGroup parent = (ViewGroup) curTempView.getParent();
			// A panel shown before this animation ends replaces curTempView; the end callback
			// removes only the view it slid out.
			final View tempView = curTempView;

			if (parent != null) {
				curTempView.animate().setDuration(ANIMATION_DURATION).translationY(fromY).setListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);

						// Children are removed before the panel itself is detached from its
						// parent.
						if (tempView instanceof ViewGroup)
							((ViewGroup) tempView).removeAllViews();

						parent.removeView(tempView);

						if (curTempView == tempView)
							curTempView = null;

						if (l != null) {
							l.onAnimationEnd(animation);
						}
					}
				});
			} else {
				// A tracked panel that is already detached is forgotten at once, with no
				// animation.
				if (l != null)
					l.onAnimationEnd(null);
				curTempView = null;
			}
			ret = true;
		} else {
			// With no panel tracked, l still runs and false is returned.
			if (l != null)
				l.onAnimationEnd(null);
		}

		return ret;
	}

	public void hideBusyLayer() {
		// Posted to the UI thread, so it may be called from worker threads. process_tv changes
		// only when its visibility differs.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (activity.findViewById(R.id.process_tv).getVisibility() == View.VISIBLE)
					activity.findViewById(R.id.process_tv).setVisibility(View.GONE);
			}
		});
	}

	protected View inflatePartGridView(int opType) {
		// Ignores opType and always inflates the same grid layout. Because showOperationGrid calls
		// this protected method, an override can supply a layout per type.
		return activity.getLayoutInflater().inflate(R.layout.part_operations_grid, null);
	}

	public void setUIListener(UIListener listener) {
		this.listener = listener;
	}

	public void showBusyLayer() {
		// Same posting as hideBusyLayer; the view becomes visible only if it was GONE.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (activity.findViewById(R.id.process_tv).getVisibility() == View.GONE)
					activity.findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
			}
		});
	}

	protected void showColorPickView(int opType, int color) {
		// Shows the palette without the opacity slider.
		showColorPickView(opType, color, false);
	}

	/**
	 * Show color pick view
	 */
	protected void showColorPickView(int opType, final int color, boolean alphaEnabled) {

		// Only a repeat of the same type dismisses. A different type slides a new panel in over
		// the current one, and slideShow then tracks only the new panel.
		if (curOpType == opType) {

			dismissViewModal();

			curOpType = OP_TYPE_EMPTY;

		} else {

			curOpType = opType;

			final View view = activity.getLayoutInflater().inflate(R.layout.part_operations_palette, null);
			view.setBackgroundDrawable(operationViewBg);
			view.setPadding(50, 50, 50, 50);

			// curColor keeps the full ARGB value; the slider edits only its alpha byte and palette
			// touches edit only its RGB.
			curColor = color;

			if (alphaEnabled) {

				view.findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);

				SeekBar seekBar = ((SeekBar) view.findViewById(R.id.operation_sb));

				seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

						// Example: progress 50 gives 50/100*255 = 127.5, truncated to an alpha of
						// 127.
						int opacity = (int) (progress / 100f * 255);
						curColor &= 0x00ffffff;
						curColor |= opacity << 24;// 计算RGBA透明色

						if (listener != null)
							listener.onColorChanged(curColor);
					}
				});

				// The slider position comes from the alpha byte, e.g. 128/255*100 = 50.2, which
				// becomes 50. The listener is already attached, so if this moves the bar, the
				// alpha is re-derived as 127 and reported.
				seekBar.setProgress((int) (((curColor >>> 24) / 255f) * 100));

			} else {

				view.findViewById(R.id.bottom_ll).setVisibility(View.GONE);
			}

			// Decoded once and cached across palette shows.
			if (colorPaletteBitmap == null)
				colorPaletteBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_palette);

			final View colorPaletteView = view.findViewById(R.id.operation_iv);
			final View colorPickerView = view.findViewById(R.id.operation_color_picker);
			final LinearLayout.LayoutParams colorPickerParams = (LinearLayout.LayoutParams) colorPickerView.getLayoutParams();

			final int colorPaletteBitmapWidth = colorPaletteBitmap.getWidth();

			colorPaletteView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// update colorPicker position
					float x = event.getX();

					// Centres the picker marker under the finger.
					colorPickerParams.leftMargin = (int) x - colorPickerView.getWidth() / 2;
					colorPickerView.setLayoutParams(colorPickerParams);

					// update result
					int bitmapX = (int) (x / v.getWidth() * colorPaletteBitmapWidth);
					if (bitmapX > 0 && bitmapX < colorPaletteBitmapWidth) {
						int pickColor = colorPaletteBitmap.getPixel(bitmapX, 10);

						// Keeps the current alpha and replaces only the RGB from the palette.
						curColor = (curColor & 0xff000000) | (pickColor & 0xffffff);

						if (listener != null) {
							listener.onColorChanged(curColor);
						}
					}

					// Consuming the down event is what makes move events keep arriving while
					// dragging.
					return true;
				}
			});

			// show exist color position
			colorPaletteView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// place color picker at the current color
					final int targetWidth = colorPaletteView.getWidth();
					// After layout, scans each view column for the first sampled palette pixel
					// whose RGB matches the color passed in, ignoring alpha, and centres the
					// marker there. With no match the marker stays where the layout put it.
					int pickerIndex = 0, targetColor = 0, bitmapX = 0;
					float ratio;

					for (pickerIndex = 0; pickerIndex < targetWidth; pickerIndex++) {
						ratio = 1f * pickerIndex / targetWidth;// 1.0f must
						// Example: column 300 of a 600 px view maps to ratio 0.5, i.e. bitmap
						// column 150 of 300.
						bitmapX = (int) (ratio * colorPaletteBitmapWidth);
						targetColor = colorPaletteBitmap.getPixel(bitmapX, 10);

						// equals without alpha value
						if (((targetColor & 0x00ffffff) == (color & 0x00ffffff))) {
							colorPickerParams.leftMargin = pickerIndex - colorPickerView.getWidth() / 2;
							colorPickerView.setLayoutParams(colorPickerParams);
							break;
						}
					}

					// The listener removes itself so the scan runs only after the first layout;
					// the method was renamed at API 16, so older versions use the old name.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						colorPaletteView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						colorPaletteView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});

			// The palette slides up from 300 px below.
			slideShow(view, ANIMATION_DURATION, 300);
		}
	}

	protected void showDoubleSb(int opType, float progress1, float progress2) {

		if (curOpType == opType) {
			dismissViewModal();
			curOpType = OP_TYPE_EMPTY;
		} else {

			curOpType = opType;

			View view = createDoubleRangeView(progress1, progress2);
			view.setBackgroundDrawable(operationViewBg);
			view.setPadding(borderWidth, borderWidth * 2, borderWidth, 0);

			slideShow(view, ANIMATION_DURATION, 200);
		}
	}

	protected void showMenuList() {

		// Replaces the menu strip. If menusLl already has children, it cross-fades from the old
		// strip to the new one; on first entry it swaps them in directly. The menu drawable and
		// color ids must be set before this runs.
		Logger.debug(TAG, "showMenuList()");

		// change bg color
		operationViewBg.setStroke(borderWidth, activity.getResources().getColor(menuBgColorId));

		final ViewGroup opView = (ViewGroup) createOperationListView(onMenuClickListener);

		opView.setPadding(10, 25, 10, 10);

		// Cancels a running menu animation so that two animators never write the same backgrounds
		// and translations.
		if (menuAnim != null && menuAnim.isRunning()) {
			menuAnim.cancel();
			menuAnim = null;
		}

		Logger.debug(TAG, "\t menusLl.getChildCount():" + menusLl.getChildCount());

		if (menusLl.getChildCount() > 0) {

			// -2 marks the child swap as pending for the update listener. updateSelectedOp then
			// finds no child at a negative index and only clears highlights on the newly built
			// strip.
			curOpIndex = -2;// curOpIndex for retrieve op show state
			updateSelectedOp(false);

			// Falls back to 200 px when menusLl has not been laid out.
			final int finalAnimHeight = menusLl.getHeight() == 0 ? 200 : menusLl.getHeight();
			// Over 400 ms, values -1 to 0 fade out and lower the old children, and values 0 to 1
			// fade in and raise the new strip.
			menuAnim = ValueAnimator.ofFloat(-1, 0, 1);
			menuAnim.setDuration(400);
			menuAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();

					// Example: at -0.5 the backgrounds have alpha 127 and the old children sit 100
					// px down when the height is 200.
					if (value < 0) {

						menusLl.getBackground().setAlpha((int) (-value * 255));
						toolbar.getBackground().setAlpha((int) (-value * 255));

						final float translateY = (value + 1) * finalAnimHeight;

						// move the old children along with the fading bg
						menusLl.getChildAt(0).setTranslationY(translateY);

						// With the back button shown, there is a second child that must move with
						// the first.
						if (menusLl.getChildAt(1) != null) {
							menusLl.getChildAt(1).setTranslationY(translateY);
						}

					} else {

						// The marker makes the swap happen once, on the first non-negative value;
						// -1 afterwards leaves no item highlighted.
						if (curOpIndex == -2) {

							curOpIndex = -1;

							// re-add views
							menusLl.removeAllViews();

							menusLl.addView(opView);
							opView.setY(-finalAnimHeight);

							// first, as on the first display
							if (showBackBtn) {
								menusLl.addView(backButton, 0);
								backButton.setY(-finalAnimHeight);
							}

							menusLl.setBackgroundResource(menuBgBottomDrawableId);
							toolbar.setBackgroundResource(menuBgTopDrawableId);
						}

						menusLl.getBackground().setAlpha((int) (value * 255));
						toolbar.getBackground().setAlpha((int) (value * 255));

						// The new strip rises from below: at 0.25 with a 200 px height it sits 150
						// px down, and at 1 it is in place.
						opView.setTranslationY((1 - value) * finalAnimHeight);

						if (showBackBtn)
							backButton.setTranslationY((1 - value) * finalAnimHeight);
					}
				}

			});

			menuAnim.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					// End also fires after a cancel, so the backgrounds are always left fully
					// opaque.
					menusLl.getBackground().setAlpha(255);
					toolbar.getBackground().setAlpha(255);
				}
			});

			menuAnim.start();

		} else {

			// First Enter

			Logger.debug(TAG, "\t oldView null");

			// On first entry the back button is added first, so it sits at the left of the strip.
			menusLl.removeAllViews();

			if (showBackBtn)
				menusLl.addView(backButton);

			menusLl.addView(opView);

			menusLl.setBackgroundResource(menuBgBottomDrawableId);
			toolbar.setBackgroundResource(menuBgTopDrawableId);

			menusLl.getBackground().setAlpha(255);
			toolbar.getBackground().setAlpha(255);
		}
	}

	protected void showOperationGrid(int opType) {

		// Opens or closes the operation grid; its row count and height follow the size of curOps,
		// which must be non-null here.
		if (curOpType == opType) {

			dismissViewModal();
			curOpType = OP_TYPE_EMPTY;

		} else {

			curOpType = opType;

			withOtherLayer = false;

			View view = inflatePartGridView(opType);
			view.setBackgroundDrawable(operationViewBg);
			view.setPadding(borderWidth, borderWidth * 2, borderWidth, borderWidth * 2);

			opsGv = (GridView) view.findViewById(R.id.ops_gv);

			// Integer math makes 50/2*2 equal 50. Example: a 720 px width gives 670, 670/90 gives
			// 7 columns, capped to 6.
			int fixWidth = screenWidth - 50 / 2 * 2;
			int fixPartItemSize = partItemSize;

			int calculateNum = fixWidth / fixPartItemSize;// is partNum at least

			if (calculateNum > 6)
				calculateNum = 6;

			opsGv.setNumColumns(calculateNum);
			// grid view item parameter
			final AbsListView.LayoutParams partParams = new AbsListView.LayoutParams(fixPartItemSize, fixPartItemSize);

			// The adapter is created once and reused. It keeps the item params from the first
			// call, whose size comes from the constructor-fixed partItemSize. It reads curOps and
			// curOpIndex at bind time, so notifyDataSetChanged refreshes the items and the
			// highlight.
			if (gridAdapter == null) {
				gridAdapter = new BaseAdapter() {

					@Override
					public View getView(int index, View convertView, ViewGroup parent) {
						View opItemView = convertView;
						// re-use convert view
						if (opItemView == null) {
							opItemView = new ImageView(activity);
							opItemView.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);
						}

						opItemView.setLayoutParams(partParams);

						if (index < curOps.size()) {

							final Operation op = curOps.get(index);

							// get image view
							ImageView imageView = (ImageView) opItemView;
							BitmapScaler.recycleDrawable(imageView.getBackground());

							if (op.getImagePath() != null) {
								imageView.setImageBitmap(AppUtils.peekInstance().loadBitmap(op.getImagePath()));
							} else {
								imageView.setImageBitmap(op.getBitmap());
							}

							// Only the item at curOpIndex gets the selection border; recycled
							// views have it cleared.
							if (index == curOpIndex) {
								imageView.setBackgroundDrawable(borderDrawable);
							} else {
								imageView.setBackgroundDrawable(null);
							}

						}

						return opItemView;
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public Object getItem(int position) {
						// Clicks report the position, so getItem has nothing to supply.
						return null;
					}

					@Override
					public int getCount() {
						return curOps == null ? 0 : curOps.size();
					}
				};
			}

			opsGv.setAdapter(gridAdapter);
			opsGv.setSelection(curOpIndex);
			opsGv.setOnItemClickListener(onOperationGridClickListener);

			int gridViewHeight = 0;

			// show grid view
			if (curOps.size() <= 6) {
				// 1 line
				gridViewHeight = partListHeight * 3 / 2;
				if (withOtherLayer)
					gridViewHeight += partListHeight;
			} else if (curOps.size() <= 12) {
				// 2 line
				gridViewHeight = partListHeight * 2;
			} else {
				gridViewHeight = partListHeight * 3;
			}

			// effect banner
			if (curOpType == OP_TYPE_EFFECT && enableEffectBannerOp) {

				SegmentedGroup sg = (SegmentedGroup) view.findViewById(R.id.effect_sg);
				sg.setTintColor(activity.getResources().getColor(menuBgColorId));
				sg.setVisibility(View.VISIBLE);

				RadioButton rbFull = (RadioButton) sg.findViewById(R.id.effect_full);
				RadioButton rbHalf = (RadioButton) sg.findViewById(R.id.effect_half);

				// checked state according to config
				rbFull.setChecked(!isSecondEffectSelected ? true : false);
				rbHalf.setChecked(isSecondEffectSelected ? true : false);

				// Clicks only report the choice through onHalfEffectChange(false) for full and
				// true for half; this class does not change isSecondEffectSelected.
				rbFull.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.onHalfEffectChange(false);
					}
				});

				rbHalf.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.onHalfEffectChange(true);
					}
				});
			}

			// change layout params height
			LinearLayout.LayoutParams tmp = this.hLayoutParams;

			// slideShow reads hLayoutParams, so fixed-height params are swapped in for this one
			// call and the original is restored after. Copying bottomMargin keeps the border
			// overlap. Passing the height as fromY starts the grid fully below its place.
			this.hLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridViewHeight);
			this.hLayoutParams.bottomMargin = tmp.bottomMargin;
			slideShow(view, ANIMATION_DURATION, gridViewHeight);

			// reset hLayoutParams
			this.hLayoutParams = tmp;
		}
	}

	protected void showOperationList(int opType) {

		if (curOpType == opType) {

			dismissViewModal();
			curOpType = OP_TYPE_EMPTY;

		} else {

			curOpType = opType;
			View view = createOperationListView(onOperationListClickListener);

			// menu op type has no bg
			if (opType == OP_TYPE_MENU) {
				view.setBackgroundDrawable(null);
			} else {
				view.setBackgroundDrawable(operationViewBg);
			}

			// No bottom padding, so the strip meets the view below along the negative margin.
			view.setPadding(borderWidth, borderWidth * 2, borderWidth, 0);
			slideShow(view, ANIMATION_DURATION, 200);
		}
	}

	protected void showOperationSb(int opType, int labelResId, float progress) {
		showOperationSb(null, opType, labelResId, progress);
	}

	protected void showOperationSb(OperationRangeProvider opRangeProvider, int opType, int labelResId, float progress) {

		if (curOpType == opType) {

			dismissViewModal();
			curOpType = OP_TYPE_EMPTY;

		} else {

			curOpType = opType;

			View view;

			if (opRangeProvider == null) {
				view = createOperationRangeView(labelResId, progress);
			} else {
				view = opRangeProvider.createRangeView(labelResId, progress);
			}

			view.setBackgroundDrawable(operationViewBg);
			view.setPadding(borderWidth, borderWidth * 2, borderWidth, 0);

			slideShow(view, ANIMATION_DURATION, 200);
		}
	}

	protected void showOperationUpperList(int opType) {

		if (curOpType == opType) {

			dismissViewModal();
			curOpType = OP_TYPE_EMPTY;

		} else {

			curOpType = opType;

			View view = createOperationListView(onOperationListClickListener);
			view.setBackgroundDrawable(operationViewBg);

			view.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);

			LinearLayout.LayoutParams tmp = this.hLayoutParams;

			// Wrap-content params without the negative bottom margin are used only for this
			// container, then the shared params are restored.
			this.hLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			slideShow(operationsUpperLl, view, ANIMATION_DURATION, -200);

			this.hLayoutParams = tmp;
		}
	}

	protected void showText(String txt) {

		TextView textView = new TextView(activity);
		textView.setText(txt);
		textView.setTextSize(textSize);
		textView.setPadding(paddingSize, paddingSize * 2, paddingSize, paddingSize * 2);
		textView.setGravity(Gravity.CENTER);
		textView.setTypeface(Typeface.MONOSPACE);
		textView.setTextColor(0xffffffff);
		textView.setBackgroundDrawable(operationViewBg);
		textView.setPadding(10, 50, 10, 50);

		slideShow(textView, ANIMATION_DURATION, 200);
	}

	protected void updateSelectedOp(boolean showSelect) {

		if (gridAdapter != null && opsGv != null && opsGv.getParent() != null) {

			gridAdapter.notifyDataSetChanged();

		} else if (operationsView != null && curOps != null) {

			View childView;

			for (int index = 0; index < curOps.size(); index++) {
				childView = operationsView.getChildAt(index);
				// Every item is reset to the clickable background first, so at most one border
				// remains.
				if (childView != null)
					childView.setBackgroundResource(R.drawable.btn_clickable_bg);
			}

			// A negative or out-of-range curOpIndex gives no child, so nothing is highlighted.
			childView = operationsView.getChildAt(curOpIndex);

			if (childView != null) {

				if (showSelect) {

					int left = childView.getLeft();
					int top = childView.getTop();
					int viewWidth = childView.getWidth();

					// Centring example: left 450, width 90 on a 720 px screen gives a scroll of
					// 450 - 315 = 135, placing the item's centre at 495 = 135 + 360.
					int right = left - (screenWidth - viewWidth) / 2;

					operationsScrollView.scrollTo(right, top);
				}

				childView.setBackgroundDrawable(borderDrawable);
			}
		}
	}

	/**
	 * Callbacks for events of the operation views.
	 */
	interface UIListener {

		/**
		 * The slider value as a 0 to 1 fraction on every change, whether from a drag or from code.
		 */
		void onProgressChanged(float progress);

		/**
		 * The final fraction when the finger leaves the first slider.
		 */
		void onProgressChangedDone(float progress);

		/**
		 * Same as onProgressChanged, but for the second slider of the two-slider panel.
		 */
		void onProgress2Changed(float progress);

		void onProgress2ChangedDone(float progress);

		/**
		 * ARGB color from the palette or from its opacity slider.
		 */
		void onColorChanged(int color);

		/**
		 * Item index taken from the strip view's id or the grid position.
		 */
		void onOperationClick(int id);

		/**
		 * Index of the menu strip item, taken from its view id.
		 */
		void onMenuClick(int id);

		/**
		 * true when the half button is clicked, false for full.
		 */
		void onHalfEffectChange(boolean checked);
	}

	/**
	 * Shared by the lower and upper strips; forwards the item index stored as the view id.
	 */
	protected OnClickListener onOperationListClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (listener != null)
				listener.onOperationClick(v.getId());
		}
	};

	/**
	 * The most recently built strip and its scroll view, including the menu strip.
	 */
	private LinearLayout operationsView;
	private HorizontalScrollView operationsScrollView;

	/**
	 * Grid clicks forward the position, which matches the index in curOps.
	 */
	private OnItemClickListener onOperationGridClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			if (listener != null)
				listener.onOperationClick(pos);
		}
	};

	protected BaseAdapter gridAdapter;
	/**
	 * The most recent grid; updateSelectedOp uses it only while it is attached.
	 */
	private GridView opsGv;
	private ValueAnimator menuAnim;

	/**
	 * Menu strip clicks forward the item index through onMenuClick.
	 */
	private View.OnClickListener onMenuClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (listener != null)
				listener.onMenuClick(v.getId());
		}
	};

	/**
	 * Milliseconds for every panel slide-in and slide-out.
	 */
	private static final int ANIMATION_DURATION = 200;

	/**
	 * Resource ids that showMenuList passes to setBackgroundResource and getColor; they must be
	 * valid before the menu is shown.
	 */
	int menuBgBottomDrawableId;
	int menuBgTopDrawableId;

	int menuBgColorId;

	/**
	 * Palette image decoded on first use and then reused for pixel sampling.
	 */
	private Bitmap colorPaletteBitmap;

}
