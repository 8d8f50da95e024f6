/*
 * Application that holds the logged-in user. The user is loaded from DataManager on the first get
 * and written back through it on save. Logging out saves null, and a user counts as logged in only
 * when their id is above 0. Latitude and longitude are kept in memory only and stay 0 until set.
 */
package com.garrafen.recharge.application;

import com.braritec.library.base.BaseApplication;
import com.garrafen.recharge.manager.DataManager;
import com.garrafen.recharge.model.UserModel;

/**
 * Keeps the current user, stored through DataManager, and the last location fix.
 */
public class MyApplication extends BaseApplication {

    private UserModel currentUser;
    private double latitude;
    private double longitude;

    /**
     * Works only when the running Application is a MyApplication; otherwise the cast throws
     * ClassCastException.
     */
    public static MyApplication getInstance() {
        return (MyApplication) BaseApplication.getInstance();
    }

    /**
     * The same object until the user changes, so that a change to it can be saved.
     */
    public UserModel getCurrentUser() {
        // If DataManager has no user, the field stays null and the next call asks again.
        if (currentUser == null) {
            currentUser = DataManager.getInstance().getCurrentUser();
        }
        return currentUser;
    }

    public long getCurrentUserId() {
        UserModel user = getCurrentUser();
        // 0 stands for no user, which makes isLoggedIn false.
        return user == null ? 0 : user.getId();
    }

    public void saveCurrentUser(UserModel user) {
        DataManager.getInstance().saveCurrentUser(user);
        currentUser = user;
    }

    public boolean isLoggedIn() {
        return getCurrentUserId() > 0;
    }

    public void logout() {
        saveCurrentUser(null);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
