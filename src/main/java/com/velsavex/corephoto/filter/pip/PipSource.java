/*
 * Groups picture-in-picture entries under the ThumbnailSource contract without adding methods.
 */
package com.velsavex.corephoto.filter.pip;

import com.velsavex.corephoto.gl.effect.thumbnail.ThumbnailSource;

public interface PipSource extends ThumbnailSource{
}
