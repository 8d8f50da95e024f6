/*
 * Stand-in for the Baidu map SDK, a map renderer that cannot be had here: it keeps the status it
 * is given and shows a plain placeholder.
 */
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
