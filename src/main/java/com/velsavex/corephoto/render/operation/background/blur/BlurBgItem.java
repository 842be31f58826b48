/*
 * Describes one blurred-background choice: a numbered preset, whose thumbnail and texture are
 * asset paths built from the index, or a photo file that serves as its own texture and is flagged
 * proportional.
 */
package com.velsavex.corephoto.render.operation.background.blur;

import android.graphics.Bitmap;

import com.velsavex.corephoto.render.operation.background.image.ProportionalSource;
import com.velsavex.corephoto.util.AppUtils;

/**
 * Blur background: a preset asset (numbered), or a photo file drawn blurred in proportion.
 */
public class BlurBgItem implements ProportionalSource {
    private int index;
    private String thumbFile;
    private String imageFile;
    /**
     * Decoded lazily and cached; cleared when the photo path changes.
     */
    private Bitmap thumbBitmap;

    /**
     * Preset i: thumbs/blurs/bI.jpg, texture textures/blurs/bI.jpg.
     */
    public BlurBgItem(int i) {
        this.index = i;
    }

    /**
     * A photo file with a saved thumbnail file.
     */
    public BlurBgItem(String thumbFile, String imageFile) {
        this.thumbFile = thumbFile;
        this.imageFile = imageFile;
    }

    /**
     * A photo file; its thumbnail is decoded from the photo.
     */
    public BlurBgItem(String imageFile) {
        this.imageFile = imageFile;
    }

    public void setPath(String imageFile) {
        this.imageFile = imageFile;
        thumbBitmap = null;
    }

    public void setText(String imageFile) {
        setPath(imageFile);
    }

    @Override
    public boolean isProportional() {
        return imageFile != null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getThumbPath() {
        // Presets give an asset path, such as thumbs/blurs/b3.jpg for index 3; photo items give
        // null and supply a bitmap instead.
        return imageFile == null ? "thumbs/blurs/b" + index + ".jpg" : null;
    }

    @Override
    public Bitmap getThumbBitmap() {
        if (thumbBitmap == null && imageFile != null) {
            // Decoded at most 100x100, from the saved thumbnail when there is one, else from the
            // photo itself; presets get null.
            thumbBitmap = AppUtils.decodeScaledFile(thumbFile != null ? thumbFile : imageFile, 100, 100);
        }
        return thumbBitmap;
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
        // Always one path: the photo file, or the preset texture asset.
        return new String[]{imageFile != null ? imageFile : "textures/blurs/b" + index + ".jpg"};
    }

    @Override
    public int getTextureIndex() {
        return 0;
    }
}
