/*
 * Emits a GLSL fragment with two 0.4-square insets of the whole source image, one centred at
 * s=0.75, t=0.25 and one at s=0.25, t=0.75, over a plain full-frame sample. The second inset has
 * its t-derived source axis reversed. When applyEffect is set, only inset pixels go through
 * effect. Flipped swaps which texture coordinate feeds getCoordX and getCoordY.
 */
package com.velsavex.corephoto.mirror;

/**
 * 左上；右下矩形
 */
public class ContainerLuRdRectMirror extends MirrorBase {

    public ContainerLuRdRectMirror() {
        super(1, 1);
        this.mirrorName = "ContainerLuRdRect";
    }

    @Override
    public String getShaderCode() {

        String str;

        // With flipped set, the first inset reads (t-0.05)*2.5 as X and (s-0.55)*2.5 as Y. The
        // second inset reverses its s-derived Y with 1.0-(s-0.05)*2.5.
        if (flipped) {
            str =  "float absS1= abs(textureCoordinate.s-0.75);\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +

                    "if(absS1<=0.2 && absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.55)*2.5))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.55)*2.5), getCoordY(1.0-(textureCoordinate.s-0.05)*2.5))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                    "}\n";

        } else {

            // Unflipped, a pixel at s=0.75, t=0.25 lies at the first centre and reads
            // ((0.75-0.55)*2.5, (0.25-0.05)*2.5) = (0.5, 0.5). A pixel inside neither inset reads
            // the source at its own position, without effect.
            str =  "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.75);\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +

                    "if(absS1<=0.2 && absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.55)*2.5), getCoordY((textureCoordinate.t-0.05)*2.5))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.05)*2.5), getCoordY(1.0-(textureCoordinate.t-0.55)*2.5))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "}\n";

        }
        return str;
    }
}
