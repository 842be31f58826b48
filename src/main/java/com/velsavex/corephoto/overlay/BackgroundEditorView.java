/*
 * Draws a render chain and a stack of BorderOverlay layers into an offscreen framebuffer, then
 * draws that framebuffer's texture to the screen through bgRenderer together with sourceTexture.
 * Overlays are appended by addBaseOverlays, each with an increasing id. setTextOrAdd either
 * restyles the overlay whose id equals curOverlayId or appends a new one. The selected overlay
 * gets an outline from a ClearFilter, drawn right after it. initGl must run before onSizeChanged,
 * because onSizeChanged sizes bgRenderer; onPause drops the framebuffer reference, so the next
 * size change builds a new one without deleting the old names.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;
import android.opengl.GLES20;

import com.google.firebase.crash.FirebaseCrash;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.BorderGLSurfaceView;
import com.velsavex.corephoto.gl.filter.TextureOverlayFilter;
import com.velsavex.corephoto.gl.filter.TextureSlotFilter;
import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.filter.effect.BorderOverlay;
import com.velsavex.corephoto.filter.effect.ClearFilter;
import com.velsavex.corephoto.filter.effect.RotateAnimFilter;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.FrameInfo;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.gl.util.TextureUtils;

import java.nio.IntBuffer;

public class BackgroundEditorView extends BorderGLSurfaceView{

    /**
     * Holds the one framebuffer name generated in onSizeChanged; null before the first size change
     * and after onPause.
     */
    protected IntBuffer framebuffer;
    /**
     * Texture attached to the framebuffer at the scaled view size; preDraw hands it to bgRenderer
     * as the frame to show.
     */
    protected int fboTexture;

    protected TextureSlotFilter bgRenderer;
    /**
     * Passed to bgRenderer at creation and on every preDraw; this class only reads it, so it stays
     * 0 unless set elsewhere.
     */
    protected int sourceTexture = 0;

    /**
     * Each overlay added by addBaseOverlays takes the current value and raises it by one, so ids
     * follow insertion order.
     */
    protected int nextOverlayId = 0;
    /**
     * -1 means no overlay is targeted, which makes findOverlayById return null and setTextOrAdd
     * append instead.
     */
    private int curOverlayId = -1;
    /**
     * Multiplies the view size for the offscreen pass; at 1 a 1080x1920 view gets a 1080x1920
     * framebuffer.
     */
    private float renderScale = 1;
    private ClearFilter effectRenderer;

    public BackgroundEditorView(Context context, PhotoListener callback) {
        super(context, callback);

    }

    /**
     * Linear scan that casts every overlay to BorderOverlay; the -1 check reads the field, which
     * is also what the only caller passes.
     */
    private Overlay findOverlayById(int curOverlayId) {
        if(overlays!=null && this.curOverlayId !=-1) {
            for (Overlay o : overlays) {
                if (((BorderOverlay)o).getId() == curOverlayId) {
                    return o;
                }
            }
        }
        return null;
    }

    private void drawSelectionBorder() {

        // Copies the selected overlay's transform, size and alpha so the outline lands exactly on
        // it, with strokePx as line width.
        if(effectRenderer!=null && selectedOverlay!=null){

            try {
                effectRenderer.setViewHeight(viewHeight);
                effectRenderer.setViewWidth(viewWidth);
                effectRenderer.setTranslateX(selectedOverlay.getTranslateX());
                effectRenderer.setTranslateY(selectedOverlay.getTranslateY());
                effectRenderer.setScaleX(selectedOverlay.getScaleX());
                effectRenderer.setScaleY(selectedOverlay.getScaleY());
                effectRenderer.setRotation(selectedOverlay.getRotation());
                effectRenderer.setAlpha(selectedOverlay.getAlpha());
                effectRenderer.setZoom(selectedOverlay.getZoom());

                effectRenderer.setWidth(selectedOverlay.getWidth());
                effectRenderer.setHeight(selectedOverlay.getHeight());

                effectRenderer.setBorderWidth(strokePx);

                effectRenderer.draw();
            }catch (Exception e){
                e.printStackTrace();
                FirebaseCrash.report(e);
            }
        }
    }

    /**
     * When no overlay is given, hit-tests from the end of the list, which preDraw draws last, and
     * brings the hit one to the front; it does not change selectedOverlay itself. Touch
     * coordinates are shifted to a centre origin: a tap at (540,960) in a 1080x1920 view is tested
     * as (0,0).
     */
    @Override
    protected Overlay pickOverlay(Overlay overlay, FrameInfo frame) {
        if (overlay == null) {
            // search from the topmost overlay down
            int index = overlays.size() - 1;
            while (index >= 0) {
                Overlay item = overlays.get(index);
                if (item.containsPoint(frame.getX() - viewWidth / 2, frame.getY() - viewHeight / 2)) {
                    overlay = item;
                    break;
                }
                index--;
            }
            // The index only stays at -1 when the loop ran out without a hit.
            if (index != -1) {
                bringToFront(overlays, overlay);
            }
        }
        // Leaving a RotateAnimFilter selection stops its rotation before the new pick is returned.
        if (overlay != selectedOverlay) {
            if(selectedOverlay instanceof RotateAnimFilter)
                ((RotateAnimFilter) selectedOverlay).stopRotation();
        }
        return overlay;
    }

    @Override
    protected void initGl() {
        // The base set-up runs first; renderChain must be a TextureOverlayFilter for the cast
        // below.
        super.initGl();
        ((TextureOverlayFilter)renderChain).prepareTexture();

        bgRenderer = new TextureSlotFilter("", sourceTexture);
        bgRenderer.init();

        effectRenderer = new ClearFilter();
        effectRenderer.init();

    }

    public void setTextOrAdd(String backgroundText) {
        // An existing overlay keeps its place and transform; only its sticker changes, and it is
        // marked not a placeholder and flagged for reload.
        Overlay overlay = findOverlayById(curOverlayId);
        if (overlay != null) {
            overlay.setSticker(backgroundText);

            ((BorderOverlay)overlay).setPlaceholder(false);
            ((BorderOverlay)overlay).setNeedsReload(true);

            selectedOverlay = overlay;
            callback.onOverlaySelect(selectedOverlay);
        } else {
            addBaseOverlays(backgroundText);
        }
    }

    /**
     * Every overlay in one call gets the same total count, existing plus new: with 2 present and 3
     * added, each gets 5.
     */
    @Override
    public void addBaseOverlays(String... bgTexture) {
        if (bgTexture != null) {
            int bgCount = bgTexture.length;
            int resortIndex = overlays.size() + bgCount;
            for (String aBgTexture : bgTexture) {
                BorderOverlay overlay = new BorderOverlay(getContext(), aBgTexture, 0);
                overlay.setId(nextOverlayId++);
                overlay.setTotalCount(resortIndex);

                overlays.add(overlay);
                // Auto-selects only when a single string is added to a list that already had an
                // overlay.
                if(bgTexture.length==1 && overlays.size()>1){
                    selectedOverlay = overlay;
                    callback.onOverlaySelect(selectedOverlay);
                    callback.onOverlayMove(selectedOverlay);
                }
            }
        }
    }


    @Override
    public void preDraw(){
        // overlays are drawn into the framebuffer, then its texture goes to the screen
        GLES20.glViewport(0, 0, (int)(viewWidth*renderScale), (int)(viewHeight*renderScale));
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.get(0));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderChain.draw();
        for (int i = 0; i < overlays.size(); i++) {
            Overlay overlay = overlays.get(i);

            if (overlay != null) {
                overlay.draw();
                if( !captureRequested && selectedOverlay == overlay) {
                    drawSelectionBorder();
                    callback.onOverlayMove(selectedOverlay);
                }
            }
        }
        // Restore the full-size viewport and the default framebuffer before the offscreen texture
        // goes to screen.
        GLES20.glViewport(0, 0, (int)viewWidth, (int)viewHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        bgRenderer.setSourceTexture(sourceTexture);
        bgRenderer.setTexture(fboTexture);
        bgRenderer.draw();
    }

    @Override
    public void setStickers(String[] stickers) {
        // Stickers are always appended as new overlays here.
        addBaseOverlays(stickers);
    }

    @Override
    public void onSizeChanged(){
        // The framebuffer and its texture are rebuilt at the scaled size on every size change; the
        // old framebuffer and texture are deleted first.
        int scaledVW = (int) (viewWidth*renderScale);
        int scaledVH = (int) (viewHeight*renderScale);
        if(framebuffer!=null) {
            GLES20.glDeleteTextures(1, new int[]{fboTexture}, 0);
            GLES20.glDeleteFramebuffers(1,framebuffer);
        }
        // The buffer is replaced on each size change, so the name deleted above is the previous
        // one.
        framebuffer = IntBuffer.allocate(1);
        GLES20.glGenFramebuffers(1, framebuffer);

        fboTexture = TextureUtils.createFramebufferTexture(scaledVW, scaledVH, framebuffer.get(0));


        bgRenderer.setHeight(scaledVH);
        bgRenderer.setWidth(scaledVW);
        bgRenderer.setViewPort(scaledVW, scaledVH);

        // The base size handling runs after the framebuffer is ready.
        super.onSizeChanged();
    }

    @Override
    public int getNumOfEmptyOverlays() {
        // Turns negative once more than nine overlays exist, since addBaseOverlays sets no limit.
        return  9 - overlays.size();
    }

    @Override
    public void onPause() {
        // With the reference cleared, the next onSizeChanged skips deletion and just generates
        // fresh names.
        framebuffer = null;
        super.onPause();
    }

    /**
     * Runs on the GL thread through queueEvent so bgRenderer changes between frames, then asks for
     * a redraw.
     */
    public void setBgOperation(final Operation... operation){
        Logger.debug("CollageEditorFGLSV", " setOperation: ");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                bgRenderer.setOperations(operation);
                requestRender();
            }
        });
    }

    public void setBorderColor(int borderColor) {
        // Every overlay is cast to BorderOverlay.
        for (Overlay overlay : overlays) {
            BorderOverlay filter = (BorderOverlay) overlay;
            filter.setBorderColor(borderColor);
        }
        requestRender();
    }

    public void setCurOverlayId(int currentEditingOverlay) {
        curOverlayId  = currentEditingOverlay;
    }

    /**
     * The busy layer is shown on the calling thread and hidden from the GL thread once done.
     * Overlay 0 takes the operations; each later one shares its sources and copies overlay 0's
     * colour, so the loop order matters. With no overlays it just redraws.
     */
    @Override
    public void setOperation(final Operation... operation){
        Logger.debug("CollageEditorFGLSV", " setOperation: ");
        callback.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for(int i=0; i< overlays.size(); i++){
                    BaseFilter2 filter = (BaseFilter2) overlays.get(i);
                    if(i==0){
                        filter.setOperations(operation);
                    }else{
                        filter.setSources(false, operation);
                        filter.setColor(((BaseFilter2)overlays.get(0)).getColor());
                    }
                }
                requestRender();
                callback.hideBusyLayer();
            }
        });
    }


}
