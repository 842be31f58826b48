package com.velsavex.corephoto.gl.util;

/**
 * GLSL pieces shared by the filters. The placeholders are replaced by BaseFilter2 when it builds a
 * program: operation declarations, operation code and the coordinate functions.
 */
public final class ShaderSnippets {

    /** Where the operations' global declarations (and the default effect()) go. */
    public static final String DECLARATIONS_PLACEHOLDER = "{DECLARATIONS}\n";
    /** Where getCoordX/getCoordY are defined. */
    public static final String COORD_PLACEHOLDER = "{COORD_FUNCTIONS}\n";
    /** Inside sampleAt(diffH, diffV): must define coordX and coordY. */
    public static final String COORD_CALC_PLACEHOLDER = "{COORD_CALC}\n";
    /** Inside main(): the operations' statements. */
    public static final String EFFECT_PLACEHOLDER = "{EFFECT}\n";

    /**
     * DECLARATIONS_PLACEHOLDER comes last so operation declarations can use these uniforms. The
     * replace matches the placeholder text including its trailing newline.
     */
    public static final String COMMON_DECLARATIONS =
            " vec3 texel;\n" +
            " vec3 patternTexel;\n" +
            " uniform float alpha;\n" +
            " uniform float splitV;\n" +
            " uniform float sX;\n uniform float sY;\n uniform float fW;\n uniform float fH;\n" +
            " uniform sampler2D inputImageTexture2;\n uniform sampler2D inputImageTexture3;\n" +
            " uniform sampler2D inputImageTexture4;\n uniform sampler2D inputImageTexture5;\n" +
            " uniform sampler2D inputImageTexture6;\n uniform sampler2D inputImageTexture7;\n" +
            DECLARATIONS_PLACEHOLDER;

    /**
     * inputImageTexture and textureCoordinate are not declared here, so the including shader must
     * declare them first. COORD_CALC must declare coordX and coordY.
     */
    public static final String COMMON_FUNCTIONS =
            "float luminance(vec3 c){ return dot(c, vec3(0.299, 0.587, 0.114)); }\n" +
            "vec3 sampleAt(float diffH, float diffV){\n" +
            COORD_CALC_PLACEHOLDER +
            " return texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n}\n";

    /** 2D image: the sampling window. */
    public static final String COORD_FUNCTIONS_2D =
            "float getCoordX(float s){ return sX + s*fW; }\n" +
            "float getCoordY(float t){ return sY + t*fH; }\n";
    /**
     * The offsets apply before the window maps. With sX 0.25, fW 0.5, s 0.5 and diffH 0.1, coordX
     * is 0.25 + 0.6 * 0.5 = 0.55.
     */
    public static final String COORD_CALC_2D =
            "float coordY= sY+ (textureCoordinate.t+diffV)*fH;\nfloat coordX= sX+ (textureCoordinate.s+diffH)*fW;\n";

    /** Front camera: both axes flipped, s and t swapped (getCoordY takes s, getCoordX takes t). */
    public static final String COORD_FUNCTIONS_FRONT =
            "float getCoordY(float s){ return 1.0 - sX - s*fW; }\n" +
            "float getCoordX(float t){ return 1.0 - sY - t*fH; }\n";
    /** Back camera: s and t swapped, only the s axis flipped. */
    public static final String COORD_FUNCTIONS_BACK =
            "float getCoordY(float s){ return 1.0 - sX - s*fW; }\n" +
            "float getCoordX(float t){ return sY + t*fH; }\n";

    /**
     * Rotates around the texture centre, and a = 0 returns c unchanged. For example, a = π/2 maps
     * (1, 0.5) to (0.5, 0). flipCoord expects h and v of 0 or 1, matching Overlay's flips.
     */
    public static final String ROTATE_FUNCTIONS =
            "vec2 rotateCoord(vec2 c, float a){\n" +
            " vec2 d=c-vec2(0.5);\n" +
            " return vec2(0.5)+vec2(cos(a)*d.x+sin(a)*d.y, cos(a)*d.y-sin(a)*d.x);\n}\n" +
            "vec2 flipCoord(vec2 c, float h, float v){ return vec2(mix(c.x, 1.0-c.x, h), mix(c.y, 1.0-c.y, v)); }\n";

    /** Lens blur: declarations of LensBlurFilter's shader. */
    public static final String LENS_BLUR_DECLARATIONS =
            " vec3 texel;\n" +
            " uniform sampler2D inputImageTexture7;\n" +
            DECLARATIONS_PLACEHOLDER;

    /** Lens blur: helpers. */
    public static final String LENS_BLUR_FUNCTIONS =
            "float focusWeight(float d, float w){ return smoothstep(w, w*2.0+0.001, d); }\n";

    /**
     * Lens blur: after srcTexel (blurred) and desTexel (sharp) are read, keeps the band of width
     * blurV around the horizontal line through (ptX, ptY) sharp and blends to blurred outside; an
     * operation (a tilt blend) may then set texel; effect() comes last.
     */
    public static final String LENS_BLUR_MAIN =
            " float lineDist=distance(s, t, 0.0, 1.0, -ptY);\n" +
            " texel=mix(desTexel, srcTexel, focusWeight(lineDist, blurV));\n" +
            EFFECT_PLACEHOLDER +
            " texel=effect(texel);\n";

    /**
     * Constants only, never instantiated.
     */
    private ShaderSnippets() {
    }
}
