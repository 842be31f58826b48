/*
 * Shrinks a TextView's text size so that its displayed text fits the view's padded width and line
 * limit, then raises the result to at least a minimum size. Once enabled, a text watcher and a
 * layout-change listener both call autofit. autofit runs resizeText with the stored limits and
 * tells registered listeners if the size changed. resizeText searches only when the text overflows
 * at the maximum size; findTextSize then binary-searches between 0 and that maximum, measuring
 * with StaticLayout. Limit setters refit immediately, disabling detaches both listeners and
 * restores the original size, and isResizing makes setOriginalTextSize ignore calls made while a
 * fit is running.
 */
package com.velsavex.corephoto.view.autofittext;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velsavex.corephoto.R;

import java.util.ArrayList;

public class AutofitHelper {

    /**
     * Tracks whether the watcher and layout listener are attached; it starts false and only
     * setEnabled changes it.
     */
    private boolean enabled;

    /**
     * Pixel size the view had at construction or was given through setOriginalTextSize;
     * setEnabled(false) restores it.
     */
    private float originalTextSize;

    /**
     * A value of 0 or less, or Integer.MAX_VALUE, means no usable limit, and resizeText then
     * leaves the size alone.
     */
    private int maxLines;

    /**
     * Upper bound of the search in pixels; it starts equal to originalTextSize.
     */
    private float maxTextSize;

    private float minTextSize;

    /**
     * The search stops once its range is narrower than this many pixels; the default is 0.5.
     */
    private float precision;

    private boolean isResizing;

    private TextView textView;

    /**
     * Scratch paint used for measuring, so trial sizes never touch the view's own paint.
     */
    private TextPaint textPaint;

    /**
     * Created lazily by addListener, so it stays null until the first listener is added.
     */
    private ArrayList<OnTextSizeChangeListener> listeners;

    private TextWatcher textWatcher = new TextChangeWatcher();

    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit refits, because the text determines how many lines are needed.
            autofit();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();

