/*
 * Keeps three layer lists (base photos, texts and stickers) and draws them each frame in that
 * order: preDraw clears and draws the render chain and the base layers, then texts, stickers and a
 * frame around the selected text or sticker go to the screen framebuffer. Touches pass through a
 * drag detector: its down event hit-tests texts before stickers and selects the result, and its
 * drag events move, scale or turn that layer. Layer lists change on the calling thread, while GL
 * release work is queued onto the GL thread with queueEvent. Media effects go to the selected
 * image layer, else to the main filter set by addOverlays.
 */
package com.velsavex.corephoto.render.editor;

import android.content.Context;
import android.graphics.RectF;
import android.media.effect.Effect;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.velsavex.corephoto.gl.filter.BorderFilter;
import com.velsavex.corephoto.gl.filter.NamedAlphaFilter;
import com.velsavex.corephoto.gl.filter.RotatedAlphaFilter;
import com.velsavex.corephoto.gl.filter.base.BaseFilter;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.DragEvent;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.FrameInfo;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL view with photo layers (overlays), text and sticker overlays drawn on top, touch selection
 * and dragging, and a frame around the selected text or sticker.
 */
public class OverlayGLSurfaceView extends BaseGLSurfaceView {
    /** Base photo layers in draw order. */
    protected List<Overlay> overlays = new CopyOnWriteArrayList<>();
    /**
     * Drawn over the base layers in list order, so the last one is on top and is hit-tested first;
     * copy-on-write lists let the GL thread iterate while touch or UI code adds and removes.
     */
    protected List<Overlay> textOverlays = new CopyOnWriteArrayList<>();
    protected List<Overlay> stickerOverlays = new CopyOnWriteArrayList<>();
    /**
     * Only a text or sticker gets the frame, but any layer may be held here and is then the target
     * of the media effect methods.
     */
    protected Overlay selectedOverlay;
    /** Frame drawn around the selected text or sticker. */
    protected Overlay shadowOverlay;

    /**
     * Down picks the drag target and clears dragOverlay so the first drag event records fresh
     * start values; up clears it again.
     */
    private final DragGestureDetector gestureDetector = new DragGestureDetector(new DragGestureDetector.Listener() {
        @Override
        public void onDown(FrameInfo frameInfo) {
            dragOverlay = null;
            dragTarget = pickOverlayAt(frameInfo);
        }

        @Override
        public void onDrag(DragEvent dragEvent, FrameInfo frameInfo) {
            if (dragTarget instanceof Overlay) onOverlayDrag((Overlay) dragTarget, dragEvent, frameInfo);
        }

        @Override
        public void onUp(FrameInfo frameInfo) {
            dragOverlay = null;
        }
    });
    private boolean overlayRotateEnabled;
    private Object dragTarget;
    /**
     * Values of the dragged layer captured when the target or finger count last changed; each drag
     * event is applied to these, not to the current values.
     */
    private Overlay dragOverlay;
    private int dragPointers;
    private float startTranslateX, startTranslateY, startScaleX, startScaleY, startRotation;

    public OverlayGLSurfaceView(Context context, PhotoListener listener) {
        super(context, listener);
    }

    @Override
    protected List<Overlay> knownFilters() {
        // Adds every layer to the base list, plus the selection frame once it exists.
        List<Overlay> list = super.knownFilters();
        list.addAll(overlays);
        list.addAll(textOverlays);
        list.addAll(stickerOverlays);
        if (shadowOverlay != null) list.add(shadowOverlay);
        return list;
    }

    @Override
    protected void initGl() {
        super.initGl();
        // A new GL context needs new GL objects, so the frame filter is made again and every layer
        // is inited again; the callback comes last, once all are ready.
        shadowOverlay = new BorderFilter();
        shadowOverlay.init();
        for (Overlay overlay : overlays) overlay.init();
        for (Overlay overlay : textOverlays) overlay.init();
        for (Overlay overlay : stickerOverlays) overlay.init();
        if (effectOverlay != null) effectOverlay.init();
        callback.onSurfaceCreated();
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        resizeOverlays();
    }

    protected void resizeOverlays() {
        updateOverlaySizes();
    }

