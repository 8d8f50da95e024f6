/*
 * Stand-in for the Baidu map SDK, a map renderer that cannot be had here: it keeps the status it
 * is given and shows a plain placeholder.
 */
package com.baidu.mapapi.map;

public class BaiduMap {

    private MapStatus mapStatus;

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
