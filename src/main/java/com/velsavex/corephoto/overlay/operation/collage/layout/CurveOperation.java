package com.velsavex.corephoto.overlay.operation.collage.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.velsavex.corephoto.overlay.operation.effect.IndexedEffect;

/**
 * Shaped collage layout. The spec is a list of space-separated tokens: an optional cell grid as in
 * CollageLayout ("AB/CD", one letter per cell, '.' for none), an optional one-letter mode bending
 * the lines between grid cells (b bulge, w wave, z zigzag, s slant), then shape cells appended in
 * order, each a letter and comma-separated numbers in percent of the view: o circle cx,cy,r;
 * e ellipse cx,cy,rx,ry; h heart cx,cy,r; s star cx,cy,r; p polygon cx,cy,r,sides; f flower
 * cx,cy,r,petals; r rounded square cx,cy,r. Radii are of the shorter view side, so shapes keep
 * their proportions. Later cells are drawn over earlier ones.
 * In the mask, cell i is filled with alpha byte i + 1 and the selected outline with byte 10.
 */
public abstract class CurveOperation extends IndexedEffect {
    private static final int THUMB_SIZE = 120;
    /**
     * Cell bytes count up from 1, so at most 9 cells stay distinct from this byte.
     */
    private static final int SELECTED_ALPHA = 10;

    private final String spec;
    protected int group;
    private float borderWidth, borderRadius;
    private int width, height;
    private Path[] paths;
    private int pathWidth, pathHeight;
    private Bitmap thumb;

    // grid state used while building paths
    private int cols, rows;
    /**
     * build rewrites mode, cols and rows, and px, py and walk read them, which is why build is
     * synchronized.
     */
    private char mode;

