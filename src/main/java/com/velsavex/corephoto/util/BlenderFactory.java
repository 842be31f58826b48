/*
 * Builds the list of blend operations offered for a given number of photos. Three photos get seven
 * BlenderSet entries of two blends each, and four photos get six sets of three blends each. Any
 * other count, including one, two, zero or a negative value, gets the thirteen single TiltBlend
 * operations. Each call creates a new list filled with new instances, so callers can change it
 * without affecting later calls.
 */
package com.velsavex.corephoto.util;

import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendCircle;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendDarken;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendDifference;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendExclusion;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendFade;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendLighten;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendLinear;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendMirror;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendMultiply;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendOverlay;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendRadial;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendScreen;
import com.velsavex.corephoto.overlay.operation.blend.TiltBlendSoftLight;
import com.velsavex.corephoto.overlay.operation.blender.BlenderSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Blender lists of the multi-photo blender: single blends for one or two photos, sets of two
 * blends for three photos and of three for four.
 */
public final class BlenderFactory {

    private BlenderFactory() {
    }

    /**
     * The list is chosen by exact count, and the branches share no entries. A blend meant for
     * several photo counts has to be added to each of those branches.
     */
    public static List<Operation> createBlenders(int photoCount) {
        List<Operation> ops = new ArrayList<Operation>();
        // Set names run from blend3_1 to blend3_7 in list order. Each set holds two blends, one
        // fewer than the number of photos.
        if (photoCount == 3) {
            ops.add(new BlenderSet("blend3_1", new TiltBlendLinear(), new TiltBlendLinear()));
            ops.add(new BlenderSet("blend3_2", new TiltBlendLinear(), new TiltBlendRadial()));
            ops.add(new BlenderSet("blend3_3", new TiltBlendMirror(), new TiltBlendRadial()));
            ops.add(new BlenderSet("blend3_4", new TiltBlendRadial(), new TiltBlendCircle()));
            ops.add(new BlenderSet("blend3_5", new TiltBlendFade(), new TiltBlendMirror()));
            ops.add(new BlenderSet("blend3_6", new TiltBlendScreen(), new TiltBlendMultiply()));
            ops.add(new BlenderSet("blend3_7", new TiltBlendLighten(), new TiltBlendOverlay()));
        } else if (photoCount == 4) {
            ops.add(new BlenderSet("blend4_1", new TiltBlendLinear(), new TiltBlendLinear(), new TiltBlendLinear()));
            ops.add(new BlenderSet("blend4_2", new TiltBlendLinear(), new TiltBlendLinear(), new TiltBlendRadial()));
            ops.add(new BlenderSet("blend4_3", new TiltBlendMirror(), new TiltBlendRadial(), new TiltBlendCircle()));
            ops.add(new BlenderSet("blend4_4", new TiltBlendRadial(), new TiltBlendRadial(), new TiltBlendRadial()));
            ops.add(new BlenderSet("blend4_5", new TiltBlendFade(), new TiltBlendMirror(), new TiltBlendLinear()));
            ops.add(new BlenderSet("blend4_6", new TiltBlendScreen(), new TiltBlendMultiply(), new TiltBlendLighten()));
        } else {
            // Entries are handed out in the order they are added here. In every branch the first
            // entry starts with a linear blend.
            ops.add(new TiltBlendLinear());
            ops.add(new TiltBlendMirror());
            ops.add(new TiltBlendRadial());
            ops.add(new TiltBlendCircle());
            ops.add(new TiltBlendFade());
            ops.add(new TiltBlendScreen());
            ops.add(new TiltBlendMultiply());
            ops.add(new TiltBlendOverlay());
            ops.add(new TiltBlendSoftLight());
            ops.add(new TiltBlendLighten());
            ops.add(new TiltBlendDarken());
            ops.add(new TiltBlendDifference());
            ops.add(new TiltBlendExclusion());
        }
        return ops;
    }
}
