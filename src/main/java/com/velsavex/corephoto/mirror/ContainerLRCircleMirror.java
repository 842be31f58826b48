/*
 * Builds a GLSL fragment that draws two circles of radius 0.225 centred at s=0.25 and s=0.75 on
 * t=0.5. Each circle shows the whole source image scaled into it, over a full-frame sample of the
 * source. The flipped and applyEffect fields are read on every call, and effect is applied only to
 * pixels inside a circle.
 */
package com.velsavex.corephoto.mirror;

/**
 * ================
 * ☉丨☉
 */
public class ContainerLRCircleMirror extends MirrorBase {

    public ContainerLRCircleMirror() {
        super(1, 1);
        this.mirrorName = "ContainerLRCircle";
    }

    @Override
    public String getShaderCode() {
        // Local s and t are declared only when not flipped, because only the unflipped fallback
        // reads them; the flipped branch reads textureCoordinate directly.
        String str = (flipped ? "" : "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n") +
                "float radius1= length(textureCoordinate - vec2(0.25,0.5));\n" +
                "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n" +

                "if(radius1<=0.225){\n";

        if (flipped) {
            //主题已经翻转
            str +=  "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY((textureCoordinate.s-0.025)*2.222))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else if(radius2<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY(1.0-(textureCoordinate.s-0.525)*2.222))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else{\n";
            str += "     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n";
        } else {
            // 2.222 is roughly 1/0.45, the circle's diameter. At s=0.25, t=0.5 the sample is
            // ((0.25-0.025)*2.222, (0.5-0.275)*2.222), which is about (0.5, 0.5), the source
            // centre.
            str +=  "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.025)*2.222), getCoordY((textureCoordinate.t-0.275)*2.222))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else if(radius2<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.525)*2.222), getCoordY((textureCoordinate.t-0.275)*2.222))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else{\n";
            str += "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n";
        }

        // The closing brace ends the final else that both branches leave open.
        return str + "}\n";
    }
}
