/*
 * Static wrappers that register a receiver for a single action on a Context and unregister it
 * later. Unregistering a receiver that is not registered throws IllegalArgumentException.
 */
package com.braritec.library.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers a receiver for one action and unregisters it again.
 */
public class BaseBroadcastReceiver {

    public static void register(Context context, BroadcastReceiver receiver, String action) {
        context.registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
