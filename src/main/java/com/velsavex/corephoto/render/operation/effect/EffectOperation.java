package com.velsavex.corephoto.render.operation.effect;

import android.graphics.Bitmap;

import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.util.EffectLoader;

/**
 * A colour effect: declares vec3 effect(vec3 c), which mirrors, shapes and blurs call. Its code
 * applies it to texel; in shape mode it has none, since the shape shaders apply effect() after
 * their mask test.
 */
public class EffectOperation implements Operation {
    private String name;
    private String body;
    private boolean shapeMode;

    /**
     * An effect of the EffectLoader catalogue.
     */
    public EffectOperation(String name) {
        // The catalogue name also serves as the thumbnail file name.
        this(name, EffectLoader.getShaderBody(name));
    }

    /**
     * body: the GLSL statements of effect(), reading c and returning a vec3.
     */
    protected EffectOperation(String name, String body) {
        this.name = name;
        this.body = body;
    }

    public boolean isExcludedFromRandom() {
        return EffectLoader.isExcludedFromRandom(name);
    }

    /**
     * The camera shaders, like the editors', sample texel before the operation code, so the code
     * is the same on the camera.
     */
    public void setCameraMode(boolean cameraMode) {
    }

    /**
     * In shape mode the snippet is empty, so effect() is not applied to texel twice.
     */
    public void setShapeMode(boolean shapeMode) {
        this.shapeMode = shapeMode;
    }

    /**
     * enabled true means shape mode, so no snippet is emitted.
     */
    public void setEnabled(boolean enabled) {
        setShapeMode(enabled);
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public String getThumbPath() {
        return "thumbs/effects/" + name + ".jpg";
    }

    @Override
    public Bitmap getThumbBitmap() {
        return null;
    }

    @Override
    public String getHint() {
        // The hint carries the effect() declaration. It must come before any code that calls
        // effect(), including mirror code.
        return "vec3 effect(vec3 c){\n" + body + "\n}\n";
    }

    @Override
    public String getShaderSnippet() {
        // Works only after texel has been sampled, since it rewrites texel in place.
        return shapeMode ? "" : "texel=effect(texel);\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public int getTextureIndex() {
        return 0;
    }
}
