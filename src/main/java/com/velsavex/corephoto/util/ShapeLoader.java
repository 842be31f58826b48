/*
 * Builds the option lists that the editor and camera screens offer, each as a list of Operation.
 * These are shape masks, PIP templates, frames and patterns read from asset folders, colour
 * effects, aspect ratios and self-timer steps. Asset folders are read through listAssets, which
 * sorts names so the order is stable and returns an empty list when a folder cannot be read.
 * Frames use the private FrameItem, whose shader snippet lays a frame texture over texel.
 * layoutSurface fits the GL surface view to a width:height ratio inside its preview area.
 */
package com.velsavex.corephoto.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BaseEditorAndCameraActivity;
import com.velsavex.corephoto.filter.pip.PipItem;
import com.velsavex.corephoto.filter.resolution.ResolutionItem;
import com.velsavex.corephoto.filter.shape.ShapeItem;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.background.pattern.PatternItem;
import com.velsavex.corephoto.overlay.operation.basic.IdentityOperation;
import com.velsavex.corephoto.render.editor.BaseGLSurfaceView;
import com.velsavex.corephoto.render.operation.effect.EffectOperation;
import com.velsavex.corephoto.render.operation.option.OptionItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the operation lists of the editors (shapes, PIP templates, frames, effects, resolutions,
 * timers, patterns) and sizes the preview surface.
 */
public final class ShapeLoader {
    /**
     * PipItem gets each index from 1 up to this value.
     */
    private static final int PIP_TEMPLATE_COUNT = 17;
    /**
     * Frames are listed from thumbs/frames, but FrameItem loads its texture from textures/frames.
     * Each frame therefore needs an image with the same name in both folders.
     */
    private static final String FRAMES_FOLDER = "frames", PATTERNS_FOLDER = "thumbs/patterns";

    private ShapeLoader() {
    }

    /**
     * Shape masks folder1.jpg .. folderN.jpg under thumbs/shapes, sampled on textureIndex.
     */
    public static List<Operation> loadShapes(String folder, int count, int textureIndex, boolean invert) {
        List<Operation> shapes = new ArrayList<Operation>();
        // Indices start at 1 to match the 1-based file names. A count of 0 or less gives an empty
        // list.
        for (int i = 1; i <= count; i++)
            shapes.add(new ShapeItem(folder, i, textureIndex, invert));
        return shapes;
    }

    /**
     * The PIP templates.
     */
    public static List<Operation> loadPipTemplates() {
        List<Operation> templates = new ArrayList<Operation>();
        for (int i = 1; i <= PIP_TEMPLATE_COUNT; i++)
            templates.add(new PipItem(i));
        return templates;
    }

    /**
     * "No frame" first, then one frame per image in the frames asset folder.
     */
    public static List<Operation> loadFrames(AssetManager assets) {
        List<Operation> frames = new ArrayList<Operation>();
        // The null-path entry is added before any asset, so index 0 is the no-frame option.
        frames.add(new FrameItem(null));
        for (String file : listAssets(assets, "thumbs/" + FRAMES_FOLDER))
            frames.add(new FrameItem(FRAMES_FOLDER + "/" + file));
        return frames;
    }

    /**
     * The neutral effect first, then the named effects.
     */
    public static List<Operation> loadEffects(boolean cameraMode, String[] names) {
        List<Operation> effects = new ArrayList<Operation>();
        effects.add(new IdentityOperation());
        // A null names array leaves only the identity entry.
        if (names != null)
            for (String name : names)
                effects.add(new EffectOperation(name));
        for (Operation effect : effects)
            ((EffectOperation) effect).setCameraMode(cameraMode);
        return effects;
    }

    /**
     * Width:height ratios, square first.
     */
    public static List<Operation> loadResos() {
        List<Operation> resos = new ArrayList<Operation>();
        // Ratios are width divided by height, so 3x4 gives 0.75. This is the same sense as the
        // whRatio that layoutSurface takes.
        resos.add(new ResolutionItem("1x1.png", 1f));
        resos.add(new ResolutionItem("3x4.png", 3f / 4));
        resos.add(new ResolutionItem("4x3.png", 4f / 3));
        resos.add(new ResolutionItem("9x16.png", 9f / 16));
        resos.add(new ResolutionItem("16x9.png", 16f / 9));
        return resos;
    }

