/*
 * Displays a bitmap scaled to fit and centred in imageRect, with a crop rectangle cropRect inside
 * it. layoutImage recomputes imageRect whenever the bitmap or view size changes, and then resets
 * the crop to the largest centred frame of the current ratio. On ACTION_DOWN a touch selects edges
 * to drag or a move of the whole frame, and each ACTION_MOVE applies the finger delta.
 * getCroppedBitmap maps cropRect back to bitmap pixels through the fit scale.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted in the view with a crop frame that can be moved, resized from its edges and
 * held to a width/height ratio (0 = free); getCroppedBitmap cuts the framed part from the picture.
 */
public class CropImageView extends View {
    /**
     * Drag modes are bit flags, so a corner grab combines one horizontal and one vertical edge,
     * for example LEFT|TOP = 3. MOVE is only ever set alone.
     */
    private static final int NONE = 0, LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * touchSize is the reach around an edge that still grabs it, and minSize is the smallest side
     * a resize leaves. Both are dp values converted to pixels.
     */
    private final float touchSize, minSize;
    private Bitmap bitmap;
    /**
     * This is width divided by height, and 0 leaves the frame free.
     */
    private float aspectRatio;
    private int dragMode;
    /**
     * The previous touch position, so each move applies only the delta since the last event.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSize = 24 * density;
        minSize = 48 * density;
        shadePaint.setColor(0x99000000);
        framePaint.setColor(0xffffffff);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Changing the ratio discards the user's frame and starts again from the largest centred
        // one.
        resetCrop();
        invalidate();
    }

    /**
     * The framed part in the picture's own pixels as a new bitmap, or null when there is no picture.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || imageRect.width() <= 0)
            return null;
        // One scale serves both axes because the picture is fitted uniformly. For example, a 4000
        // px wide bitmap shown 1000 px wide gives 4, so a crop starting 250 px from the image's
        // left edge begins at x = 1000.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // Rounding can push the frame a pixel past the bitmap. The size is therefore clipped to
        // what remains past x and y, and kept at least 1.
        int w = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale)));
        int h = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale)));
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, w, h);
        // A full-frame crop can return the shown bitmap itself; the caller may recycle the result.
        return cropped == bitmap ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : cropped;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        // The view size is 0 before the first layout, and onSizeChanged calls this again once the
        // size is known.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0)
            return;
        // The smaller ratio fits the whole bitmap. For example, 2000x1000 in a 1000x1000 view
        // gives 0.5, so the picture is shown at 1000x500 with 250 px bands above and below.
        float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * s, h = bitmap.getHeight() * s;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        resetCrop();
    }

    /**
     * The largest frame of the current ratio, centred on the picture.
     */
    private void resetCrop() {
        float w = imageRect.width(), h = imageRect.height();
        if (aspectRatio > 0 && h > 0) {
            // A picture wider than the ratio keeps its height and narrows. Otherwise it keeps its
            // width and loses height.
            if (w / h > aspectRatio)
                w = h * aspectRatio;
            else
                h = w / aspectRatio;
        }
        cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Four strips shade the picture around the frame without covering the area inside it.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null)
            return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = NONE;
                // When the frame is narrower than twice touchSize, the else branches let left win
                // over right and top over bottom.
                boolean inY = y > cropRect.top - touchSize && y < cropRect.bottom + touchSize;
                boolean inX = x > cropRect.left - touchSize && x < cropRect.right + touchSize;
                if (inY && Math.abs(x - cropRect.left) < touchSize) dragMode |= LEFT;
                else if (inY && Math.abs(x - cropRect.right) < touchSize) dragMode |= RIGHT;
                if (inX && Math.abs(y - cropRect.top) < touchSize) dragMode |= TOP;
                else if (inX && Math.abs(y - cropRect.bottom) < touchSize) dragMode |= BOTTOM;
                // A touch moves the frame only when it is inside the frame and no edge was
                // grabbed.
                if (dragMode == NONE && cropRect.contains(x, y))
                    dragMode = MOVE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    // The shift is clamped so the frame stops at the picture's edges.
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(x - lastX, imageRect.right - cropRect.right));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(y - lastY, imageRect.bottom - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else if (dragMode != NONE) {
                    resize(x - lastX, y - lastY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                break;
        }
        // These are stored on every event, including ACTION_DOWN, so the first move is measured
        // from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    private void resize(float dx, float dy) {
        RectF r = new RectF(cropRect);
        // Each dragged edge stays inside the picture and at least minSize from the opposite edge.
        if ((dragMode & LEFT) != 0) r.left = Math.max(imageRect.left, Math.min(r.left + dx, r.right - minSize));
        if ((dragMode & RIGHT) != 0) r.right = Math.min(imageRect.right, Math.max(r.right + dx, r.left + minSize));
        if ((dragMode & TOP) != 0) r.top = Math.max(imageRect.top, Math.min(r.top + dy, r.bottom - minSize));
        if ((dragMode & BOTTOM) != 0) r.bottom = Math.min(imageRect.bottom, Math.max(r.bottom + dy, r.top + minSize));
        if (aspectRatio > 0) {
            // The dragged side sets the size; the other side follows the ratio from the fixed edge.
            if ((dragMode & (LEFT | RIGHT)) != 0) {
                float h = r.width() / aspectRatio;
                if ((dragMode & TOP) != 0) r.top = r.bottom - h;
                else r.bottom = r.top + h;
            } else {
                r.right = r.left + r.height() * aspectRatio;
            }
            // If the ratio would carry the frame past the picture, the whole step is dropped and
            // the frame stays as it was.
            if (r.top < imageRect.top || r.bottom > imageRect.bottom || r.right > imageRect.right)
                return;
        }
        cropRect.set(r);
    }
}
