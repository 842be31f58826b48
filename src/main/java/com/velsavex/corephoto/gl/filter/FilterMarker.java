package com.velsavex.corephoto.gl.filter;

/*
 * Marker interface
 * */
public interface FilterMarker {
}
