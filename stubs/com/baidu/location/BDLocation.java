/*
 * Stand-in for the Baidu location SDK, a location device that cannot be had here: it hands on to
 * Android's LocationManager, whose last known fix, or else a failed attempt, start() delivers
 * to the listeners.
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    /**
     * What an attempt without a fix reports, with no position.
     */
    static final int TypeNone = 0;

    private final double latitude;
    private final double longitude;
    private final int locType;

    BDLocation(double latitude, double longitude, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }
}