    /** Every layer is drawn into the whole view; they reload their images at the new size. */
    protected void updateOverlaySizes() {
        for (Overlay overlay : overlays) {
            overlay.setViewSize(viewWidth, viewHeight);
            overlay.invalidate();
        }
        for (Overlay overlay : textOverlays) overlay.setViewSize(viewWidth, viewHeight);
        for (Overlay overlay : stickerOverlays) overlay.setViewSize(viewWidth, viewHeight);
        if (renderChain != null) renderChain.setViewSize(viewWidth, viewHeight);
        // The main filter is usually one of the base layers and already sized above; only a
        // separate one is sized here.
        if (effectOverlay != null && !overlays.contains(effectOverlay)) effectOverlay.setViewSize(viewWidth, viewHeight);
    }

    // ---- drawing ----
    @Override
    public void onDrawFrame(GL10 gl) {
        // The first frame only reports the view ready and draws nothing.
        if (!viewReady) {
            callback.onViewReady();
            viewReady = true;
            return;
        }
        if (!surfaceSized) return;
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        preDraw();
        // Back to the screen framebuffer and full viewport, whatever preDraw's drawing left bound,
        // so texts and stickers land on screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        drawAll(textOverlays);
        drawAll(stickerOverlays);
        // Left out while a capture is pending, so the selection frame is not in the captured
        // picture.
        if (!captureRequested) drawSelectionFrame();
        deliverCapture();
    }

    private void drawAll(List<Overlay> list) {
        for (Overlay overlay : list) {
            // Layers added before the view had a size were given width 0; they get the current
            // size at their first draw.
            if (overlay.getViewWidth() == 0) overlay.setViewSize(viewWidth, viewHeight);
            overlay.draw();
        }
    }

    private void drawSelectionFrame() {
        Overlay o = selectedOverlay;
        // Base photo layers get no frame, only a selected text or sticker.
        if (o == null || shadowOverlay == null || !(textOverlays.contains(o) || stickerOverlays.contains(o))) return;
        shadowOverlay.setViewSize(viewWidth, viewHeight);
        shadowOverlay.setWidth(o.getWidth());
        shadowOverlay.setHeight(o.getHeight());
        shadowOverlay.setTranslateX(o.getTranslateX());
        shadowOverlay.setTranslateY(o.getTranslateY());
        // The frame includes the layer's zoom, e.g. scale 2 with zoom 1.5 frames it at 3 times its
        // width.
        shadowOverlay.setScaleX(o.getScaleX() * o.getZoom());
        shadowOverlay.setScaleY(o.getScaleY() * o.getZoom());
        // A layer with zero or negative width or height is not framed.
        if (o.getWidth() <= 0 || o.getHeight() <= 0) return;
        if (shadowOverlay instanceof BorderFilter) {
            ((BorderFilter) shadowOverlay).setBorderWidth(3 * getResources().getDisplayMetrics().density);
        }
        shadowOverlay.draw();
    }

    @Override
    protected void preDraw() {
        // Clears all buffers so nothing from the last frame shows; the render chain goes first,
        // under the base layers.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        if (renderChain != null) renderChain.draw();
        drawAll(overlays);
    }

    // ---- adding and removing ----
    public void addBaseOverlays(String... paths) {
        addOverlays(paths);
    }

    public void addBaseOverlay(String path) {
        addBaseOverlays(path);
    }

    /** One image layer per path; the first one is the main filter. */
    public void addOverlays(String... paths) {
        if (paths == null || paths.length == 0) return;
        List<Overlay> added = new ArrayList<>();
        for (String path : paths) {
            BaseFilter filter = new BaseFilter(path, 0, 0, 1);
            filter.setViewSize(viewWidth, viewHeight);
            added.add(filter);
        }
        overlays.addAll(added);
        // The main filter is the first layer of this call, not of the list: addOverlays(a, b) then
        // addOverlays(c) makes c's layer the main filter.
        effectOverlay = (BaseFilter) added.get(0);
        requestRender();
    }

    public void addTextOverlay(String pngPath, String text) {
        Overlay overlay = new NamedAlphaFilter(pngPath, text);
        overlay.setViewSize(viewWidth, viewHeight);
        textOverlays.add(overlay);
        // A new text is selected at once, which tells the callback and asks for a frame.
        select(overlay);
    }

    public void addStickerOverlays(String[] paths) {
        if (paths == null) return;
        Overlay last = null;
        for (int i = 0; i < paths.length; i++) {
            last = new RotatedAlphaFilter(paths[i], i);
            last.setViewSize(viewWidth, viewHeight);
            stickerOverlays.add(last);
        }
        // Only the last sticker added is selected; an empty array selects nothing.
        if (last != null) select(last);
    }

    public int getStickerCount() {
        return stickerOverlays.size();
    }

