/*
 * Draws a collage of camera tiles and captures it one tile at a time. Each frame, the render chain
 * fills the whole view. Then, for every region of the current CollageLayout, the camera feed is
 * fitted into that region's viewport with a SplitFilter, and a RoundedCornerFilter draws the
 * border over it. deliverCapture reads back one region per capture request, uploads it as a
 * texture in textureIds and advances captureIndex. When the last region is reached, it delivers
 * the full view instead. setOperation swaps the layout, which frees the stored tiles and restarts
 * capture at region 0.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.SurfaceHolder;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.CameraGLView;
import com.velsavex.corephoto.filter.effect.RoundedCornerFilter;
import com.velsavex.corephoto.filter.effect.SplitFilter;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;
import com.velsavex.corephoto.gl.util.TextureUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BitmapTileRenderer extends CameraGLView {
    /**
     * Border and corner pass drawn over each tile after the camera content; setBackground also
     * gives it the background color or preview frame.
     */
    private RoundedCornerFilter tileRenderer;
    /**
     * Per-tile texture transform written by computeScale and copied into effectOverlay before each
     * tile is drawn.
     */
    private float offsetX, offsetY, scaleX, scaleY;

    private CollageLayout tileLayout;
    /**
     * Region index that computeScale reads; preDraw sets it per tile, while setOperation uses
     * whatever value it last held.
     */
    private int currentIndex;
    /**
     * Texture ids of captured tiles, indexed by region; entries 0 to captureIndex - 1 are the ones
     * filled by deliverCapture.
     */
    private int[] textureIds = new int[20];
    /**
     * Count of tiles captured so far, which is also the region captured next; resetCapture and a
     * layout change set it back to 0.
     */
    private int captureIndex = 0;

    /**
     * Bitmaps read back for captured tiles, kept until the final capture, a layout change or
     * surface destruction recycles them.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Border width as a fraction, forwarded to each new layout by setBorderWidth.
     */
    private float borderWidth = 0.01f;
    private float borderRadius = 0f;

    public BitmapTileRenderer(Context context, PhotoListener callback) {
        super(context, callback);
    }

    // Fits the preview aspect ratio into the current tile's region
    private void computeScale() {
        // Indices past the layout's region count leave the previous transform unchanged.
        if (currentIndex < tileLayout.getRegionCount()) {
            RectF rectF = tileLayout.getRegion(currentIndex);
            // right and bottom are used as the region's width and height fractions, not as edges,
            // matching how preDraw sizes the viewport.
            float actualSurfaceWidth = rectF.right * viewWidth;
            float actualSurfaceHeight = viewHeight * rectF.bottom;
            float actualPreviewWidth;
            float actualPreviewHeight;

            // The tile's long side is paired with previewWidth and its short side with
            // previewHeight, and the preview is cut to the tile's aspect ratio along whichever
            // side is relatively longer.
            if (actualSurfaceHeight >= actualSurfaceWidth) {
                if ((actualSurfaceHeight / actualSurfaceWidth) >= (previewWidth / previewHeight)) {
                    actualPreviewHeight = previewWidth;
                    actualPreviewWidth = actualPreviewHeight * actualSurfaceWidth / actualSurfaceHeight;
                } else {
                    actualPreviewWidth = previewHeight;
                    actualPreviewHeight = actualPreviewWidth * actualSurfaceHeight / actualSurfaceWidth;
                }
            } else {
                if ((actualSurfaceWidth / actualSurfaceHeight) >= (previewHeight / previewWidth)) {
                    actualPreviewWidth = previewHeight;
                    actualPreviewHeight = actualPreviewWidth * actualSurfaceHeight / actualSurfaceWidth;
                } else {
                    actualPreviewHeight = previewWidth;
                    actualPreviewWidth = actualPreviewHeight * actualSurfaceWidth / actualSurfaceHeight;
                }
            }

            // Example: a 500x2000 tile with a 1920x1080 preview takes the first branch (4 >=
            // 1.78), giving 480x1920, so scaleX = 480/1080 ≈ 0.444, scaleY = 1, offsetX ≈ 0.278
            // and offsetY = 0, a centered crop.
            scaleX = actualPreviewWidth / previewHeight;
            scaleY = actualPreviewHeight / previewWidth;
            offsetX = (1 - scaleX) / 2;
            offsetY = (1 - scaleY) / 2;
        }
    }

    /**
     * Null entries are skipped; the list is always emptied afterwards.
     */
    private void recycleBitmaps() {
        for (Bitmap b : bitmaps) {
            if (b != null) {
                b.recycle();
            }
        }

        bitmaps.clear();
    }

    @Override
    protected void initGl() {
        // The border filter is initialized here, and effectOverlay is set to a SplitFilter before
        // super.initGl is called.
        tileRenderer = new RoundedCornerFilter();
        tileRenderer.initialize();

        effectOverlay = new SplitFilter();

        super.initGl();
    }

    /**
     * Nothing happens until renderChain exists. For a type-1 value such as 0x01000003, the low 24
     * bits give preview frame 3, with 0 used when the index is out of range. Any other top byte is
     * ignored.
     */
    public void setBackground(final int color) {
        if (renderChain != null) {
            // The top byte selects a plain color (0) or a preview frame (1)
            final int type = (color >> 24) & 0xff;
            Logger.debug("CameraGLSV", "updateBackground() type:" + type);
            if (type == 0) {
                renderChain.setBackground(color);
                tileRenderer.setColor(color);
                requestRender();
            } else if (type == 1) {
                // Switching inputs to a preview frame is queued onto the GL thread.
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        int index = color & 0xffffff;
                        if (index >= previewFrames.size()) index = 0;
                        renderChain.setInputs(previewFrames.get(index));
                        tileRenderer.setInputs(previewFrames.get(index));
                        // The argument holds an index here, not a color, so the border keeps the
                        // chain's current background color.
                        tileRenderer.setColor(renderChain.getBackgroundColor());
                        requestRender();
                    }
                });
            }
        }
    }

    @Override
    public void preDraw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        // The background covers the full view first, and the tiles are drawn over it in their own
        // viewports.
        renderChain.render();

        for (int i = 0; i < tileLayout.getRegionCount(); i++) {
            RectF rectF = tileLayout.getRegion(i);
            // Regions 0.02 or smaller in either dimension are not drawn.
            if (rectF.right > 0.02 && rectF.bottom > 0.02) {
                // computeScale reads currentIndex, so it must be set before the call.
                currentIndex = i;
                computeScale();
                effectOverlay.setOffsetX(offsetX);
                effectOverlay.setOffsetY(offsetY);
                effectOverlay.setScaleX(scaleX);
                effectOverlay.setScaleY(scaleY);

                ((SplitFilter) effectOverlay).setSplitMode(i - captureIndex);
                ((SplitFilter) effectOverlay).setTextureUnit(1);
                ((SplitFilter) effectOverlay).setSplitTextureId(textureIds[i]);
                float width = rectF.right * viewWidth;
                float height = rectF.bottom * viewHeight;
                // The viewport origin is left/top scaled by the view size, and its size is
                // right/bottom scaled; region (0.5, 0, 0.5, 1) in a 1000x2000 view gives (500, 0,
                // 500, 2000).
                GLES20.glViewport((int) (rectF.left * viewWidth), (int) (rectF.top * viewHeight)
                        , (int) width, (int) height);
                tileRenderer.setRatio(1, width / height);
                tileRenderer.setCropRect(rectF);
                // The radius is kept relative to the view width and rescaled per tile: 0.05 on a
                // tile half the view wide becomes 0.1.
                tileRenderer.setRadius(borderRadius * viewWidth / width);

                effectOverlay.setRotation(cameraRotation);
                // Camera content renders first and the border second, so the border is drawn on
                // top.
                effectOverlay.render();
                tileRenderer.render();
            }
        }
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();

        // The layout is null until the first setOperation.
        if (tileLayout != null) {
            tileLayout.setSize(viewWidth, viewHeight);
        }
    }

    @Override
    protected void deliverCapture() {
        // With 4 regions, requests at captureIndex 0, 1 and 2 each store one tile and report null
        // to the callback. The request at index 3 reads the whole view, delivers it, deletes the
        // tile textures and recycles the bitmaps.
        if (captureRequested) {
            if (captureIndex == tileLayout.getRegionCount() - 1) {
                Bitmap capture = readPixels(0, 0, getWidth(), getHeight());
                captureRequested = false;
                GLES20.glDeleteTextures(captureIndex, textureIds, 0);
                callback.onImageReady(capture);
                recycleBitmaps();
            } else {
                RectF rectF = tileLayout.getRegion(captureIndex);
                // The read-back uses the same left/top origin and right/bottom size as the tile's
                // viewport in preDraw.
                Bitmap bitmap = readPixels((int) (rectF.left * viewWidth)
                        , (int) (rectF.top * viewHeight)
                        , (int) (rectF.right * viewWidth)
                        , (int) (rectF.bottom * viewHeight)
                );

                // The stored texture id is what preDraw later passes as this region's split
                // texture.
                textureIds[captureIndex] = TextureUtils.loadTexture(bitmap);
                bitmaps.add(bitmap);
                captureRequested = false;
                callback.onImageReady(null);
                captureIndex++;
            }
        }
    }

    /**
     * Only the counter is reset; stored textures and bitmaps are left in place.
     */
    public void resetCapture() {
        captureIndex = 0;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        // Needs tileLayout to be set, as setOperation does before calling this.
        tileLayout.setBorderWidth(borderWidth);
    }

    @Override
    public void setOperation(final Operation ... operations) {
        // operations[1] is the collage layout. A different layout drops captured bitmaps and
        // textures, restarts capture at 0, sizes the layout to the view and reapplies the border
        // width; the same layout keeps the capture state.
        if (operations != null && tileLayout != operations[1]) {
            recycleBitmaps();
            // the stored tiles' textures are freed on the GL thread, which made them
            final int[] captured = Arrays.copyOf(textureIds, captureIndex);
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    GLES20.glDeleteTextures(captured.length, captured, 0);
                }
            });
            captureIndex = 0;

            tileLayout = (CollageLayout) operations[1];
            tileLayout.setSize(viewWidth, viewHeight);
            setBorderWidth(borderWidth);
        }

        // The busy layer is shown here and hidden from the GL thread once the SplitFilter has its
        // new inputs.
        callback.showBusyLayer();
        if (effectOverlay != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    effectOverlay.setInputs(operations);
                    // The transform is recomputed for currentIndex after the new inputs are set.
                    computeScale();
                    callback.hideBusyLayer();
                }
            });
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("CameraGLSV", "surfaceDestroyed Start");
        // Tile bitmaps are recycled before the base class tears down the surface.
        recycleBitmaps();
        super.surfaceDestroyed(holder);
        Logger.debug("CameraGLSV", "surfaceDestroyed End");
    }
}
