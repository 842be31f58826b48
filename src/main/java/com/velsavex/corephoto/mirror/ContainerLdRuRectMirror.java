/*
 * Emits a GLSL fragment with two 0.4-square insets, each holding the whole source image: one
 * covers s and t in 0.05..0.45, the other 0.55..0.95. Everywhere else shows the plain source. The
 * second inset is read with one source axis reversed. applyEffect adds effect only inside the
 * insets, and flipped swaps s and t when sampling.
 */
package com.velsavex.corephoto.mirror;

/**
 * 左下；右上矩形
 */
public class ContainerLdRuRectMirror extends MirrorBase {

    public ContainerLdRuRectMirror() {
        super(1, 1);
        this.mirrorName = "ContainerLdRuRect";
    }

    @Override
    public String getShaderCode() {

        String str;
        // Flipped insets feed t into getCoordX and s into getCoordY, and the second inset reverses
        // the s-derived coordinate instead.
        if (flipped) {

            str =  "float absS1= abs(textureCoordinate.s-0.25);\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.75);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +

                    "if(absS1<=0.2 && absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.55)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else{\n" +
                     "     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                    "}\n";

        } else {

            // A pixel belongs to an inset when both of its absolute distances from that inset's
            // centre are at most 0.2. The first inset is tested first, so it wins any tie.
            str =  "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.25);\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.75);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +

                    "if(absS1<=0.2 && absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.05)*2.5), getCoordY((textureCoordinate.t-0.05)*2.5))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.55)*2.5), getCoordY(1.0-(textureCoordinate.t-0.55)*2.5))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "}\n";

        }
        // For s=0.55, t=0.95 the second inset reads X=(0.55-0.55)*2.5=0 and
        // Y=1.0-(0.95-0.55)*2.5=0.
        return str;
    }
}
