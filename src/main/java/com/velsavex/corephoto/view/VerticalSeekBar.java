/*
 * Turns the stock SeekBar upright by swapping width and height during measurement and sizing, then
 * rotating the canvas before the standard drawing runs. Vertical touch positions are mapped to
 * progress, so the top of the view is the maximum.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees and then shifting by the height makes the horizontal track run
        // from bottom to top inside the view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Progress is measured from the bottom: with max 100, height 200 and a touch at y
                // 50, this sets 100 - 25 = 75.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                // Re-runs the size handling, with the dimensions swapped by the override, after
                // each progress change.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            default:
                break;
        }

        // Consumes every event while enabled, including actions other than the three handled
        // above.
        return true;
    }
}
