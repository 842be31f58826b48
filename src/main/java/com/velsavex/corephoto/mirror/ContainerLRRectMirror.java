/*
 * Produces a GLSL fragment that first fills texel with the plain source. It then overwrites two
 * 0.4-by-0.4 boxes centred at s=0.25 and s=0.75, spanning t from 0.3 to 0.7, with the whole source
 * squeezed into each. When applyEffect is set, only box pixels go through effect. The flipped form
 * swaps the roles of s and t when sampling and mirrors the right box.
 */
package com.velsavex.corephoto.mirror;

/**
 * ================
 * 口丨口
 */
public class ContainerLRRectMirror extends MirrorBase {

    public ContainerLRRectMirror() {
        super(1, 1);
        this.mirrorName = "ContainerLRRect";
    }

    @Override
    public String getShaderCode() {

        String str;

        // In the flipped form, t drives getCoordX and s drives getCoordY. The right box samples
        // 1.0-(s-0.55)*2.5, so it shows the source reversed along that axis.
        if (flipped) {
            //主题已经翻转
            str = "float absS1= abs(textureCoordinate.s-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.75);\n" +
                    "float absT= abs(textureCoordinate.t-0.5);\n" +
                    "texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +

                    "if(absT <= 0.2){\n" +
                    "     if(absS1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "     }else if(absS2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "     }\n" +
                    "}";
        } else {
            // Each box maps its 0.4 span onto 0..1. For s=0.75, t=0.5 the right box reads
            // ((0.75-0.55)/0.4, (0.5-0.3)/0.4) = (0.5, 0.5).
            str = "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.75);\n" +
                    "float absT= abs(textureCoordinate.t-0.5);\n" +
                    "texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +

                    "if(absT <= 0.2){\n" +
                    "     if(absS1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.05)/0.4), getCoordY((t-0.3)/0.4)) ).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "     }else if(absS2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.55)/0.4), getCoordY((t-0.3)/0.4)) ).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "     }\n" +
                    "}";
        }

        return str;
    }
}