    protected CurveOperation(String spec) {
        this.spec = spec;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public int getCount() {
        // The count does not depend on size, so a 100x100 build suffices, though it is rebuilt on
        // every call.
        return build(100, 100).length;
    }

    /** Bounds of cell i after the border shrink: left, bottom edge upwards, width, height. */
    public RectF getRect(int i) {
        // Before setSize, 1000x1000 is used, so shapes take a square aspect.
        int w = width > 0 ? width : 1000, h = height > 0 ? height : 1000;
        RectF b = new RectF();
        pathsFor(w, h)[i].computeBounds(b, true);
        // e.g. borderWidth 0.1 maps a path spanning 0..500 of 1000 to left 0.05 and width 0.45.
        float s = 1 - borderWidth, o = borderWidth / 2;
        float left = o + s * b.left / w, bottom = o + s * b.bottom / h;
        return new RectF(left, 1 - bottom, s * b.width() / w, s * b.height() / h);
    }

    /** Clears the canvas and fills every cell with its index byte, leaving gaps between cells. */
    public void draw(Canvas canvas) {
        int w = canvas.getWidth(), h = canvas.getHeight();
        // Pixels outside every cell read alpha 0, which is no cell.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        float m = Math.min(w, h);
        Paint fill = maskPaint(Paint.Style.FILL, 0, borderRadius * m / 2);
        // The gap stroke is centred on each outline, so half of it cuts into the cell and half
        // into what lies beneath.
        Paint gap = maskPaint(Paint.Style.STROKE, borderWidth * m, borderRadius * m / 2);
        gap.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        render(canvas, pathsFor(w, h), fill, gap, true);
    }

    public void drawSelected(Canvas canvas, int index, float strokePx) {
        Paint p = maskPaint(Paint.Style.STROKE, strokePx, borderRadius * Math.min(canvas.getWidth(), canvas.getHeight()) / 2);
        // Byte 10 replaces the cell bytes along the outline, because maskPaint uses SRC.
        p.setColor(Color.argb(SELECTED_ALPHA, 0, 0, 0));
        canvas.drawPath(pathsFor(canvas.getWidth(), canvas.getHeight())[index], p);
    }

    /** No antialiasing: each mask pixel must hold exactly one cell's byte. */
    private static Paint maskPaint(Paint.Style style, float stroke, float radius) {
        Paint p = new Paint();
        p.setStyle(style);
        p.setStrokeWidth(stroke);
        // SRC writes the small alpha byte as is, whereas blending would mix it with the pixels
        // beneath.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        if (radius > 0) p.setPathEffect(new CornerPathEffect(radius));
        return p;
    }

    private static void render(Canvas canvas, Path[] ps, Paint fill, Paint gap, boolean indexed) {
        for (int i = 0; i < ps.length; i++) {
            if (indexed) fill.setColor(Color.argb(i + 1, 0, 0, 0));
            // Each gap is cleared right after its fill, so a later cell cuts its border into
            // earlier cells it overlaps.
            canvas.drawPath(ps[i], fill);
            if (gap.getStrokeWidth() > 0) canvas.drawPath(ps[i], gap);
        }
    }

    private synchronized Path[] pathsFor(int w, int h) {
        // Rebuilt whenever the size differs from the last call.
        if (paths == null || w != pathWidth || h != pathHeight) {
            paths = build(w, h);
            pathWidth = w;
            pathHeight = h;
        }
        return paths;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    /** Grey cells on white with white gaps. */
    @Override
    public synchronized Bitmap getThumbBitmap() {
        if (thumb == null) {
            thumb = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(thumb);
            canvas.drawColor(Color.WHITE);
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(Color.GRAY);
            Paint gap = new Paint(Paint.ANTI_ALIAS_FLAG);
            gap.setStyle(Paint.Style.STROKE);
            gap.setStrokeWidth(4);
            gap.setColor(Color.WHITE);
            render(canvas, build(THUMB_SIZE, THUMB_SIZE), fill, gap, false);
        }
        return thumb;
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public String getShaderSnippet() {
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

    /** Builds the cell outlines in pixels for a w x h view. */
    private synchronized Path[] build(int w, int h) {
        java.util.List<Path> list = new java.util.ArrayList<>();
        String grid = null;
        mode = 0;
        // A token starting upper case or '.' is the grid, and any single lower-case letter is the
        // mode, so mode s and star s differ by length.
        for (String t : spec.split(" ")) {
            char c = t.charAt(0);
            if (Character.isUpperCase(c) || c == '.') grid = t;
            else if (t.length() == 1) mode = c;
        }
        if (grid != null) {
            int[] g = CollageLayout.parseGrid(grid);
            cols = g[0];
            rows = g[1];
            // Each cell is traced clockwise on screen: top, right, bottom, then left edge.
            for (int k = 2; k < g.length; k += 4) {
                Path p = new Path();
                p.moveTo(px(g[k], g[k + 1]) * w, py(g[k], g[k + 1]) * h);
                walk(p, g[k], g[k + 1], g[k + 2], g[k + 1], w, h);
                walk(p, g[k + 2], g[k + 1], g[k + 2], g[k + 3], w, h);
                walk(p, g[k + 2], g[k + 3], g[k], g[k + 3], w, h);
                walk(p, g[k], g[k + 3], g[k], g[k + 1], w, h);
                p.close();
                list.add(p);
            }
        }
        // One percent of the shorter side, so shapes stay round on any aspect.
        float m = Math.min(w, h) / 100f;
        for (String t : spec.split(" ")) {
            char c = t.charAt(0);
            if (t.length() < 2 || !Character.isLowerCase(c)) continue;
            String[] a = t.substring(1).split(",");
            // e.g. o50,50,25 on 800x600 gives centre 400,300 and radius 150.
            float cx = Float.parseFloat(a[0]) * w / 100, cy = Float.parseFloat(a[1]) * h / 100;
            float r = Float.parseFloat(a[2]) * m;
            float d = a.length > 3 ? Float.parseFloat(a[3]) : 0;
            // The fourth number, truncated, is the side or petal count, and scaled it is the
            // ellipse's vertical radius. Without it an ellipse is a circle.
            list.add(shape(c, cx, cy, r, (int) d, d > 0 ? d * m : r));
        }
        return list.toArray(new Path[0]);
    }

    private static Path shape(char c, float cx, float cy, float r, int n, float ry) {
        Path p = new Path();
        switch (c) {
            case 'o':
                p.addCircle(cx, cy, r, Path.Direction.CW);
                break;
            case 'e':
                p.addOval(new RectF(cx - r, cy - ry, cx + r, cy + ry), Path.Direction.CW);
                break;
            case 'r':
                p.addRoundRect(new RectF(cx - r, cy - r, cx + r, cy + r), r / 3, r / 3, Path.Direction.CW);
                break;
            case 'h':
                // Starts at the bottom tip, since y grows downwards.
                p.moveTo(cx, cy + .9f * r);
                p.cubicTo(cx - .6f * r, cy + .45f * r, cx - r, cy + .1f * r, cx - r, cy - .3f * r);
                p.cubicTo(cx - r, cy - .75f * r, cx - .45f * r, cy - r, cx, cy - .55f * r);
                p.cubicTo(cx + .45f * r, cy - r, cx + r, cy - .75f * r, cx + r, cy - .3f * r);
                p.cubicTo(cx + r, cy + .1f * r, cx + .6f * r, cy + .45f * r, cx, cy + .9f * r);
                p.close();
                break;
            case 's':
            case 'p':
                // A star has ten points alternating between r and 0.45r, starting at the top.
                int k = c == 's' ? 10 : n;
                for (int i = 0; i < k; i++) {
                    double a = -Math.PI / 2 + 2 * Math.PI * i / k;
                    float d = c == 's' && i % 2 == 1 ? .45f * r : r;
                    float x = cx + d * (float) Math.cos(a), y = cy + d * (float) Math.sin(a);
                    if (i == 0) p.moveTo(x, y);
                    else p.lineTo(x, y);
                }
                p.close();
                break;
            case 'f':
                // Running to i == n closes the last petal on the first point. Each petal arcs
                // through a control point at 1.35r, midway between points at 0.7r.
                for (int i = 0; i <= n; i++) {
                    double a = -Math.PI / 2 + 2 * Math.PI * i / n, b = a - Math.PI / n;
                    float x = cx + .7f * r * (float) Math.cos(a), y = cy + .7f * r * (float) Math.sin(a);
                    if (i == 0) p.moveTo(x, y);
                    else p.quadTo(cx + 1.35f * r * (float) Math.cos(b), cy + 1.35f * r * (float) Math.sin(b), x, y);
                }
                p.close();
                break;
        }
        return p;
    }

    /** Grid point position as a fraction of the view; mode s slants the inner lines. */
    private float px(int i, int j) {
        float x = (float) i / cols;
        // e.g. with two columns and two rows, the inner vertical line runs from 0.35 at the top to
        // 0.65 at the bottom. The outer lines stay put.
        return mode == 's' && i > 0 && i < cols ? x + sign(i) * ((float) j / rows - .5f) * .6f / cols : x;
    }

    private float py(int i, int j) {
        float y = (float) j / rows;
        return mode == 's' && j > 0 && j < rows ? y + sign(j) * ((float) i / cols - .5f) * .6f / rows : y;
    }

    private static float sign(int line) {
        // Neighbouring lines get opposite signs, so they slant or bend in opposite directions.
        return line % 2 == 1 ? 1 : -1;
    }

    /**
     * Adds the edge from grid point (i0,j0) to (i1,j1) one grid step at a time. Steps on inner
     * lines are bent by the mode; both cells beside a step bend it the same way.
     */
    private void walk(Path p, int i0, int j0, int i1, int j1, int w, int h) {
        int di = Integer.signum(i1 - i0), dj = Integer.signum(j1 - j0);
        for (int i = i0, j = j0; i != i1 || j != j1; i += di, j += dj) {
            int i2 = i + di, j2 = j + dj;
            float ax = px(i, j) * w, ay = py(i, j) * h, bx = px(i2, j2) * w, by = py(i2, j2) * h;
            boolean vertical = di == 0;
            int line = vertical ? i : j;
            // Outer frame edges are never bent.
            boolean inner = line > 0 && line < (vertical ? cols : rows);
            // displacement across the line: a fraction of the grid step, in pixels
            float u = sign(line) * (vertical ? (float) w / cols : (float) h / rows);
            float nx = vertical ? u : 0, ny = vertical ? 0 : u;
            float mx = (ax + bx) / 2, my = (ay + by) / 2;
            if (!inner || mode == 0 || mode == 's') {
                p.lineTo(bx, by);
            } else if (mode == 'b') {
                // The curve peaks at half the control offset, e.g. 800 wide with two columns gives
                // u 400, the control 200 out, and a bulge of 100 pixels.
                p.quadTo(mx + .5f * nx, my + .5f * ny, bx, by);
            } else if (mode == 'z') {
                p.lineTo(mx + .25f * nx, my + .25f * ny);
                p.lineTo(bx, by);
            } else if (mode == 'w') {
                // the first quarter of the step (in grid order) bends one way, the third the other
                float d = di + dj;
                // d is +1 or -1 with the walk direction. Walked backwards, the quarters swap and d
                // flips, so both cells trace the same wave.
                p.quadTo((3 * ax + bx) / 4 + .25f * d * nx, (3 * ay + by) / 4 + .25f * d * ny, mx, my);
                p.quadTo((ax + 3 * bx) / 4 - .25f * d * nx, (ay + 3 * by) / 4 - .25f * d * ny, bx, by);
            }
        }
    }
}