    private class LayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // A change in bounds changes the available width, so the fit is redone.
            autofit();
        }
    }

    private AutofitHelper(TextView view) {
        float scaledDensity = view.getContext().getResources().getDisplayMetrics().scaledDensity;
        this.textView = view;
        this.textPaint = new TextPaint();
        setOriginalTextSizePx(view.getTextSize());
        this.maxLines = getMaxLines(view);
        // The 8 sp default is converted to pixels, e.g. a scaledDensity of 2 gives 16 px.
        this.minTextSize = 8 * scaledDensity;
        this.maxTextSize = originalTextSize;
        this.precision = 0.5f;
    }

    /**
     * A single-line transformation forces 1; otherwise, from Jelly Bean on, the view's own max
     * lines are used, else -1.
     */
    private static int getMaxLines(TextView view) {
        int maxLines = -1;

        TransformationMethod method = view.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxLines = view.getMaxLines();
        }

        return maxLines;
    }

    /**
     * Lays the text out with wrapping at the given width and returns how many lines it takes.
     */
    private static int getLineCount(CharSequence text, TextPaint paint, float size, float width, DisplayMetrics metrics) {
        // COMPLEX_UNIT_PX returns size unchanged, so the metrics do not alter it.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, metrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) width,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        int lines = layout.getLineCount();
        return lines;
    }

    /**
     * Recursive binary search on mid = (low + high) / 2: too many lines searches [low, mid], too
     * few searches [mid, high], and a matching count compares the widest line to the width. For
     * example, low 0 and high 40 first tries 20; if that wraps too much it tries 10 next, until
     * the range drops below precision and low is returned.
     */
    private static float findTextSize(CharSequence text, TextPaint paint, float targetWidth,
                                      int maxLines, float low, float high, float precision, DisplayMetrics metrics) {
        float mid = (low + high) / 2.0f;
        int lineCount;
        StaticLayout layout;

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, metrics));
        // For one line, no layout is built and the count is taken as 1, so only the measured width
        // decides.
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) targetWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        } else {
            layout = null;
            lineCount = 1;
        }

        if (lineCount > maxLines) {
            // too many lines, text too big
            if ((high - low) < precision) {
                // range is less than precision, done searching
                return low;
            }

            // Search for smaller size
            return findTextSize(text, paint, targetWidth, maxLines, low, mid,
                    precision, metrics);
        } else if (lineCount < maxLines) {
            // too few lines, text too small
            // Search for larger size
            return findTextSize(text, paint, targetWidth, maxLines, mid, high,
                    precision, metrics);
        } else {
            // We found the correct size
            // get width of longest line

            float maxLineWidth;

            // The widest line comes from measureText for a single line, or from the largest
            // getLineWidth across the layout.
            if (maxLines == 1) {
                maxLineWidth = paint.measureText(text, 0, text.length());
            } else {
                maxLineWidth = 0.0f;
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            if ((high - low) < precision) {
                return low;
            }

            // Text wider than the target moves the search down, narrower moves it up, and an exact
            // match returns mid.
            if (maxLineWidth > targetWidth) {
                return findTextSize(text, paint, targetWidth, maxLines, low, mid,
                        precision, metrics);
            } else if (maxLineWidth < targetWidth) {
                return findTextSize(text, paint, targetWidth, maxLines, mid, high,
                        precision, metrics);
            } else {
                // Found the best size
                return mid;
            }
        }
    }

    private static void resizeText(TextView textView, TextPaint paint,
                                   float minTextSize, float maxTextSize, int maxLines, float precision) {
        // With no line limit there is no fit to find.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // Don't auto-size since there's no limit on lines.
            return;
        }

        // Before layout the width is 0, so nothing happens until the layout listener calls again.
        int targetWidth = textView.getWidth() - textView.getPaddingLeft()
                - textView.getPaddingRight();
        if (targetWidth <= 0) {
            return;
        }

        CharSequence text = textView.getText();
        // Measurement uses the text as transformed for display, because that is what must fit.
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        Context context = textView.getContext();
        Resources r;
        if (context != null) {
            r = context.getResources();
        } else {
            r = Resources.getSystem();
        }
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        // The view's paint is copied so that typeface and style match what is drawn.
        paint.set(textView.getPaint());
        paint.setTextSize(maxTextSize);

        // The search runs only when the text overflows at the maximum size; otherwise the view is
        // set to the maximum itself, so shorter text grows back.
        if ((maxLines == 1 && paint.measureText(text, 0, text.length()) > targetWidth) ||
                getLineCount(text, paint, maxTextSize, targetWidth, displayMetrics) > maxLines) {
            maxTextSize = findTextSize(text, paint, targetWidth, maxLines, 0,
                    maxTextSize, precision, displayMetrics);
        }

        // The minimum wins over the fit, so text may still overflow at the minimum size.
        if(maxTextSize < minTextSize){
            maxTextSize = minTextSize;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    /**
     * Builds a helper, applies the sizeToFit, minTextSize and precision attributes when attrs is
     * given, then enables fitting. sizeToFit defaults to true.
     */
    public static AutofitHelper create(TextView view, AttributeSet attrs, int defStyle) {
        AutofitHelper helper = new AutofitHelper(view);

        boolean sizeToFit = true;

        if (attrs != null) {
            Context context = view.getContext();
            // Truncated because getDimensionPixelSize takes an int default.
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();

            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);

            sizeToFit = arr.getBoolean(R.styleable.AutofitTextView_sizeToFit, sizeToFit);
            minTextSize = arr.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, minTextSize);
            precision = arr.getFloat(R.styleable.AutofitTextView_precision, precision);

            arr.recycle();

            // autofit does not check enabled, so these setters already resize before the listeners
            // are attached.
            helper.setMinTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision);
        }

        // On a new helper, false is a no-op because enabled is already false.
        return helper.setEnabled(sizeToFit);
    }

    /**
     * Compares the size before and after resizeText, so listeners hear only about real changes.
     */
    private void autofit() {
        float oldSize = textView.getTextSize();

        // isResizing is set around resizeText so that setOriginalTextSize ignores calls made
        // during the fit.
        isResizing = true;
        AutofitHelper.resizeText(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        isResizing = false;

        float newSize = textView.getTextSize();
        if (newSize != oldSize) {
            notifyTextSizeChanged(newSize, oldSize);
        }
    }

    private void notifyTextSizeChanged(float newSize, float oldSize) {
        if (listeners != null) {
            // Listeners are called in the order they were added.
            for (OnTextSizeChangeListener listener : listeners) {
                listener.onTextSizeChange(newSize, oldSize);
            }
        }
    }

    public float getPrecision() {
        return precision;
    }

    public AutofitHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            autofit();
        }

        return this;
    }

    /**
     * Replaces the limit read from the view at construction.
     */
    public AutofitHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            autofit();
        }

        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Converts size in the given unit to pixels with the view's display metrics.
     */
    public AutofitHelper setMinTextSizeUnit(int unit, float size) {
        Context context = textView.getContext();
        Resources resources;
        if (context != null) {
            resources = context.getResources();
        } else {
            resources = Resources.getSystem();
        }

        setMinTextSizePx(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));

        return this;
    }

    private void setMinTextSizePx(float size) {
        if (size != this.minTextSize) {
            this.minTextSize = size;
            autofit();
        }
    }

    /**
     * The size is taken as sp.
     */
    public AutofitHelper setMaxTextSize(float size) {
        return setMaxTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public AutofitHelper setMaxTextSizeUnit(int unit, float size) {
        Context context = textView.getContext();
        Resources resources;
        if (context != null) {
            resources = context.getResources();
        } else {
            resources = Resources.getSystem();
        }

        setMaxTextSizePx(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));

        return this;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    private void setMaxTextSizePx(float size) {
        if (size != this.maxTextSize) {
            this.maxTextSize = size;
            autofit();
        }
    }

    private void setOriginalTextSizePx(float size) {
        if (originalTextSize != size) {
            originalTextSize = size;
        }
    }

    /**
     * Converts to pixels and records the size that disabling restores, unless a fit is running.
     */
    public void setOriginalTextSize(int unit, float size) {
        if (!isResizing) {
            Context context = textView.getContext();
            Resources resources;
            if (context != null) {
                resources = context.getResources();
            } else {
                resources = Resources.getSystem();
            }

            setOriginalTextSizePx(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
        }
    }

    public AutofitHelper addListener(OnTextSizeChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<OnTextSizeChangeListener>();
        }

        // Duplicates are not filtered, so a listener added twice is called twice.
        listeners.add(listener);
        return this;
    }

    public AutofitHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;

            // Attaching both listeners and fitting at once means the current text is sized without
            // waiting for an edit.
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);

                autofit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }

        return this;
    }

    public void refresh() {
        autofit();
    }

    public static interface OnTextSizeChangeListener {

        /**
         * Notifies listeners that the size of the text changed.
         *
         * @param textSize the new text size in pixels
         */
        public void onTextSizeChange(float textSize, float oldTextSize);
    }
}
