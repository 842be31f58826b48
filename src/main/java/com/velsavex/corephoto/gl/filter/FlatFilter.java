/*
 * Wraps BaseFilter for one path and unit, with all three coordinate flags turned off.
 */
package com.velsavex.corephoto.gl.filter;

import com.velsavex.corephoto.gl.filter.base.BaseFilter;

public class FlatFilter extends BaseFilter{

    public FlatFilter(String path, int unit){
        super(path, unit);
        this.useTextureCoords=false;
        this.useVertexCoords=false;
        this.useExtraTextureCoords=false;
    }
}
