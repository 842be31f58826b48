package com.velsavex.corephoto.overlay.operation.blender;

import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.blend.BlenderOperation;

/**
 * One grid entry of the three- and four-photo blender: one blend per pass between neighbouring
 * photos. Only its parts reach the shaders.
 */
public class BlenderSet extends BlenderOperation {
    private Operation[] operations;

    public BlenderSet(String name, Operation... operations) {
        super(name);
        this.operations = operations;
    }

    public Operation getOperation(int i) {
        // i must be below the number of operations given to the constructor, or the array access
        // throws.
        return operations[i];
    }

    @Override
    public String getShaderCode() {
        return null;
    }
}
