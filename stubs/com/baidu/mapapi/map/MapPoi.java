/* Stand-in for the Baidu map SDK: a point of interest on the base map. The plain map draws no base
 * map, so none is ever tapped (not the vendor's code). */
package com.baidu.mapapi.map;

public final class MapPoi {
}
