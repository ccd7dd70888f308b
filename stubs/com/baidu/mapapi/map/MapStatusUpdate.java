/* Stand-in for the Baidu map SDK: a camera change for setMapStatus / animateMapStatus (not the
 * vendor's code). */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
