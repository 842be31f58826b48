package com.velsavex.corephoto.overlay.operation.collage.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.DragEvent;
import com.velsavex.corephoto.overlay.operation.Operation;

/**
 * Grid collage layout: rectangular cells given as a character grid, one letter per cell (A is
 * cell 0), rows split by '/', e.g. "AB/AC". It is an Operation (a grid entry, and the camera
 * split snippet) and an Overlay (the touch target for dragging the lines between cells). Cell
 * rects are fractions of the view: left, bottom edge measured upwards, width in right and height
 * in bottom.
 */
public abstract class CollageLayout extends Overlay implements Operation {
    private static final int THUMB_SIZE = 120;
    private static final float MIN_CELL = 0.05f, TOUCH = 0.03f;

    /**
     * cols and rows are fixed by the grid, and only the line positions in xs and ys move.
     */
    private final int cols, rows;
    /** Per cell its first column, first row, end column and end row, as grid line indices. */
    private final int[] cells;
    /** Grid line positions, x rightwards and y downwards. */
    private final float[] xs, ys;
    private float borderWidth;
    private int dragLine = -1;
    private boolean dragVertical;
    private float dragStart;
    private Bitmap thumb;

    protected CollageLayout(String grid) {
        super("", -1, -1);
        int[] g = parseGrid(grid);
        cols = g[0];
        rows = g[1];
        // Cells keep parseGrid's letter order, so cell i is letter 'A'+i.
        cells = new int[g.length - 2];
        System.arraycopy(g, 2, cells, 0, cells.length);
        xs = new float[cols + 1];
        ys = new float[rows + 1];
        // The lines start evenly spaced, e.g. three columns give 0, 1/3, 2/3, 1.
        for (int i = 0; i <= cols; i++) xs[i] = (float) i / cols;
        for (int j = 0; j <= rows; j++) ys[j] = (float) j / rows;
    }

    /**
     * Returns columns, rows, then first column, first row, end column, end row of each cell in
     * letter order; '.' marks a grid square with no cell.
     */
    static int[] parseGrid(String grid) {
        // e.g. "AB/AC" gives 2 columns and 2 rows. A spans 0,0 to 1,2, B spans 1,0 to 2,1, and C
        // spans 1,1 to 2,2.
        String[] lines = grid.split("/");
        int n = 0;
        for (char ch : grid.toCharArray()) {
            // The cell count is the highest letter, so a skipped letter leaves an all-zero cell
            // with no area.
            if (ch >= 'A' && ch <= 'Z') n = Math.max(n, ch - 'A' + 1);
        }
        int[] g = new int[2 + 4 * n];
        // The width comes from the first row only, so the other rows must be as long.
        g[0] = lines[0].length();
        g[1] = lines.length;
        for (int j = 0; j < lines.length; j++) {
            for (int i = 0; i < lines[j].length(); i++) {
                char ch = lines[j].charAt(i);
                if (ch == '.') continue;
                int k = 2 + 4 * (ch - 'A');
                // An end column of 0 marks a new letter, since any seen cell ends at 1 or more.
                if (g[k + 2] == 0) {
                    g[k] = i;
                    g[k + 1] = j;
                }
                g[k + 2] = Math.max(g[k + 2], i + 1);
                // Each cell becomes the bounding box of its letter, because rows are scanned top
                // down.
                g[k + 3] = j + 1;
            }
        }
        return g;
    }

    public int getCellCount() {
        return cells.length / 4;
    }

    public int getRegionCount() {
        return getCellCount();
    }

    public RectF getCellRect(int i) {
        // A gap is added at the left and the grid shrinks by one gap. For example, bx 0.02 with
        // two columns gives cells 0.02..0.49 and 0.51..0.98.
        float bx = gapX(), by = gapY();
        float left = bx + xs[cells[4 * i]] * (1 - bx), right = xs[cells[4 * i + 2]] * (1 - bx);
        float top = by + ys[cells[4 * i + 1]] * (1 - by), bottom = ys[cells[4 * i + 3]] * (1 - by);
        // right and bottom carry width and height, clamped at 0 when the gap exceeds the cell.
        return new RectF(left, 1 - bottom, Math.max(0, right - left), Math.max(0, bottom - top));
    }

    public RectF getRegion(int i) {
        return getCellRect(i);
    }

