/*
 * Border filter whose fill color is set to white on construction.
 */
package com.velsavex.corephoto.filter.effect;

import android.graphics.Color;

import com.velsavex.corephoto.gl.filter.BorderFilter;

public class ClearFilter extends BorderFilter {
    public ClearFilter(){
        setFillColor(Color.WHITE);
    }
}
