/*
 * Stand-in for the Baidu map SDK, a map renderer that cannot be had here: it keeps the status it
 * is given and shows a plain placeholder.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
