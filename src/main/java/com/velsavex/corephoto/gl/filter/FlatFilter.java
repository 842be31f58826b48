package com.velsavex.corephoto.gl.filter;

import com.velsavex.corephoto.gl.filter.base.BaseFilter;

public class FlatFilter extends BaseFilter{

    public FlatFilter(String js, int op){
        super(js, op);
        // Disables the coordinate attributes like the other full-screen filters.
        this.useTextureCoords=false;
        this.useVertexCoords=false;
        this.useExtraTextureCoords=false;
    }
}
