package com.velsavex.corephoto.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour effect catalogue: each effect is the body of GLSL vec3 effect(vec3 c).
 */
public final class EffectLoader {
    /**
     * Name, body, flags: "r" keeps it out of random picks, "p" needs more float precision than
     * the weak GPUs in LOW_PRECISION_GPUS give.
     */
    private static final String[][] EFFECTS = {
            {"sepia", "return vec3(dot(c,vec3(0.393,0.769,0.189)),dot(c,vec3(0.349,0.686,0.168)),dot(c,vec3(0.272,0.534,0.131)));", ""},
            {"gray", "return vec3(dot(c,vec3(0.299,0.587,0.114)));", ""},
            {"warm", "return clamp(c*vec3(1.1,1.0,0.85)+vec3(0.03,0.01,0.0),0.0,1.0);", ""},
            {"cool", "return clamp(c*vec3(0.88,1.0,1.12)+vec3(0.0,0.01,0.03),0.0,1.0);", ""},
            {"contrast", "return clamp((c-0.5)*1.35+0.5,0.0,1.0);", ""},
            {"fade", "return c*0.8+0.12;", ""},
            {"vivid", "float l=dot(c,vec3(0.299,0.587,0.114));\nreturn clamp(mix(vec3(l),c,1.6),0.0,1.0);", ""},
            {"mono", "float l=dot(c,vec3(0.299,0.587,0.114));\nreturn vec3(smoothstep(0.15,0.85,l));", ""},
            {"vintage", "vec3 s=vec3(dot(c,vec3(0.393,0.769,0.189)),dot(c,vec3(0.349,0.686,0.168)),dot(c,vec3(0.272,0.534,0.131)));\nreturn clamp(mix(c,s,0.5)*0.9+vec3(0.08,0.05,0.02),0.0,1.0);", ""},
            {"cross", "return clamp(vec3(smoothstep(0.05,0.95,c.r),c.g*1.1,c.b*0.8+0.1),0.0,1.0);", ""},
            {"lomo", "float l=dot(c,vec3(0.299,0.587,0.114));\nvec3 v=clamp((c-0.5)*1.4+0.5,0.0,1.0);\nreturn clamp(mix(vec3(l),v,1.3),0.0,1.0);", ""},
            {"film", "return pow(c,vec3(0.85,0.9,1.05));", "p"},
            {"bright", "return pow(c,vec3(0.75));", "p"},
            {"dark", "return pow(c,vec3(1.4));", "p"},
            {"negative", "return 1.0-c;", "r"},
            {"posterize", "return floor(c*4.0+0.5)/4.0;", "r"},
    };

    /**
     * Matched as substrings of the renderer string, so "Mali-4" covers Mali-400 and Mali-450
     * alike.
     */
    private static final String[] LOW_PRECISION_GPUS = {"Mali-4", "Adreno (TM) 2", "PowerVR SGX 5"};

    private EffectLoader() {
    }

    /**
     * Names of the effects that run on the GPU named glRenderer ("" when unknown: all).
     */
    public static String[] getNamesFor(String glRenderer) {
        boolean lowPrecision = false;
        for (String gpu : LOW_PRECISION_GPUS) {
            // A null renderer counts as full precision, so every effect is listed.
            if (glRenderer != null && glRenderer.contains(gpu)) {
                lowPrecision = true;
            }
        }
        List<String> names = new ArrayList<String>();
        for (String[] e : EFFECTS) {
            // Only the "p" flag filters here; "r" effects stay listed and are only kept out of
            // random picks.
            if (!(lowPrecision && e[2].contains("p"))) {
                names.add(e[0]);
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Body of effect() for the named effect; an unknown name gives the identity.
     */
    public static String getShaderBody(String name) {
        String[] e = find(name);
        // The identity body keeps the shader compilable for names not in the table.
        return e == null ? "return c;" : e[1];
    }

    public static boolean isExcludedFromRandom(String name) {
        String[] e = find(name);
        // Unknown names are never excluded.
        return e != null && e[2].contains("r");
    }

    private static String[] find(String name) {
        for (String[] e : EFFECTS) {
            // An exact, case-sensitive match; a null name finds nothing.
            if (e[0].equals(name)) {
                return e;
            }
        }
        return null;
    }
}
