/*
 * Emits a GLSL fragment drawing two circles of radius 0.225, centred at s=0.5 with t=0.25 and
 * t=0.75. Each circle shows the whole source scaled into its bounding square, with the plain
 * source elsewhere. When applyEffect is set, only circle pixels get effect. Flipped swaps s and t
 * when sampling and reverses the second circle's s-derived coordinate.
 */
package com.velsavex.corephoto.mirror;

/**
 * ============
 * ☉
 * ============
 * ☉
 */
public class ContainerUDCircleMirror extends MirrorBase {


    public ContainerUDCircleMirror() {
        super(1, 1);
        this.mirrorName = "ContainerUDCircle";
    }

    @Override
    public String getShaderCode() {
        String str;
        // The flipped output reads textureCoordinate directly, so this branch declares no local s
        // and t.
        if (flipped) {
            //主题已经翻转

            str =  "float radius1= length(textureCoordinate - vec2(0.5,0.25));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.5,0.75));\n" +

                    "if(radius1<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.275)*2.222))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else if(radius2<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.275)*2.222))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                    "}\n";

        } else {

            // 2.222 is about 1/0.45, the circle's diameter. At s=0.5, t=0.75 the second circle
            // reads ((0.5-0.275)*2.222, (0.75-0.525)*2.222), about (0.5, 0.5). The circles cannot
            // overlap, since their centres are 0.5 apart and their radii add to 0.45.
            str =  "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float radius1= length(textureCoordinate - vec2(0.5,0.25));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.5,0.75));\n" +

                    "if(radius1<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.275)*2.222), getCoordY((textureCoordinate.t-0.025)*2.222))).rgb; " +
                    (applyEffect ? "texel=effect(texel);" : "") +
                    "}else if(radius2<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.275)*2.222), getCoordY((textureCoordinate.t-0.525)*2.222))).rgb; " +
                    (applyEffect ? "texel=effect(texel);"  : "") +
                    "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "}\n";

        }
        return str;
    }
}