    /**
     * Self timer options: off, 3, 6 and 10 seconds.
     */
    public static List<Operation> getTimers(Resources res) {
        List<Operation> timers = new ArrayList<Operation>();
        // The number is the timer value shown on the matching button drawable, with 0 for off.
        timers.add(new OptionItem(R.drawable.btn_timer_off, 0, null, res));
        timers.add(new OptionItem(R.drawable.btn_timer_on3, 3, null, res));
        timers.add(new OptionItem(R.drawable.btn_timer_on6, 6, null, res));
        timers.add(new OptionItem(R.drawable.btn_timer_on10, 10, null, res));
        return timers;
    }

    /**
     * Every background pattern of the pattern groups thumbs/patterns/a .. n.
     */
    public static List<Operation> loadPatterns(Context context) {
        List<Operation> patterns = new ArrayList<Operation>();
        AssetManager assets = context.getAssets();
        // Each subfolder of thumbs/patterns is a group, and its files are added in sorted order.
        // The menu folder is skipped.
        for (String group : listAssets(assets, PATTERNS_FOLDER)) {
            if ("menu".equals(group))
                continue;
            for (String file : listAssets(assets, PATTERNS_FOLDER + "/" + group))
                patterns.add(new PatternItem(PATTERNS_FOLDER + "/" + group + "/" + file));
        }
        return patterns;
    }

    /**
     * Sizes the surface to the largest whRatio (width / height) rectangle that fits the preview
     * area (its parent, or the screen before layout) and centres it.
     */
    public static void layoutSurface(BaseEditorAndCameraActivity activity, BaseGLSurfaceView surfaceView, float whRatio) {
        View parent = (View) surfaceView.getParent();
        // Before the first layout pass the parent reports a size of 0, so the screen size is used
        // instead.
        int areaWidth = parent != null ? parent.getWidth() : 0, areaHeight = parent != null ? parent.getHeight() : 0;
        if (areaWidth == 0 || areaHeight == 0) {
            areaWidth = CorePhotoApplication.getScreenWidth(activity);
            areaHeight = CorePhotoApplication.getScreenHeight(activity);
        }
        // The width is filled first, falling back to the full height when the result is too tall.
        // For a 1080x1500 area, ratio 0.75 gives 1080x1440. Ratio 0.5 would need 2160 rows, so it
        // becomes 750x1500.
        int width = areaWidth, height = Math.round(areaWidth / whRatio);
        if (height > areaHeight) {
            height = areaHeight;
            width = Math.round(areaHeight * whRatio);
        }
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        // A view with no layout params gets plain ones, which cannot carry the centring rule.
        if (params == null)
            params = new ViewGroup.LayoutParams(width, height);
        params.width = width;
        params.height = height;
        // The surface is centred only under a RelativeLayout. Other parents place the resized
        // surface by their own rules.
        if (params instanceof RelativeLayout.LayoutParams)
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(params);
    }

    private static List<String> listAssets(AssetManager assets, String folder) {
        try {
            // A null result and an IOException both end in an empty list, so the loaders simply
            // add nothing.
            String[] files = assets.list(folder);
            if (files != null) {
                // Sorting gives a fixed order because the asset listing does not promise one.
                Arrays.sort(files);
                return Arrays.asList(files);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<String>();
    }

    /**
     * A frame image drawn over the picture by its alpha; a null path is "no frame".
     */
    private static class FrameItem implements Operation {
        /**
         * This is the texture unit that the snippet samples as inputImageTexture6.
         */
        private static final int TEXTURE_INDEX = 6;
        private final String path;

        FrameItem(String path) {
            this.path = path;
        }

        @Override
        public String getLabel() {
            return null;
        }

        @Override
        public String getThumbPath() {
            // Thumbnails come from thumbs/ and the full texture from textures/, both under the
            // same relative path.
            return path == null ? null : "thumbs/" + path;
        }

        @Override
        public String getShaderSnippet() {
            if (path == null)
                return null;
            // The frame colour is mixed over texel by the frame's alpha. Opaque frame pixels
            // replace the picture and transparent ones leave it unchanged.
            return "vec4 frameTexel=texture2D(inputImageTexture" + TEXTURE_INDEX + ", textureCoordinate);\n"
                    + "texel=mix(texel, frameTexel.rgb, frameTexel.a);\n";
        }

        @Override
        public String[] getTexturePaths() {
            return path == null ? null : new String[] { "textures/" + path };
        }

        @Override
        public int getTextureIndex() {
            return TEXTURE_INDEX;
        }

        @Override
        public Bitmap getThumbBitmap() {
            return null;
        }

        @Override
        public String getHint() {
            return null;
        }
    }
}
