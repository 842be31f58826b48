package com.velsavex.corephoto.view.autofittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shrinks its text size so the text fits its bounds (see AutofitHelper).
 */
public class AutofitTextView extends TextView implements AutofitHelper.OnTextSizeChangeListener {

    private AutofitHelper helper;

    public AutofitTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Runs after TextView's constructor, so setters called from there still find helper null.
        helper = AutofitHelper.create(this, attrs, defStyle).addListener(this);
    }

    /**
     * Fits the text again, e.g. after the typeface changed.
     */
    public void refit() {
        helper.refresh();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // TextView's constructor sets the size before the helper exists
        if (helper != null)
            helper.setOriginalTextSize(unit, size);
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // Keeps the helper's line limit the same as the view's when fitting.
        if (helper != null)
            helper.setMaxLines(lines);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (helper != null)
            helper.setMaxLines(maxLines);
    }

    @Override
    public void onTextSizeChange(float textSize, float oldTextSize) {
    }
}
