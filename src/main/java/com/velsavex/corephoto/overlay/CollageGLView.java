/*
 * Renders a collage whose cells are shapes that CurveOperation draws into an ALPHA_8 mask bitmap
 * on the GL thread. The mask is handed to StencilFilter for drawing and is also copied into a byte
 * buffer used for touch hit testing. preDraw writes stencil value i for cell i, then fills each
 * cell gray, with its overlay's color and with its image, plus a red highlight over the selected
 * cell. A touch maps to a cell by reading the buffer byte at that pixel minus one. selectedIndex,
 * pendingIndex and reselectPending tie together hit testing, deselection by a second tap and text
 * assignment. Mask changes from zoom, radius or selection are queued to the GL thread.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velsavex.corephoto.gl.filter.ColorOverlayFilter;
import com.velsavex.corephoto.overlay.filter.effect.StencilFilter;
import com.velsavex.corephoto.filter.effect.ItemOperation;
import com.velsavex.corephoto.filter.effect.RotateAnimFilter;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.FrameInfo;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;
import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.BorderGLSurfaceView;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Iterator;

public class CollageGLView extends BorderGLSurfaceView {

    /**
     * Set by setCollage; it is null before that, which syncOverlayTransforms checks for.
     */
    protected CurveOperation collageRenderer;
    protected ColorOverlayFilter overlayRenderer;
    protected StencilFilter maskRenderer;

    /**
     * -1 means no cell is selected; otherwise it indexes both overlays and the collage cells.
     */
    protected int selectedIndex;

    GestureDetector tapDetector = new GestureDetector(getContext(), new TouchListener());

    // Pan and zoom currently applied to the mask canvas
    private float panY = 0;
    private float panX = 0;
    private float zoomScale = 1;

    /**
     * Set when the already selected cell is hit again; onSingleTapConfirmed deselects only while
     * it is true.
     */
    private boolean reselectPending;
    /**
     * Holds the selection that clearSelection removed, so selectOverlay and setOverlayText can
     * restore it; it is 0 until the first clearSelection.
     */
    private int pendingIndex;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    /**
     * One byte per pixel in row-major order, read at x + y * viewWidth; a byte value k means cell
     * k - 1 and 0 means no cell.
     */
    private ByteBuffer touchMask;
    /**
     * Number of collage cells; 0 makes preDraw only clear the screen.
     */
    protected int stencilCount;


    public CollageGLView(Context context, PhotoListener callback) {
        super(context, callback);
        borderRadius = .05f;
        selectedIndex = -1;
    }

    @Override
    protected void initGl() {
        // Both filters are created and initialised here, so they are null until initGl runs.
        maskRenderer = new StencilFilter();
        maskRenderer.init();
        overlayRenderer = new ColorOverlayFilter();
        overlayRenderer.init();
        super.initGl();
    }

    public void setZoom(final float f) {
        // Stored on the calling thread right away, so a later setCollage applies the new width
        // even if this runnable has not run yet.
        borderWidth = f;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                // On the GL thread, which owns the mask canvas; before a collage is set there is
                // none, and setCollage applies borderWidth when it makes one.
                if (maskCanvas != null) {
                    applyZoomTransform(f);
                    redrawMask();
                }
            }
        });
    }

    /**
     * Applies the zoom to the mask canvas, replacing the previously applied
     * pan and scale.
     */
    private void applyZoomTransform(final float f) {
        // Centres the shrunken canvas: with viewWidth 1000 and f 0.1, px is 50 and s is 0.9,
        // leaving a 900 px drawing with a 50 px margin on each side.
        float px = viewWidth * f / 2, py = viewHeight * f / 2;
        float s = 1 - f;
        // Canvas transforms accumulate, so the previous offset and scale are undone relatively
        // rather than being reset; the translate is given in the current, already scaled, units.
        maskCanvas.translate((px - panX) / zoomScale, (py - panY) / zoomScale);
        // Going from f 0.1 to 0.2 translates by (100 - 50) / 0.9 and scales by 0.8 / 0.9, ending
        // at the absolute values 100 and 0.8.
        maskCanvas.scale(s / zoomScale, s / zoomScale);
        panX = px;
        panY = py;
        zoomScale = s;
    }

    /**
     * Runs on the GL thread and needs the canvas, bitmap and buffer made by setCollage. Unlike
     * postMaskRedraw it draws no selection outline, but it does refresh the hit-test buffer.
     */
    private void redrawMask() {
        final int w = (int)viewWidth;
        final int hgt = (int)viewHeight;
        collageRenderer.setBorderWidth(borderWidth);
        collageRenderer.setBorderRadius(borderRadius);
        collageRenderer.draw(maskCanvas);
        // hit testing reads the redrawn shapes
        touchMask.clear();
        maskBitmap.copyPixelsToBuffer(touchMask);
        maskRenderer.setSize((float) w, (float) hgt);
        maskRenderer.setBitmap(maskBitmap);
        maskRenderer.setOutputSize((int)viewWidth, (int)viewHeight);
        requestRender();
    }

    @Override
    public void swapOverlays(int position1, int position2) {
        // After the swap the item now at position2 becomes selected, and every viewport is
        // reassigned so each overlay follows the rect of the cell it now sits in.
        Collections.swap(overlays, position1, position2);
        selectedOverlay = overlays.get(position2);
        syncOverlayTransforms();
    }

    /**
     * Overlay i receives cell rect i; every overlay is cast to ItemOperation, which is what
     * addOverlays creates.
     */
    private void syncOverlayTransforms() {
        if (collageRenderer != null) {
            for (int i = 0; i < overlays.size(); i++) {
                ((ItemOperation) overlays.get(i)).setViewPort(collageRenderer.getRect(i));
            }
        }
    }

    /** Redraws the mask with the current selection highlight on the GL thread. */
    private void postMaskRedraw() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                final int w = (int) viewWidth;
                final int hgt = (int) viewHeight;
                // touchMask is not recopied here, so hit testing keeps the shapes last copied by
                // setCollage or redrawMask, without the selection outline.
                collageRenderer.draw(maskCanvas);
                if (selectedIndex != -1) {
                    collageRenderer.drawSelected(maskCanvas, selectedIndex, strokePx);
                }
                maskRenderer.setSize((float) w, (float) hgt);
                maskRenderer.setBitmap(maskBitmap);
                maskRenderer.setOutputSize((int)viewWidth, (int)viewHeight);
                requestRender();
            }
        });
    }

    public void setCollage(final CurveOperation collage, final boolean enlarge) {

        // The renderer is configured on the calling thread; the bitmap, canvas and buffer are
        // built on the GL thread from the view size read when the runnable runs.
        collageRenderer = collage;
        collageRenderer.setBorderWidth(borderWidth);
        collageRenderer.setBorderRadius(borderRadius);
        collageRenderer.setSize((int) viewWidth, (int) viewHeight);

        queueEvent(new Runnable() {
            @Override
            public void run() {
                final int w = (int)viewWidth;
                final int hgt = (int)viewHeight;

                Logger.debug("CmGLSV", "setCollage() width:" + w + " height:" + hgt + " sizeMayChange:"
                + enlarge);

                // The previous mask bitmap is recycled before it is replaced.
                if (maskBitmap != null) maskBitmap.recycle();

                //coverage buffer, only alpha channel is used
                maskBitmap = Bitmap.createBitmap(w, hgt, Bitmap.Config.ALPHA_8);
                maskBitmap.setHasAlpha(true);

                // the canvas draws into the mask bitmap
                maskCanvas = new Canvas(maskBitmap);

                // canvas starts with untransformed pan/zoom
                panY = panX = 0;
                zoomScale = 1;
                // With pan at 0 and scale at 1, the relative transform in applyZoomTransform lands
                // on the absolute values for the current border width.
                applyZoomTransform(borderWidth);

                // draw the collage shapes into the mask
                collage.draw(maskCanvas);
                if (selectedIndex != -1) {
                    collage.drawSelected(maskCanvas, selectedIndex, strokePx);
                }
                // A new w * h buffer is made on first use or when enlarge is set. Otherwise the
                // old buffer is reused, so enlarge must be true whenever the view has grown.
                if (touchMask == null || enlarge) {
                    touchMask = ByteBuffer.allocate(w * hgt);
                } else {
                    touchMask.clear();
                }

                // copy the mask pixels for touch hit testing
                maskBitmap.copyPixelsToBuffer(touchMask);
                maskRenderer.setSize((float) w, (float) hgt);
                maskRenderer.setBitmap(maskBitmap);
                maskRenderer.setOutputSize(w, hgt);

                // Setting the cell count lets preDraw take the stencil path on later frames.
                stencilCount = collage.getCount();
                syncOverlayTransforms();

            }
        });
    }

    @Override
    public void clearSelection() {
        // The current selection is saved before it is cleared; the mask is redrawn only if
        // something was selected.
        pendingIndex = selectedIndex;
        if (selectedIndex != -1) {
            selectedIndex = -1;
            postMaskRedraw();
        }
        super.clearSelection();
    }

    @Override
    public void addOverlays(String ... overlayPaths) {
        if (overlayPaths != null) {
            for (String s : overlayPaths) {
                ItemOperation o = new ItemOperation( getContext(), s, 0);
                overlays.add(o);
            }
        }
    }

    /**
     * Restores the cell saved by clearSelection, gives it the text as both current and default
     * text, locks editing and notifies the callback; an out-of-range pendingIndex does nothing.
     */
    public void selectOverlay(String text) {
        if (pendingIndex >= 0 && pendingIndex < overlays.size()) {
            selectedIndex = pendingIndex;
            selectedOverlay = overlays.get(selectedIndex);
            if (selectedOverlay != null){
                ( (ItemOperation) selectedOverlay).setDefaultText(text);
                ( (ItemOperation) selectedOverlay).setEditable(false);
                selectedOverlay.setText(text);
                callback.onOverlaySelect(selectedOverlay);
            }
        }
    }

    /**
     * Finds the overlay under the touch: text and sticker overlays first,
     * then the collage shape read from the touch mask. Updates the selected
     * shape and notifies the callback when the selection changes.
     */
    @Override
    public Overlay hitTestOverlay(FrameInfo fi) {
        Overlay overlay = hitTest(textOverlays, fi);
        if (overlay == null) {
            overlay = hitTest(stickerOverlays, fi);
        }
        if (overlay == null) {
            int i = (int) fi.getX();
            int j = (int) fi.getY();
            // A touch at (10, 2) in a 100 px wide view reads byte 210; a value of 3 there selects
            // cell 2, and 0 gives index -1, meaning no cell.
            byte c = touchMask.get(i + j * (int) viewWidth);
            int index = (c & 0xFF) - 1;
            if (index >= 0 && index < overlays.size()) {
                overlay = overlays.get(index);
                if (selectedIndex != index) {
                    selectedIndex = index;
                    postMaskRedraw();
                }
            } else if (selectedIndex != -1) {
                selectedIndex = -1;
                postMaskRedraw();
            }
        } else if (selectedIndex != -1) {
            selectedIndex = -1;
            postMaskRedraw();
        }
        // On a change, a rotating previous selection is stopped, an item learns its cell index,
        // and the callback and a render follow. Hitting the same item again only arms deselection.
        if (overlay != selectedOverlay) {
            if (selectedOverlay instanceof RotateAnimFilter) {
                ((RotateAnimFilter) selectedOverlay).stop();
            }
            selectedOverlay = overlay;
            if (selectedOverlay instanceof ItemOperation) {
                ((ItemOperation) selectedOverlay).setIndex(selectedIndex);
            }
            callback.onOverlaySelect(selectedOverlay);
            requestRender();
            reselectPending = false;
        } else if (selectedOverlay != null && selectedOverlay instanceof ItemOperation) {
            // the selected shape was touched again; a confirmed single tap deselects it
            reselectPending = true;
        }
        return selectedOverlay;
    }

    @Override
    public Object handleFrame(FrameInfo fi) {
       return hitTestOverlay(fi);
    }

    @Override
    public void setStickers(String[] stickers) {
        int i = 0;
        for (Iterator<Overlay> it = overlays.iterator(); it.hasNext();) {
            Overlay ti = it.next();
            if (ti.getText() == null
                    && i < stickers.length) {
                ti.setText(stickers[i]);
                ((ItemOperation) ti).setDefaultText(stickers[i]);
                ((ItemOperation) ti).setEditable(false);
                i++;
            }
        }
        if (selectedIndex != -1) {
            Overlay ti = overlays.get(selectedIndex);
            callback.onOverlaySelect(ti);
        }
    }


    /**
     * Like selectOverlay, but it leaves the default text unchanged.
     */
    public void setOverlayText(String text) {
        if (pendingIndex >= 0 && pendingIndex < overlays.size()) {
            selectedIndex = pendingIndex;
            selectedOverlay = overlays.get(selectedIndex);
            if (selectedOverlay != null){
                selectedOverlay.setText(text);
                ( (ItemOperation) selectedOverlay).setEditable(false);
                callback.onOverlaySelect(selectedOverlay);
            }
        }
    }

    @Override
    protected void updateOverlaySizes() {
        for ( Overlay eventLayer : overlays ) {

            // The double cast drops any fractional part of the view size, for example 1079.6
            // becomes 1079.0.
            eventLayer.setSize( (float) (int) viewWidth, (float) (int) viewHeight );

        }
    }

    @Override
    protected void preDraw() {

        GLES20.glViewport(0, 0, (int)viewWidth, (int) viewHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // With no cells, the frame is only cleared.
        if (stencilCount != 0) {
            renderChain.reset();
            GLES20.glEnable(GLES20.GL_STENCIL_TEST);
            GLES20.glClearStencil(0);
            GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
            // Colour and depth writes are off, so the shape passes write only to the stencil
            // buffer.
            GLES20.glColorMask(false, false, false, false);
            GLES20.glDepthMask(false);

            // draw all overlay shapes into stencil buffer
            GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
            for (int i = 1; i <= stencilCount; i++) {
                // Each pass writes reference i wherever maskRenderer draws, and later cells
                // overwrite earlier ones where they overlap. The value handed to maskRenderer is i
                // / 256, for example 3 / 256 for the third cell.
                GLES20.glStencilFunc(GLES20.GL_ALWAYS, i * 1, 0xFFFFFFFF);
                GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE,
                        GLES20.GL_REPLACE);
                float f = (1f * i / 256);
                maskRenderer.setStencilValue(f);
                maskRenderer.draw();
            }

            // stamp the selection highlight with stencil value 10
            if (selectedIndex != -1 && !captureRequested) {
                GLES20.glStencilFunc(GLES20.GL_ALWAYS, 10, 0xFFFFFFFF);
                GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
                maskRenderer.setStencilValue(10f / 256);
                maskRenderer.draw();
            }

            GLES20.glColorMask(true, true, true, true);
            GLES20.glDepthMask(true);

            // fill each shape, then draw its color and its image
            for (int i = 1; i <= stencilCount; i++) {
                // EQUAL with reference i limits drawing to cell i. Gray is laid down first, then
                // overlay i - 1 adds its color and, if it has text, its image.
                GLES20.glStencilFunc(GLES20.GL_EQUAL, i * 1, 0xFFFFFFFF);
                GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
                overlayRenderer.setColor(Color.GRAY);
                overlayRenderer.draw();

                if (i-1 < overlays.size()) {
                    ItemOperation item = (ItemOperation) overlays.get(i-1);
                    overlayRenderer.setColor(item.getColor());
                    overlayRenderer.draw();
                    if( item.getText() != null) {
                        item.draw();
                    }
                }
            }

            if (selectedIndex != -1 && !captureRequested) {
                // paint the selection highlight in red
                GLES20.glStencilFunc(GLES20.GL_EQUAL, 10, 0xFFFFFFFF);
                GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
                overlayRenderer.setColor(Color.RED);
                overlayRenderer.draw();
            }
            GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        }
    }


    public void setBlurRadius(float radius) {
        // The radius is stored right away, and the mask is rebuilt on the GL thread through
        // redrawMask, which needs setCollage to have run.
        borderRadius = radius;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                redrawMask();
            }
        });
    }

    @Override
    public int getNumOfEmptyOverlays() {
        int count = 0;
        for (Overlay s : overlays) {
            if (s.getText() == null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public RectF getViewPort() {
        return (selectedIndex >= 0 && selectedIndex < overlays.size()) ?
                collageRenderer.getRect(selectedIndex) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap detector sees each event first; an event it consumes does not reach super.
        return tapDetector.onTouchEvent(event)
                || super.onTouchEvent(event);
    }

    private class TouchListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger.debug("CmGLSV", "onDoubleTap() selectedOverlay:" + selectedOverlay);
            boolean result = true;
            // A double tap on a rotating overlay toggles its zoom; any other double tap falls back
            // to the default handling.
            if ( selectedOverlay != null && selectedOverlay instanceof RotateAnimFilter) {
                ((RotateAnimFilter)selectedOverlay).toggleZoom(CollageGLView.this);
            } else {
                result = super.onDoubleTap(e);
            }
            return result;

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Deselects only when the tapped pixel belongs to the selected cell and hitTestOverlay
            // found that cell already selected. Taps past the end of the buffer are ignored.
            int i = (int) e.getY() * (int) viewWidth + (int) e.getX();
            if (i < touchMask.limit() && (touchMask.get(i) & 0xFF) - 1 == selectedIndex && reselectPending) {
                if (selectedOverlay != null && selectedOverlay instanceof RotateAnimFilter) {
                    ((RotateAnimFilter)selectedOverlay).stop();
                }
                clearSelection();
                reselectPending = false;
                callback.onOverlaySelect(null);
            }
            return true;
        }
    }
    @Override
    public void setOperation(Operation... operations) {

        Logger.debug("CmGLSV", " setOperation: ");
        callback.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < overlays.size(); i++){
                    BaseFilter2 o = ((BaseFilter2) overlays.get(i));
                    if (i == 0) {
                            o.setOperations(operations);
                    }else{
                            o.setOperations( false, operations);
                            o.setOperations( (((BaseFilter2)overlays.get(0)).getOperations()) );
                    }
                }
                requestRender();
                callback.hideBusyLayer();
            }
        });
    }
}
