/*
 * Stand-in for the Baidu location SDK, a location device that cannot be had here: it hands on to
 * Android's LocationManager, whose last known fix, or else a failed attempt, start() delivers
 * to the listeners.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Delivers the last known fix, GPS before network; while there is none, a failed attempt.
     */
    public void start() {
        BDLocation location = lastKnown(LocationManager.GPS_PROVIDER, BDLocation.TypeGpsLocation);
        if (location == null) {
            location = lastKnown(LocationManager.NETWORK_PROVIDER, BDLocation.TypeNetWorkLocation);
        }
        if (location == null) {
            location = new BDLocation(0, 0, BDLocation.TypeNone);
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * Nothing keeps running between fixes here.
     */
    public void stop() {
    }

    private BDLocation lastKnown(String provider, int type) {
        try {
            Location fix = locationManager.getLastKnownLocation(provider);
            return fix == null ? null : new BDLocation(fix.getLatitude(), fix.getLongitude(), type);
        } catch (SecurityException e) {
            return null;
        }
    }
}
