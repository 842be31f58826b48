/*
 * Emits a GLSL fragment that first fills texel with the plain source. It then overwrites two
 * 0.4-square boxes centred at s=0.5, one at t=0.25 and one at t=0.75, with the whole source scaled
 * into each. When applyEffect is set, effect runs only inside the boxes. Flipped swaps s and t
 * when sampling and reverses the second box along X.
 */
package com.velsavex.corephoto.mirror;

/**
 * ============
 * 回
 * ============
 * 回
 */
public class ContainerUDRectMirror extends MirrorBase {

    public ContainerUDRectMirror() {
        super(1, 1);
        this.mirrorName = "ContainerUDRect";
    }

    @Override
    public String getShaderCode() {

        String str;

        // Flipped boxes read X from t and Y from s. The second box uses 1.0-(t-0.55)*2.5, so its X
        // runs from 1 down to 0 as t rises.
        if (flipped) {
            //主题已经翻转

            str =  "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "float absS= abs(textureCoordinate.s-0.5);\n" +
                    "texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +

                    "if(absS <= 0.2){\n" +
                    "     if(absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "     }else if(absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX(1.0-(textureCoordinate.t-0.55)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "     }\n" +
                    "}";

        } else {

            // The outer test on absS gates both boxes, so only the t distances choose between
            // them. For s=0.5, t=0.25 the first box reads ((0.5-0.3)/0.4, (0.25-0.05)/0.4) = (0.5,
            // 0.5).
            str =  "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "float absS= abs(textureCoordinate.s-0.5);\n" +
                    "texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +

                    "if(absS <= 0.2){\n" +
                    "     if(absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.3)/0.4), getCoordY((t-0.05)/0.4) ) ).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "     }else if(absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((s-0.3)/0.4), getCoordY((t-0.55)/0.4)  ) ).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "     }\n" +
                    "}";
        }
        return str;
    }
}
