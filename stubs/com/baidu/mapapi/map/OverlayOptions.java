/* Stand-in for the Baidu map SDK: what BaiduMap.addOverlay builds an Overlay from (not the vendor's
 * code). */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
