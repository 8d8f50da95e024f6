/*
 * Stand-in for the Baidu map SDK, a map renderer that cannot be had here: it keeps the status it
 * is given and shows a plain placeholder.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
