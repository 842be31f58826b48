package com.velsavex.corephoto.render.operation.effect;

import android.graphics.Bitmap;

import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.util.EffectLoader;

/**
 * A colour effect: declares vec3 effect(vec3 c), which mirrors, shapes and blurs call. Its code
 * applies it to texel, or in shape mode to patternTexel (the shape fills with it).
 */
public class Effect2 implements Operation {
    private String name;
    private String body;
    private boolean cameraMode;
    private boolean shapeMode;

    /**
     * An effect of the EffectLoader catalogue.
     */
    public Effect2(String name) {
        this(name, EffectLoader.getShaderBody(name));
    }

    /**
     * body: the GLSL statements of effect(), reading c and returning a vec3.
     */
    protected Effect2(String name, String body) {
        this.name = name;
        this.body = body;
    }

    public boolean isExcludedFromRandom() {
        return EffectLoader.isExcludedFromRandom(name);
    }

    /**
     * Camera shaders apply effect() to the sampled texel themselves.
     */
    public void setCameraMode(boolean cameraMode) {
        this.cameraMode = cameraMode;
    }

    public void setShapeMode(boolean shapeMode) {
        this.shapeMode = shapeMode;
    }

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
        return "vec3 effect(vec3 c){\n" + body + "\n}\n";
    }

    @Override
    public String getShaderSnippet() {
        if (shapeMode) {
            return "patternTexel=effect(texel);\n";
        }
        return cameraMode ? "" : "texel=effect(texel);\n";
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
