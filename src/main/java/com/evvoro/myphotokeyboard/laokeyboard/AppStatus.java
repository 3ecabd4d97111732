/*
 * Keeps one lazily created instance and asks the ConnectivityManager for the active network on
 * every call, so no answer is cached between calls.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class AppStatus {

    private static AppStatus instance;

    public static AppStatus getInstance(Context context) {
        if (instance == null) instance = new AppStatus();
        return instance;
    }

    public boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no connectivity service and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