    private void select(Overlay overlay) {
        selectedOverlay = overlay;
        callback.onOverlaySelect(overlay);
        requestRender();
    }

    /**
     * Drops every layer; their GL objects are freed on the GL thread. It asks for no frame: callers
     * add the new layers next, and a frame with none would fail in views that draw layer 0.
     */
    public void clearOverlays() {
        // Copies the lists first so the queued release still sees the layers after the lists are
        // cleared; the main filter and the frame filter are kept.
        final List<Overlay> old = new ArrayList<>(overlays);
        old.addAll(textOverlays);
        old.addAll(stickerOverlays);
        overlays.clear();
        textOverlays.clear();
        stickerOverlays.clear();
        selectedOverlay = null;
        releaseLater(old);
    }

    private void releaseLater(final List<Overlay> list) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread, where the layers' GL objects can be freed.
                for (Overlay overlay : list) overlay.release();
            }
        });
    }

    private void remove(List<Overlay> list, Overlay overlay) {
        // A null layer, or one not in this list, is ignored with no callback.
        if (overlay == null || !list.remove(overlay)) return;
        releaseLater(Collections.singletonList(overlay));
        // Keeps a removed layer from staying selected, so no frame is drawn for it and effects no
        // longer target it.
        if (selectedOverlay == overlay) selectedOverlay = null;
        callback.onOverlayRemoved(overlay);
        requestRender();
    }

    public void removeOverlay(Overlay overlay) {
        remove(overlays, overlay);
    }

    public void removeTextOverlay(Overlay overlay) {
        remove(textOverlays, overlay);
    }

    public void removeStickerOverlay(Overlay overlay) {
        remove(stickerOverlays, overlay);
    }

    public void swapOverlays(int i, int j) {
        // Throws IndexOutOfBoundsException if either index is out of range; the layer that was at
        // i is now at j and becomes the selection.
        Collections.swap(overlays, i, j);
        selectedOverlay = overlays.get(j);
        requestRender();
    }

    protected void bringToFront(List<Overlay> list, Overlay overlay) {
        // Moves the layer to the end, the top of its draw order; a layer not in the list is not
        // added.
        if (list.remove(overlay)) list.add(overlay);
    }

    // ---- touch ----
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public Object pickOverlayAt(FrameInfo frameInfo) {
        return handleFrame(frameInfo);
    }

    public Object handleFrame(FrameInfo frameInfo) {
        return selectOverlayAt(frameInfo);
    }

    public Overlay selectOverlayAt(FrameInfo frameInfo) {
        return hitTestOverlay(frameInfo);
    }

    /** Topmost text, else sticker, under the finger; it becomes the selection. */
    public Overlay hitTestOverlay(FrameInfo frameInfo) {
        // Texts are tested before stickers, so a text wins over a sticker under the same point.
        Overlay hit = pickOverlay(textOverlays, frameInfo);
        if (hit == null) hit = pickOverlay(stickerOverlays, frameInfo);
        hit = pickOverlay(hit, frameInfo);
        // A miss gives null, which clears the selection if something was selected; touching the
        // selected layer again sends no callback.
        if (hit != selectedOverlay) select(hit);
        return hit;
    }

    protected Overlay pickOverlay(List<Overlay> list, FrameInfo frameInfo) {
        return hitTest(list, frameInfo);
    }

    protected Overlay hitTest(List<Overlay> list, FrameInfo frameInfo) {
        // Moves the touch to centre-origin coordinates, e.g. (540, 960) in a 1080x1920 view
        // becomes (0, 0); the loop runs from the end because later layers are drawn on top.
        float x = frameInfo.getX() - viewWidth / 2, y = frameInfo.getY() - viewHeight / 2;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).containsPoint(x, y)) return list.get(i);
        }
        return null;
    }

    protected Overlay pickOverlay(Overlay hit, FrameInfo frameInfo) {
        return findTouchedOverlay(hit, frameInfo);
    }

    protected Overlay findTouchedOverlay(Overlay hit, FrameInfo frameInfo) {
        return pickSource(hit, frameInfo);
    }

    protected Overlay pickSource(Overlay hit, FrameInfo frameInfo) {
        return hit;
    }

    /** One finger moves the overlay, two scale it (and turn it when enabled). */
    public boolean onOverlayDrag(Overlay overlay, DragEvent dragEvent, FrameInfo frameInfo) {
        if (overlay == null) return false;
        // Start values are taken again when another layer is dragged or the finger count changes,
        // so adding a second finger rebases scaling on the values at that moment.
        if (overlay != dragOverlay || frameInfo.getPointerCount() != dragPointers) {
            dragOverlay = overlay;
            dragPointers = frameInfo.getPointerCount();
            startTranslateX = overlay.getTranslateX();
            startTranslateY = overlay.getTranslateY();
            startScaleX = overlay.getScaleX();
            startScaleY = overlay.getScaleY();
            startRotation = overlay.getRotation();
        }
        if (dragPointers == 1) {
            // dx is added to the start value, not the current one: start 100 with dx 30 gives 130,
            // and a later dx 50 gives 150.
            overlay.setTranslateX(startTranslateX + dragEvent.getDx());
            overlay.setTranslateY(startTranslateY + dragEvent.getDy());
        } else {
            // Span multiplies the start scale: start 1.2 with span 1.5 gives 1.8; rotation changes
            // only after setEnableOverlayRotate(true).
            overlay.setScaleX(startScaleX * dragEvent.getSpan());
            overlay.setScaleY(startScaleY * dragEvent.getSpan());
            if (overlayRotateEnabled) overlay.setRotation(startRotation + dragEvent.getRotation());
        }
        callback.onOverlayMove(overlay);
        requestRender();
        return true;
    }

    public void setEnableOverlayRotate(boolean enabled) {
        overlayRotateEnabled = enabled;
    }

    // ---- selection ----
    public void clearSelection() {
        selectedOverlay = null;
        requestRender();
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Overlay getSelectedOverlay() {
        return selectedOverlay;
    }

    public void setSelectedOverlay(Overlay overlay) {
        selectedOverlay = overlay;
        requestRender();
    }

    public int getNumOfEmptyOverlays() {
        int count = 0;
        for (Overlay overlay : overlays) {
            // A layer without a sticker counts as an empty slot.
            if (overlay.getSticker() == null) count++;
        }
        return count;
    }

    public RectF getViewPort() {
        return null;
    }

    /** Fills the empty slots in order. */
    public void setStickers(String[] stickers) {
        if (stickers == null) return;
        // Fills empty slots in list order and skips filled ones: slots [empty, filled, empty] with
        // stickers [s0, s1, s2] get s0 and s1, and s2 is not used.
        int next = 0;
        for (Overlay overlay : overlays) {
            if (next >= stickers.length) break;
            if (overlay.getSticker() != null) continue;
            overlay.setSticker(stickers[next]);
            if (overlay instanceof BaseFilter) ((BaseFilter) overlay).setImage(stickers[next]);
            next++;
        }
        requestRender();
    }

    // ---- background ----
    public void applyOperation(final Operation operation, int value) {
        // An operation is set on the GL thread; without one only the render chain's colour
        // changes, at once and only when a chain exists.
        if (operation != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderChain.setOperations(operation);
                }
            });
        } else if (renderChain != null) {
            renderChain.setColor(value);
        }
        requestRender();
    }

    public void setBackgroundColor(Operation operation, int value) {
        applyOperation(operation, value);
    }

    // ---- Android media effects: the selected image layer, else the main filter ----
    private BaseFilter effectTarget() {
        // The selected layer wins if it is an image layer; otherwise the main filter, or null when
        // there is none.
        if (selectedOverlay instanceof BaseFilter) return (BaseFilter) selectedOverlay;
        return effectOverlay instanceof BaseFilter ? (BaseFilter) effectOverlay : null;
    }

    public void setEffect(Effect effect) {
        BaseFilter target = effectTarget();
        if (target != null) target.setEffect(effect);
        requestRender();
    }

    public void applyEffectAsync(final Effect effect) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                setEffect(effect);
            }
        });
    }

    public void refreshEffect() {
        BaseFilter target = effectTarget();
        if (target != null) target.reloadEffect();
        requestRender();
    }

    public void cancelEffect() {
        BaseFilter target = effectTarget();
        if (target != null) target.cancelEffect2();
        requestRender();
    }

    public void reloadEffect() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                BaseFilter target = effectTarget();
                if (target != null) {
                    // Releases the target's GL objects and builds them again at the current view
                    // size.
                    target.onRelease();
                    target.onSizeChanged((int) viewWidth, (int) viewHeight);
                }
                requestRender();
            }
        });
    }

    /** The current effect stays. */
    public void confirmEffect() {
        requestRender();
    }

    public void cycleBlendMode() {
        requestRender();
    }
}
