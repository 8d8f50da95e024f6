/*
 * Stand-in for the Baidu location SDK, a location device that cannot be had here: it hands on to
 * Android's LocationManager, whose last known fix, or else a failed attempt, start() delivers
 * to the listeners.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