    public void setViewPort(float w, float h) {
        setSize(w, h);
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    /** The gap between cells is borderWidth of the shorter view side, here as a width fraction. */
    private float gapX() {
        // e.g. a 1000x500 view with borderWidth 0.02 has a 10 pixel gap, which is 0.01 of the
        // width and 0.02 of the height.
        return viewWidth > 0 && viewHeight > 0 ? borderWidth * Math.min(viewWidth, viewHeight) / viewWidth : borderWidth;
    }

    private float gapY() {
        return viewWidth > 0 && viewHeight > 0 ? borderWidth * Math.min(viewWidth, viewHeight) / viewHeight : borderWidth;
    }

    /** Returns the cell under x, y (fractions, y downwards), or -1 for a gap. */
    public int findCellAt(float x, float yDown) {
        float y = 1 - yDown;
        for (int i = 0; i < getCellCount(); i++) {
            RectF r = getCellRect(i);
            // Half-open bounds, so a point on a shared edge belongs to one cell only.
            if (x >= r.left && x < r.left + r.right && y >= r.top && y < r.top + r.bottom) return i;
        }
        return -1;
    }

    /**
     * True when x, y (fractions, y upwards) lies on a line between two cells; that line is then
     * the one drag moves.
     */
    @Override
    public boolean containsPoint(float x, float yUp) {
        // The touch margin grows with the border, so the whole gap can be grabbed.
        float y = 1 - yUp, tol = TOUCH + borderWidth, bx = gapX(), by = gapY();
        // Cleared first, so a touch away from every line makes drag() do nothing.
        dragLine = -1;
        for (int i = 0; i < cells.length; i += 4) {
            int c = cells[i + 2], r = cells[i + 3];
            // Only end edges below cols and rows are tested, so the outer frame never moves. The
            // line sits mid-gap, bx/2 beyond its scaled position.
            if (c < cols && Math.abs(x - bx / 2 - xs[c] * (1 - bx)) < tol
                    && y > ys[cells[i + 1]] && y < ys[r]) {
                return startDrag(true, c);
            }
            if (r < rows && Math.abs(y - by / 2 - ys[r] * (1 - by)) < tol
                    && x > xs[cells[i]] && x < xs[c]) {
                return startDrag(false, r);
            }
        }
        return false;
    }

    private boolean startDrag(boolean vertical, int line) {
        dragVertical = vertical;
        dragLine = line;
        dragStart = vertical ? xs[line] : ys[line];
        return true;
    }

    /**
     * Moves the line found by containsPoint by the drag's displacement, resizing the cells on
     * both sides; it stops MIN_CELL short of the neighbouring lines.
     */
    public void drag(DragEvent e, int mode, int pointerCount) {
        if (dragLine < 0 || pointerCount != 1 || viewWidth <= 0 || viewHeight <= 0) return;
        float[] p = dragVertical ? xs : ys;
        // The offset is added to the line's position at drag start, so the event must carry the
        // total pixel displacement since then.
        float v = dragStart + (dragVertical ? e.getDx() / viewWidth : e.getDy() / viewHeight);
        // e.g. neighbours at 0 and 1 keep the line within 0.05..0.95.
        p[dragLine] = Math.max(p[dragLine - 1] + MIN_CELL, Math.min(p[dragLine + 1] - MIN_CELL, v));
    }

    /**
     * Camera collage: a region already captured (splitMode below 0) shows its stored tile, the
     * others the live preview.
     */
    @Override
    public String getShaderCode() {
        return " if (splitMode < 0) { texel = texture2D(inputImageTextureSplit, textureCoordinate).rgb; }\n";
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return new String[0];
    }

    @Override
    public int getTextureIndex() {
        return 0;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String getImagePath() {
        return null;
    }

    @Override
    public Bitmap getBitmap() {
        return getThumbBitmap();
    }

    /** Grey cells on white, drawn from the grid. */
    @Override
    public synchronized Bitmap getThumbBitmap() {
        // Drawn once from the line positions at that time, and kept; later drags do not redraw it.
        if (thumb == null) {
            thumb = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(thumb);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            // A fixed 5 percent gap, 6 pixels at 120, whatever borderWidth is.
            float b = 0.05f, s = THUMB_SIZE;
            for (int i = 0; i < cells.length; i += 4) {
                canvas.drawRect((b + xs[cells[i]] * (1 - b)) * s, (b + ys[cells[i + 1]] * (1 - b)) * s,
                        xs[cells[i + 2]] * (1 - b) * s, ys[cells[i + 3]] * (1 - b) * s, paint);
            }
        }
        return thumb;
    }
}
