/*
 * Mirror operation contract: the Operation methods, plus index, flip and the layout numbers
 * (direction, segment count and variant) that MirrorBase stores.
 */
package com.velsavex.corephoto.mirror;

import com.velsavex.corephoto.overlay.operation.Operation;

public interface MirrorSpec extends Operation {

    void setIndex(int index);

    /**
     * 是否翻转
     * @param flipped
     */
    void setFlipped(boolean flipped);

    /**
     * 获取方向
     */
    int getDirection();

    /**
     * 获取分块数
     */
    int getSegmentCount();

    /**
     * 获取相关的镜象属性 1 ,2 ,3
     */
    int getVariant();

}
